/*
 * Tests a user's post page with two accounts. A visitor opens the owner's page and comments on the
 * newest post; the owner then opens it, sees the comment and deletes the older post. Log-ins are
 * switched between screens, and each open() waits for the expected number of posts.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fenmedex.network.entity.BlockEntity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import testsupport.Backend;

/** A user's post page: a visitor comments; the owner sees it and deletes a post. */
@RunWith(RobolectricTestRunner.class)
public class BuluogeActivityTest {

    /**
     * Waits until the list holds the given number of posts, since they arrive in an asynchronous
     * reply.
     */
    private static BuluogeActivity open(Map<String, Object> owner, int posts) {
        BuluogeActivity page = Robolectric.buildActivity(BuluogeActivity.class,
                new Intent().putExtra("userId", FeedTestUsers.id(owner))).setup().get();
        Backend.await(() -> adapter(page).getGroupCount() == posts);
        return page;
    }

    private static BlockExpandableAdapter adapter(BuluogeActivity page) {
        return (BlockExpandableAdapter) ((ExpandableListView) page.findViewById(R.id.lv_list)).getExpandableListAdapter();
    }

    /**
     * Builds group row i straight from the adapter with no recycled view, and clicks go to that
     * row's own views.
     */
    private static View group(BuluogeActivity page, int i) {
        return adapter(page).getGroupView(i, true, null, page.findViewById(R.id.lv_list));
    }

    @Test
    public void aVisitorCommentsAndTheOwnerSeesItAndDeletesAPost() throws Exception {
        Map<String, Object> owner = FeedTestUsers.user();
        Map<String, Object> visitor = FeedTestUsers.user();
        String older = FeedTestUsers.post(owner, "第一次来大理");
        String newer = FeedTestUsers.post(owner, "洱海边的日出");

        FeedTestUsers.logIn(visitor);
        BuluogeActivity seen = open(owner, 2);
        // Posts are listed newest first, so group 0 is the later post.
        assertEquals(newer, ((BlockEntity) adapter(seen).getGroup(0)).getFoundId());
        // Tapping reply on the first post, then typing and sending, adds one comment under that
        // group.
        group(seen, 0).findViewById(R.id.tv_huifu).performClick();
        ((EditText) seen.findViewById(R.id.et_replay)).setText("真美");
        seen.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> adapter(seen).getChildrenCount(0) == 1);

        // Switching the stored log-in to the owner and opening a new page shows the page as its
        // owner sees it.
        FeedTestUsers.logIn(owner);
        BuluogeActivity mine = open(owner, 2);
        assertEquals("真美", ((BlockEntity) adapter(mine).getGroup(0)).getComment_list().get(0).getContent());
        // Group 1 is the older post; the delete asks for confirmation, and the test taps "确定".
        group(mine, 1).findViewById(R.id.tv_delete).performClick();
        FeedTestUsers.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.await(() -> adapter(mine).getGroupCount() == 1);
        // The server row is gone, not just the list entry.
        assertNull(Backend.server().store.by("found", "id", older));
    }
}
