/*
 * Tests replies with pictures on the reply screen. The grid's add cell opens a chooser, and its
 * album button starts ImgFileListActivity. That picker is built from the started intent, a folder
 * and an image are chosen, and its result is fed back to the reply screen. Submitting uploads the
 * picture and stores the reply under the post. The second test feeds two pick results by hand and
 * checks that the grid stops at nine pictures.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.imagechoose.ImgFileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** A reply with pictures picked from the device's pictures, uploaded, then posted. */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    /**
     * Clicks a cell using the view its adapter builds, with both position and id set to the index.
     */
    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aReplyWithAPictureFromTheGalleryReachesThePost() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> reader = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "晒晒晚饭");
        File photo = FeedTestUsers.picture("Camera", "dinner.png");
        FeedTestUsers.logIn(reader);
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class,
                new Intent().putExtra("foundId", post)).setup().get();
        ((EditText) reply.findViewById(R.id.publish_eva_content_et)).setText("看着好香");

        // the "add" cell opens the camera/album chooser; the album is the picker
        GridView grid = reply.findViewById(R.id.gv_show_num);
        // With no pictures yet, cell 0 is the add cell.
        click(grid, 0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.btn_choose).performClick();
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());

        // The first folder row and its first image are chosen. Submit then finishes the picker
        // with RESULT_OK and the chosen files.
        ImgFileListActivity picker = Robolectric.buildActivity(ImgFileListActivity.class, pick).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.lv_list)).performItemClick(0);
        click((GridView) picker.findViewById(R.id.gv_image), 0);
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The grid shows the pictures plus one add cell, so one picture makes a count of 2.
        assertEquals(1, grid.getAdapter().getCount() - 1);

        reply.findViewById(R.id.btn_submit).performClick();
        // The screen finishing with result code 1 marks that the reply was posted.
        Backend.await(reply::isFinishing);
        assertEquals(1, shadowOf(reply).getResultCode());
        Map<String, Object> stored = Backend.server().store.first("found_comments", r -> "看着好香".equals(r.get("content")));
        assertEquals(post, stored.get("foundId"));
        List<?> images = (List<?>) stored.get("images");
        assertEquals(1, images.size());
        // Stored image keys carry the t_found_comment_image/ prefix and must exist among the
        // uploaded pictures. The source file is still on disk afterwards.
        assertTrue(images.get(0).toString().startsWith("t_found_comment_image/"));
        assertTrue(Backend.server().uploads.pictures.containsKey(images.get(0).toString()));
        assertTrue(photo.exists());
    }

    @Test
    public void atMostNinePicturesAreKept() throws Exception {
        // Seven files and then five makes twelve, more than the nine the grid keeps.
        ArrayList<String> first = new ArrayList<>();
        ArrayList<String> second = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            first.add(FeedTestUsers.picture("Trip", "a" + i + ".png").getAbsolutePath());
        }
        for (int i = 0; i < 5; i++) {
            second.add(FeedTestUsers.picture("Trip", "b" + i + ".png").getAbsolutePath());
        }
        FeedTestUsers.logIn(FeedTestUsers.user());
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("foundId", "1")).setup().get();
        Intent pick = new Intent(reply, ImgFileListActivity.class);
        // Each pick is started with request code 7 and answered by hand with a "files" list, the
        // extra the picker returns.
        reply.startActivityForResult(pick, 7);
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", first));
        reply.startActivityForResult(pick, 7);
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", second));

        GridView grid = reply.findViewById(R.id.gv_show_num);
        // nine pictures and no "add" cell: the two last of the second pick are dropped
        assertEquals(9, grid.getAdapter().getCount());
        // Positions 0–6 hold the first pick, and the second pick's first two files fill positions
        // 7 and 8. The remaining files are dropped, and with nine pictures no add cell is shown.
        assertEquals(second.get(1), grid.getAdapter().getItem(8));
    }
}
