/*
 * Opens another user's page by userId as a logged-in viewer and waits until the header shows a fan
 * count of "0". It then switches to the posts tab and taps the add button. The checks are the
 * single post in the list, the button text turning to 已添加, and a follows row from the viewer to
 * the other user.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenmedex.network.entity.BlockEntity;
import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import testsupport.Backend;

/** Another user's page: the posts tab, and adding them as a friend. */
@RunWith(RobolectricTestRunner.class)
public class OtherIndexActivityTest {

    @Test
    public void showsTheirPostsAndAddsThemAsAFriend() throws Exception {
        Map<String, Object> other = FeedTestUsers.user();
        Map<String, Object> me = FeedTestUsers.user();
        String post = FeedTestUsers.post(other, "周末徒步召集");
        FeedTestUsers.logIn(me);
        OtherIndexActivity page = Robolectric.buildActivity(OtherIndexActivity.class,
                new Intent().putExtra("userId", FeedTestUsers.id(other))).setup().get();
        ExpandableListView list = page.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        View header = shadowOf(list).getHeaderViews().get(0);
        TextView fans = header.findViewById(R.id.tv_fans);
        // Waiting for the fan count means the page owner's details are shown before the tab is
        // tapped.
        Backend.await(() -> "0".equals(fans.getText().toString()));

        // rl_block switches the list to the posts, and the one group must be the post created
        // above.
        header.findViewById(R.id.rl_block).performClick();
        Backend.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(post, ((BlockEntity) list.getExpandableListAdapter().getGroup(0)).getFoundId());

        TextView add = page.findViewById(R.id.btn_right_tv);
        add.performClick();
        Backend.await(() -> "已添加".equals(add.getText().toString()));
        // The follow row carries the viewer in userId and the page owner in toId.
        assertNotNull(Backend.server().store.first("follows",
                r -> FeedTestUsers.id(me).equals(r.get("userId")) && FeedTestUsers.id(other).equals(r.get("toId"))));
    }
}
