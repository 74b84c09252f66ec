/*
 * Tests the video recorder screen under Robolectric. It checks three cases: recording with a
 * five-second limit, where the main looper's clock is moved one second at a time; a denied camera
 * permission; and a camera that fails to open, for which the shadow class below replaces
 * Camera.open.
 */
package com.jalribex.freetime.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The recorder the publish forms open: it stops at the time limit and hands the clip back. */
@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {

    @Test
    public void recordingStopsAtTheLimitAndReturnsTheClip() {
        // Both permissions are granted before setup so the screen can go straight to recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class,
                new Intent().putExtra("maxTime", 5)).setup().get();
        recorder.findViewById(R.id.btn_record).performClick();
        // Three one-second steps advance the clock to 3 s of the 5 s limit, hence "3s / 5s".
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("3s / 5s", ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString());
        assertFalse(recorder.isFinishing());

        // Two more seconds reach the limit, so the screen finishes with result code 300 and the
        // clip.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(recorder.isFinishing());
        assertEquals(300, shadowOf(recorder).getResultCode());
        Intent clip = shadowOf(recorder).getResultIntent();
        // The file path is returned under both extras, and it ends in .mp4.
        assertTrue(clip.getStringExtra("vedioDir").endsWith(".mp4"));
        assertEquals(clip.getStringExtra("vedioDir"), clip.getStringExtra("vedioPath"));
    }

    @Test
    public void withoutCameraPermissionTheRecorderCloses() {
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
        // Request code 1 with a result of -1, PackageManager.PERMISSION_DENIED, for the camera.
        recorder.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(recorder.isFinishing());
    }

    @Test
    @Config(shadows = MediaRecorderActivityTest.CameraInUse.class)
    public void aCameraHeldElsewhereIsSaidAndTheRecorderCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
        // The failure is shown as a toast and the screen then finishes.
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.isFinishing());
    }

    /** The camera while another app holds it: opening it fails as the framework's does. */
    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
