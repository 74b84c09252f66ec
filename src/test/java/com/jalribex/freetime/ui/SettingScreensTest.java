/*
 * Tests for the settings screens: SettingActivity, ChangePsdActivity, ShowSetingActivity,
 * NoticeSettingActivity and FeedBackActivity. setUp creates a user with password "secret1" and
 * logs it in. The returned map is the user's server row, which the tests read back after each
 * change. Most tests tap a control, wait on a shared preference, the screen finishing or the
 * progress dialog closing, then check the server row and the preferences together. Local input
 * checks answer with an immediate toast. Server refusals are detected by waiting for the progress
 * dialog to close.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Backend;

/** Settings, change password, home display, notices and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * The logged-in user's row in the server store. Writes made by the screens show up here, for
     * example password, is_time and isShake.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = AccountFixture.newUser("secret1");
        AccountFixture.logIn(user);
    }

    @Test
    public void settingsSwitchTheShowTimeOpenAboutAndLogOut() {
        // before app_param has loaded, 关于 says so
        SettingActivity early = Robolectric.buildActivity(SettingActivity.class).setup().get();
        early.findViewById(R.id.tv_about).performClick();
        // Before app parameters are loaded, tapping 关于 starts no activity.
        assertNull(Shadows.shadowOf(early).getNextStartedActivity());
        // Loads the app parameters, so the about link that the next screen opens is available.
        AccountFixture.loadAppParam();
        // Set before the screen is built, so the checkbox starts unchecked and one tap turns it
        // on.
        user.put("is_time", 0);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_time)).isChecked());
        screen.findViewById(R.id.cb_time).performClick();
        // One tap writes both the SHOWPHONE preference and is_time 1 on the server row. Waiting on
        // the preference covers the server round trip.
        Backend.await(() -> CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
        assertEquals(1, user.get("is_time"));

        screen.findViewById(R.id.tv_about).performClick();
        Intent about = Shadows.shadowOf(screen).getNextStartedActivity();
        // The about screen receives, as its "url" extra, the user-about address held by the loaded
        // app parameters.
        assertEquals(MyApplication.getInstance().getH5UrlResponse().getUserAboutUrl().getUrl(), about.getStringExtra("url"));

        screen.findViewById(R.id.tv_logout).performClick();
        // Logging out is synchronous: the login flag and MEMBER_ID are cleared and the screen
        // finishes without any wait.
        assertFalse(CommonUtils.isLogin());
        assertEquals("", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        assertTrue(screen.isFinishing());
    }

    /**
     * Fills the old, new and confirm fields and taps btn_sure without waiting. Each caller decides
     * what to wait for, depending on whether the check is local or on the server.
     */
    private static ChangePsdActivity changePassword(String old, String next, String again) {
        ChangePsdActivity screen = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_psd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_psd)).setText(next);
        ((EditText) screen.findViewById(R.id.et_psd_con)).setText(again);
        screen.findViewById(R.id.btn_sure).performClick();
        return screen;
    }

    @Test
    public void changesTheLoginPassword() {
        ChangePsdActivity screen = changePassword("secret1", "secret2", "secret2");
        // Success finishes the screen. The new password is then both on the server row and in
        // USER_PSD.
        Backend.await(screen::isFinishing);
        assertEquals("secret2", user.get("password"));
        assertEquals("secret2", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
    }

    @Test
    public void passwordChecks() {
        changePassword("secret1", "secret2", "secret3");
        // Both toasts come from local checks, so they are read right after the tap, with no wait.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "secret1", "secret1");
        assertEquals("新密码不可与旧密码一致", ShadowToast.getTextOfLatestToast());
        // the server keeps the six-character minimum
        ChangePsdActivity screen = changePassword("secret1", "abc", "abc");
        // "abc" passes the local checks and is sent. No success signal arrives, so the closed
        // progress dialog marks the end of the round trip. Afterwards the screen is still open and
        // the old password is unchanged.
        AccountFixture.awaitProgressClosed();
        assertFalse(screen.isFinishing());
        assertEquals("secret1", user.get("password"));
    }

    @Test
    public void homeDisplaySettingsHideAModuleAndSwitchShake() {
        ShowSetingActivity screen = Robolectric.buildActivity(ShowSetingActivity.class).setup().get();
        CheckBox sale = (CheckBox) screen.findViewById(R.id.cb_check_sale);
        // The boxes start checked once the server's settings have loaded, so waiting for this one
        // marks the end of the load.
        Backend.await(sale::isChecked);
        sale.performClick();
        // Unchecking the box must create a hidden_shows row for this user with type 3.
        // Integer.valueOf(3).equals means that a stored Long 3 would not match.
        Backend.await(() -> Backend.server().store.first("hidden_shows",
                r -> user.get("id").equals(r.get("userId")) && Integer.valueOf(3).equals(r.get("type"))) != null);

        // Set before reopening, so cb_shake starts on and the tap below turns it off.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, true);
        screen = Robolectric.buildActivity(ShowSetingActivity.class).setup().get();
        CheckBox reopenedSale = (CheckBox) screen.findViewById(R.id.cb_check_sale);
        CheckBox skill = (CheckBox) screen.findViewById(R.id.cb_check_skill);
        // The skill box being checked shows that the reload finished. Only after that does the
        // sale box being unchecked prove that the hidden state came back from the server.
        Backend.await(skill::isChecked);
        assertFalse(reopenedSale.isChecked());
        screen.findViewById(R.id.cb_shake).performClick();
        Backend.await(() -> !CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE));
        // Turning shake off clears IS_SHAKE and writes isShake 0 on the server row.
        assertEquals(0, user.get("isShake"));

        // a list that cannot be loaded is said so
        ShadowToast.reset();
        // The server is stopped so the settings list cannot load. The finally block calls
        // Backend.server() again, even if the wait fails, so later tests can reach the server.
        Backend.stop();
        try {
            Robolectric.buildActivity(ShowSetingActivity.class).setup();
            Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.Network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.server();
        }
    }

    @Test
    public void noticeSettingSwitchesShake() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // tv_sound starts NoticeSettingActivity. The captured intent is reused to build that
        // screen.
        settings.findViewById(R.id.tv_sound).performClick();
        Intent notices = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(NoticeSettingActivity.class.getName(), notices.getComponent().getClassName());
        NoticeSettingActivity screen = Robolectric.buildActivity(NoticeSettingActivity.class, notices).setup().get();
        // Starting from the default, one tap turns shake on: IS_SHAKE becomes true, isShake
        // becomes 1, and the box stays checked.
        screen.findViewById(R.id.cb_shake).performClick();
        Backend.await(() -> CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE));
        assertEquals(1, user.get("isShake"));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_shake)).isChecked());
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneRefused() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty submit still shows the progress dialog, so the test waits for it to close
        // before checking that no row was kept.
        screen.findViewById(R.id.btn_sure).performClick();
        AccountFixture.awaitProgressClosed();
        assertFalse(screen.isFinishing());
        assertEquals(0, Backend.server().store.find("feedback", r -> user.get("id").equals(r.get("userId"))).size());
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        screen.findViewById(R.id.btn_sure).performClick();
        Backend.await(screen::isFinishing);
        // After the filled-in submit, exactly one feedback row exists for this user, holding the
        // typed content.
        assertEquals(1, Backend.server().store.find("feedback", r -> user.get("id").equals(r.get("userId"))).size());
        assertEquals("希望增加夜间模式", Backend.server().store.first("feedback", r -> user.get("id").equals(r.get("userId"))).get("content"));
    }
}
