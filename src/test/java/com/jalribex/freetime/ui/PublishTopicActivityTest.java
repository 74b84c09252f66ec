/*
 * Covers a topic's life on the topic screen, whose list header is the publish form. A picture that
 * cannot be uploaded stops publishing with a toast and stores nothing. A real pick then publishes:
 * the row is stored with the picture's upload key and appears in the user's list under the form. A
 * long-press dialog deletes it again from both the list and the store.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Backend;

/** Publishing a topic (it waits for review), listing and deleting one's topics. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {

    @Test
    public void aPublishedTopicWaitsForReviewAndCanBeDeleted() throws Exception {
        Map<String, Object> user = FeedTestUsers.user();
        FeedTestUsers.logIn(user);
        PublishTopicActivity screen = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        // The form's fields live in header view 0, so they are reached through the header, not
        // through the activity.
        View header = shadowOf(list).getHeaderViews().get(0);
        // a tap on the form row opens nothing
        list.performItemClick(header, 0, list.getAdapter().getItemId(0));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a picture that cannot be uploaded is said so, and nothing is published
        ((EditText) header.findViewById(R.id.et_title)).setText("老照片");
        ((EditText) header.findViewById(R.id.et_content)).setText("晒晒你家的老照片");
        // takeSuccess is fed a cache-dir path that nothing creates, so the upload of it fails.
        screen.takeSuccess(FeedTestUsers.picked(new java.io.File(screen.getCacheDir(), "gone.png").getPath()));
        header.findViewById(R.id.btn_publish).performClick();
        Backend.await(() -> "图片上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload must leave no topic row with that title.
        assertNull(Backend.server().store.first("topics", r -> "老照片".equals(r.get("title"))));

        // The image view starts the picker, and its result carries a real picture. Title and
        // content are typed again after the pick.
        header.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(FeedTestUsers.picture("Camera", "cover.png"))));
        ((EditText) header.findViewById(R.id.et_title)).setText("老照片");
        ((EditText) header.findViewById(R.id.et_content)).setText("晒晒你家的老照片");
        header.findViewById(R.id.btn_publish).performClick();

        // The success toast marks the server's answer. The stored row is then checked for status
        // 2, the user's id and an icon key present among the uploads.
        Backend.await(() -> "已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> topic = Backend.server().store.first("topics", r -> "老照片".equals(r.get("title")));
        assertEquals(2, topic.get("status"));
        assertEquals(FeedTestUsers.id(user), String.valueOf(topic.get("userId")));
        assertEquals(true, Backend.server().uploads.objects.containsKey(String.valueOf(topic.get("icon"))));
        // my list shows it, under review (the first row is the form)
        Backend.await(() -> list.getAdapter().getCount() == 2);

        // the long-press is consumed, so no click opens the topic behind the dialog
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1)));
        View delete = FeedTestUsers.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        delete.performClick();
        // Deleting brings the list back to the header alone and removes the row from the store.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertNull(Backend.server().store.by("topics", "id", topic.get("id")));
    }
}
