/*
 * Exercises a topic's detail screen as a second user. It stores a topic by one user and opens it
 * as another. The test waits for the header row of the comments list to show the title. It then
 * sends a comment, praises the topic and checks the store for the comment, the praise and a notice
 * to the author. Last, it opens the share sheet and checks the intent it starts.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

/** A topic's page: comment, praise, and the share into the feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscountDetailActivityTest {

    @Test
    public void aReaderCommentsPraisesAndSharesTheTopic() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> reader = FeedTestUsers.user();
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("userId", author.get("id"));
        topic.put("title", "城市夜跑");
        topic.put("content", "一起跑起来");
        topic.put("status", 1);
        // insert returns the stored row, and its id is passed to the screen as a string.
        String id = FeedTestUsers.id(Backend.server().store.insert("topics", topic));

        FeedTestUsers.logIn(reader);
        DiscountDetailActivity screen = Robolectric.buildActivity(DiscountDetailActivity.class,
                new Intent().putExtra("topicID", id)).setup().get();
        ListView comments = screen.findViewById(R.id.lv_replay);
        // The header only exists once the adapter is set, so this wait comes before reading it.
        Backend.await(() -> comments.getAdapter() != null);
        View header = shadowOf(comments).getHeaderViews().get(0);
        Backend.await(() -> "城市夜跑".equals(((TextView) header.findViewById(R.id.tv_title111)).getText().toString()));
        // The view count reads 1 after this single opening.
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_view_times)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_replay)).setText("算我一个");
        screen.findViewById(R.id.btn_send).performClick();
        // The adapter counts header views too, so 2 means the header plus the one new comment.
        Backend.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        header.findViewById(R.id.iv_prise).performClick();
        Backend.await(() -> "1".equals(((TextView) header.findViewById(R.id.tv_prise_times)).getText().toString()));

        Map<String, Object> stored = Backend.server().store.first("found_comments", r -> id.equals(r.get("homeId")));
        assertEquals("算我一个", stored.get("content"));
        assertEquals(1, Backend.server().store.find("topic_praises", r -> id.equals(r.get("homeId"))).size());
        // One notice row for the author, matched by userId written as a string.
        assertEquals(1, Backend.server().store.find("found_notices", r -> author.get("id").toString().equals(String.valueOf(r.get("userId")))).size());

        // share: the first cell of the share sheet is the friend circle
        screen.findViewById(R.id.btn_right).performClick();
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_item);
        // Clicks cell 0 through the grid, which starts ShareActivity.
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(id, share.getStringExtra("id"));
        // flag 1 goes with the topic id on the share intent.
        assertEquals(1, share.getIntExtra("flag", 0));
    }
}
