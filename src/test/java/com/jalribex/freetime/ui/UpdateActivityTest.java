/*
 * Checks that UpdateActivity marks a new version only when the apk version in the backend's
 * settings row differs from the installed one. The row is read when the test instance is made; the
 * test changes its apkVersion in place and tearDown puts the served value back, so the next test
 * sees the store as it was. MyApplication.isUpdate is the flag awaited after each screen is built.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private final Map<String, Object> apk = Backend.server().store.by("settings", "name", "apk");
    private final Object served = apk.get("apkVersion");

    @After
    public void tearDown() {
        apk.put("apkVersion", served);
    }

    @Test
    public void showsTheUpdateOnlyWhenTheServedVersionDiffers() {
        apk.put("apkVersion", "1.1.0");
        // Reset first, so the wait below can pass only once the new screen has set it.
        MyApplication.setIsUpdate(false);
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        Backend.await(MyApplication::isUpdate);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_new_version).getVisibility());

        screen.findViewById(R.id.rl_update_detail).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The update detail must open WebViewActivity at the row's apkUrl.
        assertEquals(apk.get("apkUrl"), detail.getStringExtra("url"));

        // the installed version (1.0.0) is served: no update
        apk.put("apkVersion", "1.0.0");
        // A fresh screen is built so the version check runs again with the changed served value.
        screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        Backend.await(() -> !MyApplication.isUpdate());
        // With no update the marker is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_new_version).getVisibility());
    }
}
