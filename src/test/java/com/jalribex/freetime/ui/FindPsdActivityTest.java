/*
 * Tests the forgotten-password screen against the backend. A correct SMS code resets the password
 * and finishes the screen. A wrong code or an unregistered phone shows a toast and changes
 * nothing. Each submit fills phone and code and always sets the new password to newpass1.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindPsdActivityTest {
    private FindPsdActivity screen;

    @Before
    public void setUp() {
        // Starts the backend before the screen is built.
        Backend.server();
        screen = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
    }

    private void submit(String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_psd)).setText("newpass1");
        screen.findViewById(R.id.btn_regist).performClick();
    }

    @Test
    public void resetsTheForgottenPasswordByCode() {
        Map<String, Object> user = AccountFixture.newUser("oldpass1");
        String phone = String.valueOf(user.get("username"));
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        // Waits until the server has issued a code for this phone; the 2 is passed as the helper
        // takes it.
        Backend.await(() -> AccountFixture.smsCode(phone, 2) != null);

        submit(phone, AccountFixture.smsCode(phone, 2));
        Backend.await(screen::isFinishing);
        // The user map is the stored row, so the reset shows in it directly.
        assertEquals("newpass1", user.get("password"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAWrongCodeAndAnUnknownPhone() {
        Map<String, Object> user = AccountFixture.newUser("oldpass1");
        String phone = String.valueOf(user.get("username"));
        // "12345x" is not the code issued, and no code was requested, so the password stays
        // oldpass1.
        submit(phone, "12345x");
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oldpass1", user.get("password"));

        // freshPhone gives a number with no account, so the unregistered toast appears.
        submit(AccountFixture.freshPhone(), "123456");
        Backend.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reset keeps the screen open.
        assertFalse(screen.isFinishing());
    }
}
