/*
 * Tests registration through the registration screen against the test server: asking for an SMS
 * code, then submitting code, password and invite code. Results and refusals are read from the
 * dialog text AccountFixture captures. That text is cleared before each step, so an old message
 * cannot satisfy a wait. setUp starts the server, clears the captured text and builds a fresh
 * screen for each test.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
public class RegistActivityTest {
    private RegistActivity screen;

    @Before
    public void setUp() {
        Backend.server();
        AccountFixture.clearDialog();
        screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Types the phone, requests a code and waits until a dialog appears. It then returns the code
     * the server sent to that phone, looked up with index 1.
     */
    private String askCode(String phone) {
        type(R.id.et_phone, phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        Backend.await(() -> AccountFixture.dialogText() != null);
        return AccountFixture.smsCode(phone, 1);
    }

    /**
     * Clears the captured dialog first, so the caller's wait only sees the reply to this submit.
     * The password is always "secret1".
     */
    private void register(String code, String cdk) {
        AccountFixture.clearDialog();
        type(R.id.et_code, code);
        type(R.id.et_psd, "secret1");
        type(R.id.et_CDK, cdk);
        screen.findViewById(R.id.btn_regist).performClick();
    }

    @Test
    public void registersWithCodeAndInviteCodeThenOpensTheProfile() {
        Map<String, Object> inviter = AccountFixture.newUser("secret1");
        String phone = AccountFixture.freshPhone();
        register(askCode(phone), String.valueOf(inviter.get("inviteCode")));
        // The screen finishing marks that registration and login went through.
        Backend.await(screen::isFinishing);

        Map<String, Object> user = Backend.server().store.by("users", "username", phone);
        assertEquals("secret1", user.get("password"));
        // invitedBy holds the id of the user whose inviteCode was typed, and the new account's id
        // and token are saved to shared preferences.
        assertEquals(inviter.get("id"), user.get("invitedBy"));
        assertEquals(String.valueOf(user.get("id")), CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        assertEquals(user.get("token"), CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN));
        // After registering, the screen opens UserInfoActivity with isFromRegister set to true.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromRegister", false));
    }

    @Test
    public void refusesARegisteredPhoneAWrongCodeAndAnUnknownInviteCode() {
        Map<String, Object> existing = AccountFixture.newUser("secret1");
        // A phone already used as a username is refused at the code request, before any code is
        // sent.
        askCode(String.valueOf(existing.get("username")));
        assertEquals("该手机号已注册", AccountFixture.dialogText());

        AccountFixture.clearDialog();
        String phone = AccountFixture.freshPhone();
        String code = askCode(phone);
        // Picks a code that cannot match: if the real code is "000000", "111111" is sent instead.
        register(code.equals("000000") ? "111111" : "000000", "");
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("验证码错误", AccountFixture.dialogText());

        // The right code with an unknown invite code is still refused, and no user row is created.
        register(code, "NO-SUCH-CODE");
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("邀请码不存在", AccountFixture.dialogText());
        assertNull(Backend.server().store.by("users", "username", phone));

        AccountFixture.clearDialog();
        // A 5-character password is refused at once, so the dialog text is checked right after the
        // click without waiting.
        type(R.id.et_psd, "12345");
        screen.findViewById(R.id.btn_regist).performClick();
        assertEquals("密码至少为6位", AccountFixture.dialogText());
    }
}
