/*
 * Drives the login screen against the test backend. Each test types a phone number and a password,
 * taps the login button, and then checks one of two things: what was saved to shared preferences,
 * or the text of the error dialog. Before each test, the backend is touched and any dialog text
 * left by an earlier test is cleared, so the dialog checks only see messages from the current
 * attempt.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Called only for its effect; the returned server is not used here.
        Backend.server();
        AccountFixture.clearDialog();
    }

    /**
     * Builds and sets up a fresh LoginActivity on each call, fills both fields and clicks login.
     * It returns straight after the click, so callers must wait for the outcome themselves.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_num)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_psd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndKeepsTheUser() {
        Map<String, Object> user = AccountFixture.newUser("secret1");
        LoginActivity screen = logIn(String.valueOf(user.get("username")), "secret1");
        // Success is judged by the screen finishing, and the preference checks below only hold
        // once that has happened.
        Backend.await(screen::isFinishing);

        assertTrue(CommonUtils.isLogin());
        assertEquals(String.valueOf(user.get("id")), CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        assertEquals(user.get("nickname"), CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
        // the session token the server issued is the one kept
        assertEquals(user.get("token"), CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN));
    }

    @Test
    public void refusesWrongPasswordUnknownPhoneAndShortPhone() {
        Map<String, Object> user = AccountFixture.newUser("secret1");
        LoginActivity screen = logIn(String.valueOf(user.get("username")), "secret2");
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("密码错误", AccountFixture.dialogText());
        assertFalse(screen.isFinishing());

        // Clearing the dialog text between attempts keeps the next await from passing on the
        // previous message.
        AccountFixture.clearDialog();
        logIn(AccountFixture.freshPhone(), "secret1");
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("该手机号未注册", AccountFixture.dialogText());

        AccountFixture.clearDialog();
        // A ten-digit phone number is refused on the screen itself, so the dialog text is read at
        // once with no await.
        screen = logIn("1380000000", "secret1");
        assertEquals(screen.getString(R.string.qing_shu_ru_shou_ji_hao), AccountFixture.dialogText());
        assertFalse(CommonUtils.isLogin());
    }

    @Test
    public void weChatSignInNeedsTheWeChatApp() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.wechatLoginBtn).performClick();
        // with no WeChat app on the device nothing answers: no screen opens and nobody is logged in
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        // The screen staying open also shows the click did not move on to a logged-in state.
        assertFalse(screen.isFinishing());
        assertFalse(CommonUtils.isLogin());
    }
}
