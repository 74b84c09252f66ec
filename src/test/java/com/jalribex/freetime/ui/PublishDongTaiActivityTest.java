/*
 * Drives the post-publishing screen end to end against the test server that Backend provides. A
 * logged-in user picks a picture through the grid's chooser dialog, types text and publishes. The
 * first test then reads the stored "found" row and the upload store. The second test checks the
 * two refusals of the publish button: empty text, which leaves the screen open and adds no row,
 * and a logged-out user, who is sent to LoginActivity.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** Publishing a post with text and a picture (the picture goes to OSS first). */
@RunWith(RobolectricTestRunner.class)
public class PublishDongTaiActivityTest {

    /**
     * setup() takes the screen through create, start and resume, so its views and listeners exist
     * before the test touches them.
     */
    private static PublishDongTaiActivity open() {
        return Robolectric.buildActivity(PublishDongTaiActivity.class).setup().get();
    }

    @Test
    public void aPostWithTextAndAPictureReachesTheFeed() throws Exception {
        Map<String, Object> user = FeedTestUsers.user();
        FeedTestUsers.logIn(user);
        File photo = FeedTestUsers.picture("Camera", "lake.png");
        PublishDongTaiActivity screen = open();
        GridView grid = screen.findViewById(R.id.gv_take_poto);
        // Cell 0 is clicked with the view its adapter builds; this opens the camera/album dialog
        // whose btn_choose is pressed next.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with a file URI of the picture FeedTestUsers wrote, as a system
        // picker would answer it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) screen.findViewById(R.id.et_content)).setText("湖边散步");

        screen.findViewById(R.id.btn_publish).performClick();
        // Uploading and posting run asynchronously, so the screen finishing is the sign that the
        // server has answered.
        Backend.await(screen::isFinishing);
        // The row is found by its text rather than its id, because other posts may already sit in
        // the same table.
        Map<String, Object> post = Backend.server().store.first("found", r -> "湖边散步".equals(r.get("content")));
        assertEquals(FeedTestUsers.id(user), post.get("userId"));
        assertEquals("110105", post.get("cityId"));
        List<?> images = (List<?>) post.get("images");
        assertEquals(1, images.size());
        // the picture is the OSS object the app uploaded
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Backend.server().uploads.objects.get(images.get(0).toString()));
        // The stored image name carries the t_found/ prefix, so it names an object the app
        // uploaded rather than a local path.
        assertTrue(images.get(0).toString().startsWith("t_found/"));
    }

    @Test
    public void anEmptyPostIsNotSentAndLoggedOutGoesToLogIn() throws Exception {
        FeedTestUsers.logIn(FeedTestUsers.user());
        // The count is taken before any click, so the later comparison shows that the empty
        // attempt stored nothing.
        int posts = Backend.server().store.rows("found").size();
        PublishDongTaiActivity screen = open();
        screen.findViewById(R.id.btn_publish).performClick();
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(posts, Backend.server().store.rows("found").size());

        // Clearing the login flag in shared preferences makes the next publish go to LoginActivity
        // instead of the server.
        CommonUtils.putBoolean2SP(com.fenmedex.utils.constract.SharedPreferenceConstant.IS_LOGIN, false);
        screen.findViewById(R.id.btn_publish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
