/*
 * Drives the app's launch path under Robolectric: the splash screen leads to the guide on a first
 * run and to the main screen on later runs, each main tab shows one fragment, and the agreement
 * dialog comes up only when it has not been accepted and is not already showing. Each test builds
 * its own activities and advances the main looper by hand, so timed steps like the splash delay
 * and the countdown run only when a test idles the looper. Backend.server() is called before every
 * test so that the screens' requests have the backend the later waits depend on.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.fragment.BuluogeFragment;
import com.jalribex.freetime.fragment.HomeFragment;
import com.jalribex.freetime.fragment.MineFragment;
import com.jalribex.freetime.ui.im.fragment.MessageListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void server() {
        // The returned server is not kept; the call is made for its effect before each test.
        Backend.server();
    }

    @Test
    public void firstRunGoesThroughTheGuideToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time must pass before the next started activity is read, or the
        // splash screen will not have started anything yet.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        // IS_FIRST is not set to false in this test, unlike the later-run test, and the splash
        // leads to GuideActivity.
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is built from the intent the splash started, so whatever that intent carries
        // reaches it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Setting up the guide has stored the default city name and its code in shared
        // preferences, and both are read back here.
        assertEquals("朝阳区", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY));
        assertEquals("110105", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        ViewPager pager = guide.findViewById(R.id.viewpager1);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third and last page with no animation, and the looper is idled so the jump
        // takes effect before the touch.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5,5), with equal down and event times, is sent to the pager's
        // last child; that alone must start MainActivity and finish the guide.
        pager.getChildAt(pager.getChildCount() - 1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunShowsTheStartImageCountsDownAndPassesTheExtrasOn() {
        // Marking the app as already run is what makes the splash skip the guide.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        // The chat and id extras are checked later on the MainActivity intent, which shows that
        // the splash passes them on.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("chat", true).putExtra("id", "7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TextView time = splash.findViewById(R.id.tv_time);
        // While the label still starts with 跳过3 no activity may have been started yet, so the
        // splash is waiting on its countdown.
        Backend.await(() -> time.getText().toString().startsWith("跳过3"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing one second at a time, four times, carries the countdown from 3 past zero; only
        // then must MainActivity have been started.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("7", main.getStringExtra("id"));
        assertTrue(main.getBooleanExtra("chat", false));
    }

    @Test
    public void eachTabShowsItsFragment() {
        // The agreement is marked accepted first, so its dialog does not come up over the tabs.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_AGREE_PROTOCOL, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4};
        Class<?>[] shown = {HomeFragment.class, BuluogeFragment.class, MessageListFragment.class, MineFragment.class};
        // For each tab button the test clicks it, idles the looper, then scans every fragment of
        // the support fragment manager: exactly one must be visible, and it must be the class at
        // the same index in shown, so ids and shown must stay in step.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            ShadowLooper.idleMainLooper();
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    assertNull("one tab at a time", visible);
                    visible = f;
                }
            }
            assertNotNull(visible);
            assertEquals(shown[i], visible.getClass());
        }
    }

    @Test
    public void anAcceptedAgreementIsNotAskedAgain() {
        // IS_AGREE_PROTOCOL is not set here, so the first MainActivity raises the agreement
        // dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Confirming must store the acceptance in shared preferences and dismiss the dialog.
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertTrue(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_AGREE_PROTOCOL));
        assertFalse(agreement.isShowing());
        main.finish();

        // Clearing the shadow's dialog record and the cached protocol makes the second
        // MainActivity fetch the protocol again; once it is back, no dialog may have been shown,
        // because the acceptance is remembered.
        ShadowDialog.reset();
        MyApplication.getInstance().setProtocol(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> MyApplication.getInstance().getProtocol() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAgreementStillShowingIsNotAskedTwice() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // A loading dialog is made and closed while the agreement shows; then the screen comes back.
        PromptUtil.closeProgressDialog();
        PromptUtil.createDialog(main.get());
        PromptUtil.closeProgressDialog();
        // With the protocol cleared, pausing and resuming makes the screen fetch it again, which
        // is the point where a second agreement dialog could be raised.
        MyApplication.getInstance().setProtocol(null);
        main.pause().resume();
        Backend.await(() -> MyApplication.getInstance().getProtocol() != null);

        // The latest dialog must still be the original agreement: confirming it has to dismiss
        // that first dialog, which fails if a second copy has been stacked on top.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(agreement.isShowing());
    }
}
