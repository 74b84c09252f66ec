/*
 * Checks the full-screen picture viewer: opened on index 1 of two image URLs it titles itself 2/2,
 * and long-pressing that page's photo and then the save item in the dialog writes one file into a
 * dove folder under the public Pictures directory, byte for byte equal to the stub start.png file.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import testsupport.Backend;

/** Pictures full screen, and saving the one shown to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void theSecondPictureOpensAndIsSavedToTheGallery() throws Exception {
        // Called first so the backend is in place before the screen loads its image URLs.
        Backend.server();
        ArrayList<String> images = new ArrayList<>();
        images.add("http://api.app.example:8080/xianshi/files/none.png");
        images.add("http://api.app.example:8080/xianshi/files/start.png");
        ViewPagerActivity screen = Robolectric.buildActivity(ViewPagerActivity.class, new Intent()
                .putStringArrayListExtra("images_array", images).putExtra("currIndex", 1)).setup().get();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        ViewPager pager = screen.findViewById(R.id.view_pager);
        // instantiateItem for position 1 gives the view of the second picture's page, whose photo
        // is long-pressed.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.iv_photo).performLongClick();
        FeedTestUsers.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存至相册").performClick();

        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dove");
        // Waits for exactly one file in the folder, so the folder has to be empty when the test
        // starts.
        Backend.await(() -> gallery.listFiles() != null && gallery.listFiles().length == 1);
        // The saved bytes must equal the stub file behind the second URL.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/start.png").toPath()),
                Files.readAllBytes(gallery.listFiles()[0].toPath()));
    }
}
