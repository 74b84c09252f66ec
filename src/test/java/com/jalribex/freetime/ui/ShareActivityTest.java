/*
 * Tests for ShareActivity, which posts a reason into the "found" table of the server store.
 * share() builds the screen from a flag, an id and fixed title and content extras, types the
 * reason and taps btn_right_tv. In these tests flag 1 shares a topic, producing a post of type 2,
 * and flag 0 shares a listing, producing a post of type 3. Empty reasons and missing topics leave
 * the screen open and add no post.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

/** Sharing a topic, a listing or a shop into the friend circle with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The title and content extras are always the same placeholders. The assertions show that the
     * post's titles come from the stored rows, not from these extras.
     */
    private ShareActivity share(int flag, String id, String reason) {
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra("flag", flag).putExtra("id", id).putExtra("title", "标题").putExtra("content", "内容")).setup().get();
        ((EditText) screen.findViewById(R.id.et_share)).setText(reason);
        screen.findViewById(R.id.btn_right_tv).performClick();
        return screen;
    }

    @Test
    public void aSharedTopicAndListingBecomePostsOfTheFeed() throws Exception {
        Map<String, Object> user = FeedTestUsers.user();
        FeedTestUsers.logIn(user);
        ShareActivity topic = share(1, "1", "这个话题有意思");
        Backend.await(topic::isFinishing);
        // The post is found by its reason text, which is unique within the test.
        Map<String, Object> shared = Backend.server().store.first("found", r -> "这个话题有意思".equals(r.get("content")));
        assertEquals(2, shared.get("type"));
        // homeTitle is copied from the topic row with id 1, not from the "标题" extra.
        assertEquals(Backend.server().store.by("topics", "id", 1).get("title"), shared.get("homeTitle"));
        // The post's userId is compared with FeedTestUsers.id(user), so the post is checked to
        // belong to the logged-in user.
        assertEquals(FeedTestUsers.id(user), shared.get("userId"));

        Map<String, Object> skill = new LinkedHashMap<>();
        skill.put("userId", user.get("id"));
        skill.put("title", "陪练羽毛球");
        skill.put("content", "周末可约");
        skill.put("status", 2);
        // The new listing's id is taken from the row that insert returns, then passed as a string
        // extra.
        String skillId = String.valueOf(Backend.server().store.insert("skills", skill).get("id"));
        ShareActivity listing = share(0, skillId, "找我打球");
        Backend.await(listing::isFinishing);
        Map<String, Object> post = Backend.server().store.first("found", r -> "找我打球".equals(r.get("content")));
        assertEquals(3, post.get("type"));
        // skillTitle comes from the listing row that was inserted.
        assertEquals("陪练羽毛球", post.get("skillTitle"));
    }

    @Test
    public void aReasonIsNeededAndAGoneTopicIsRefused() throws Exception {
        FeedTestUsers.logIn(FeedTestUsers.user());
        // A reason of only spaces counts as empty: it is refused with a toast and the screen stays
        // open.
        ShareActivity empty = share(1, "1", "   ");
        assertEquals("请填写分享理由", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // Counts the posts first, so the refused share below can be shown to add none.
        int posts = Backend.server().store.rows("found").size();
        // No topic with id 99999 exists, so the server's refusal appears as the "该话题已被删除" toast.
        ShareActivity gone = share(1, "99999", "看看");
        Backend.await(() -> "该话题已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gone.isFinishing());
        assertEquals(posts, Backend.server().store.rows("found").size());
    }
}
