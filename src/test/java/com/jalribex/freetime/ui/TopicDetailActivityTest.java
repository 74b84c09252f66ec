/*
 * Exercises the post detail screen against the backend's store. In the first test a reader's
 * comment, praise and report each land as a row whose foundId is the post id, then the same post
 * is opened by its author, who deletes it and its comments. The second test opens an id the server
 * does not have and checks that sending a comment then stores nothing. Switching user is done by
 * calling FeedTestUsers.logIn again before opening the screen.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Backend;

/** A post's detail page: comment, praise and report by a reader, delete by its author. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    /**
     * Builds the detail screen for the given post id and returns only once the reply ListView has
     * an adapter, so callers can read its count at once.
     */
    private static TopicDetailActivity open(String post) {
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topicID", post)).setup().get();
        Backend.await(() -> ((ListView) screen.findViewById(R.id.lv_replay)).getAdapter() != null);
        return screen;
    }

    @Test
    public void aReaderCommentsPraisesAndReportsThenTheAuthorDeletes() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> reader = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "二手自行车转让");

        FeedTestUsers.logIn(reader);
        TopicDetailActivity screen = open(post);
        // The content view must show the text the post was made with.
        assertEquals("二手自行车转让", ((TextView) screen.findViewById(R.id.tv_conent)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_replay)).setText("多少钱？");
        screen.findViewById(R.id.btn_send).performClick();
        ListView comments = screen.findViewById(R.id.lv_replay);
        // The new post has no other comments, so exactly one row means the reader's comment
        // arrived.
        Backend.await(() -> comments.getAdapter().getCount() == 1);
        screen.findViewById(R.id.rl_prise).performClick();
        // Praise and report are checked in the store rather than on screen, by matching foundId to
        // the post id.
        Backend.await(() -> Backend.server().store.first("found_praises", r -> post.equals(r.get("foundId"))) != null);
        screen.findViewById(R.id.iv_down).performClick();
        // The report button is in the dialog that iv_down opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_jubao).performClick();
        Backend.await(() -> Backend.server().store.first("found_reports", r -> post.equals(r.get("foundId"))) != null);
        assertEquals("多少钱？", Backend.server().store.first("found_comments", r -> post.equals(r.get("foundId"))).get("content"));
        assertEquals(FeedTestUsers.id(reader), Backend.server().store.first("found_reports", r -> post.equals(r.get("foundId"))).get("userId"));

        FeedTestUsers.logIn(author);
        TopicDetailActivity own = open(post);
        own.findViewById(R.id.iv_down).performClick();
        // For the author the same menu offers delete; the post's row must leave the found table
        // and its comment rows with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        Backend.await(() -> Backend.server().store.by("found", "id", post) == null);
        assertNull(Backend.server().store.first("found_comments", r -> post.equals(r.get("foundId"))));
    }

    @Test
    public void aDeletedPostTakesNoComment() {
        FeedTestUsers.logIn(FeedTestUsers.user());
        // The id 99999 is one the test expects the server not to have, and the screen answers with
        // the network error toast.
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topicID", "99999")).setup().get();
        String error = screen.getString(R.string.Network_error);
        Backend.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_replay)).setText("还在吗？");
        screen.findViewById(R.id.btn_send).performClick();
        // No comment row with this text may exist after pressing send.
        assertNull(Backend.server().store.first("found_comments", r -> "还在吗？".equals(r.get("content"))));
    }
}
