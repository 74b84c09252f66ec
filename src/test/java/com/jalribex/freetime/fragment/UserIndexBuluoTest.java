/*
 * Tests one user's post list, shown in a fragment and filtered for the viewer. The author posts
 * eleven visible items and one hidden from the viewer. The test loads the fragment for the author
 * as the viewer, expects a first page of ten, newest first, then taps the footer to load the rest.
 */
package com.jalribex.freetime.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import com.fenmedex.network.entity.BlockEntity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.FeedTestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Backend;

/** One user's posts, ten at a time, without those hidden from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class UserIndexBuluoTest {

    @Test
    public void pagesThroughTheUsersPostsLeavingOutThoseHiddenFromTheViewer() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> viewer = FeedTestUsers.user();
        // Eleven visible posts are one more than a page of ten, so the second page holds exactly
        // one.
        for (int i = 1; i <= 11; i++) {
            FeedTestUsers.post(author, "第" + i + "条");
        }
        // one more, hidden from the viewer (isBalck 2 and the viewer on the author's list)
        author.put("fansBalckUsers", FeedTestUsers.id(viewer));
        FeedTestUsers.act("found.do", "item_add", "userId", FeedTestUsers.id(author), "cityId", "110105",
                "content", "不给你看", "mediaType", "1", "isBalck", "2");
        // The viewer logs in after posting, so the fragment's requests are made as the viewer.
        FeedTestUsers.logIn(viewer);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserIndex_Buluo fragment = new UserIndex_Buluo();
        Bundle args = new Bundle();
        args.putString("userId", FeedTestUsers.id(author));
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ExpandableListView list = fragment.getView().findViewById(R.id.lv_list);
        // Eleven visible posts, newest first, so the first page ends at the second post and group
        // 0 is 第11条.
        Backend.await(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        assertEquals("第11条", ((BlockEntity) list.getExpandableListAdapter().getGroup(0)).getContent());

        // the "more" footer at the end of the list
        android.widget.ListAdapter rows = list.getAdapter();
        // The footer is the last row of the flat adapter, and tapping it asks for the next page. A
        // count of 11, not 12, shows the hidden post was left out.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Backend.await(() -> list.getExpandableListAdapter().getGroupCount() == 11);
        assertEquals("第1条", ((BlockEntity) list.getExpandableListAdapter().getGroup(10)).getContent());
    }
}
