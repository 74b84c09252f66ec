/*
 * Walks from the profile screen into my album and through a full cover change. The album must list
 * my one post, and tapping the cover opens a picker. The picked file goes to the cropper, and the
 * cropper's result comes back to the album, which uploads it and stores the new background on my
 * user. Results between screens are handed back by hand with receiveResult, so each step depends
 * on the intent the previous screen started.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;

import com.fenmedex.utils.util.PermissionUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.getphoto.CropRectImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import testsupport.Backend;

/** My album, opened from my profile: my posts, and a new cover picture through the picture upload. */
@RunWith(RobolectricTestRunner.class)
public class MyIndexActivityTest {

    @Test
    public void showsMyPostsAndUploadsANewCover() throws Exception {
        Map<String, Object> me = FeedTestUsers.user();
        FeedTestUsers.post(me, "我的第一条");
        FeedTestUsers.logIn(me);
        // Storage permissions are granted before any screen opens, so the picker and cropper steps
        // are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.mFilePermissions);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.ll_my_index).performClick();
        Intent toAlbum = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyIndexActivity.class.getName(), toAlbum.getComponent().getClassName());
        MyIndexActivity album = Robolectric.buildActivity(MyIndexActivity.class, toAlbum).setup().get();
        ExpandableListView list = album.findViewById(R.id.lv_list);
        // Waits for exactly one group, the post made above, before the header is used.
        Backend.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        shadowOf(list).getHeaderViews().get(0).findViewById(R.id.iv_user_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        // The dialog's choose button starts a pick for a result; its intent is kept so that same
        // request can be answered.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = FeedTestUsers.picture("Camera", "cover.png");
        // Answers the pick with a file URI, after which the album starts the cropper.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(CropRectImageActivity.class.getName(), crop.getComponent().getClassName());
        CropRectImageActivity cropper = Robolectric.buildActivity(CropRectImageActivity.class, crop).setup().get();
        // storage that cannot take the clip is said so, and the cropper stays open
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "xianshi");
        // A plain file in the place of the xianshi folder is what makes the first save fail.
        assertTrue(folder.createNewFile());
        cropper.findViewById(R.id.getPicBtn).performClick();
        // Idles the main looper for two seconds so the work posted by the click runs before the
        // toast is read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cropper.isFinishing());
        // Removing the file lets the second tap save the clip and finish the cropper with imgPath
        // in its result.
        assertTrue(folder.delete());
        cropper.findViewById(R.id.getPicBtn).performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(cropper.isFinishing());
        Intent cropped = shadowOf(cropper).getResultIntent();
        File clip = new File(cropped.getStringExtra("imgPath"));
        assertTrue(clip.isFile());
        // Hands the cropper's own result code and intent back to the album under the original crop
        // request.
        shadowOf(album).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        Backend.await(() -> me.get("background") != null);
        String cover = String.valueOf(me.get("background"));
        // Only the part from t_user/ onward is looked up as an upload key, so anything stored
        // before it in background is cut off.
        assertTrue(Backend.server().uploads.pictures.containsKey(cover.substring(cover.indexOf("t_user/"))));
    }
}
