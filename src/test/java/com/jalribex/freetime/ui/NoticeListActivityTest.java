/*
 * Tests the comment notice list and the quick reply from it. A reader comments on an author's post
 * through the found.do item_comment action. The author then opens the notices screen with type
 * "1", taps the notice and sends a reply. The open helper logs in and waits for the adapter, and
 * the reply helper clicks the first row and sends the text. The checks then read the stored
 * found_comments and found_notices rows. The second test adds a blacklist row, and the reply is
 * refused both on the screen and on a direct call.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** The notices of comments on one's posts, and a quick reply from them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    /**
     * Logs the user in before building the screen so the notices load for that user. It returns
     * only once the list has an adapter.
     */
    private NoticeListActivity open(Map<String, Object> user) {
        FeedTestUsers.logIn(user);
        NoticeListActivity screen = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        return screen;
    }

    private void reply(NoticeListActivity screen, String text) {
        ListView list = screen.findViewById(R.id.lv_list);
        // The first row must be clicked before the text and send button are used, as it picks the
        // notice being answered.
        shadowOf(list).performItemClick(0);
        ((EditText) screen.findViewById(R.id.et_replay)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void theAuthorSeesTheCommentAndRepliesToIt() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> reader = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "今天去爬山");
        // The comment is posted straight to the server as the reader with type "1". The reply
        // stored later carries type 2 and a toId.
        FeedTestUsers.act("found.do", "item_comment", "userId", FeedTestUsers.id(reader), "foundId", post,
                "type", "1", "content", "在哪座山？");

        NoticeListActivity screen = open(author);
        ListView list = screen.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(reader.get("nickname"), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("在哪座山？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        reply(screen, "香山");
        // A replied notice leaves the list, so an empty adapter marks the reply as sent and the
        // reply bar as closed.
        Backend.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_reply).getVisibility());
        Map<String, Object> stored = Backend.server().store.first("found_comments",
                r -> "香山".equals(r.get("content")));
        assertEquals(post, stored.get("foundId"));
        // The reply is stored on the same post with type 2, aimed at the commenter through toId.
        assertEquals(2, stored.get("type"));
        assertEquals(FeedTestUsers.id(reader), stored.get("toId"));
        // the reader now has a notice of the reply
        assertEquals(1, Backend.server().store.find("found_notices",
                r -> FeedTestUsers.id(reader).equals(r.get("userId"))).size());
    }

    @Test
    public void noReplyToSomeoneWhoBlacklistedYou() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> reader = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "新车到了");
        FeedTestUsers.act("found.do", "item_comment", "userId", FeedTestUsers.id(reader), "foundId", post,
                "type", "1", "content", "恭喜");
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("userId", reader.get("id"));
        block.put("toId", author.get("id"));
        // The reader blacklists the author: userId is the reader and toId is the author.
        Backend.server().store.insert("blacklist", block);

        NoticeListActivity screen = open(author);
        reply(screen, "谢谢");
        // Waiting for the MyAlertDialog to show means the send has been answered before the store
        // is searched for the reply.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        List<Map<String, Object>> replies = Backend.server().store.find("found_comments", r -> "谢谢".equals(r.get("content")));
        assertTrue(replies.isEmpty());
        // the server refuses it too, whatever the app checks
        assertEquals(201, FeedTestUsers.act("found.do", "item_comment", "userId", FeedTestUsers.id(author),
                "foundId", post, "type", "2", "toId", FeedTestUsers.id(reader), "content", "谢谢").get("status"));
    }
}
