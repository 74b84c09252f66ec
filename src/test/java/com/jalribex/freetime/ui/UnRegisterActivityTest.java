/*
 * Covers closing an account with an SMS code on UnRegisterActivity. setUp makes and logs in a
 * user, checks that the screen fills in that user's phone, opens the code form with btn_unregist
 * and requests a code, waiting until AccountFixture.smsCode(phone, 7) returns one; each test then
 * only fills et_code and submits through submit. A correct code removes the user row and logs out,
 * while an empty or wrong code leaves both in place and shows a message the fixture reads from the
 * dialog.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class UnRegisterActivityTest {
    private Map<String, Object> user;
    private String phone;
    private UnRegisterActivity screen;

    @Before
    public void setUp() {
        // Cleared before anything runs, so dialogText only returns text this test produces.
        AccountFixture.clearDialog();
        user = AccountFixture.newUser("secret1");
        phone = String.valueOf(user.get("username"));
        AccountFixture.logIn(user);
        screen = Robolectric.buildActivity(UnRegisterActivity.class).setup().get();
        assertEquals(phone, ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());
        screen.findViewById(R.id.btn_unregist).performClick();
        // The code form must be visible before btn_getcode is pressed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userLayout).getVisibility());
        screen.findViewById(R.id.btn_getcode).performClick();
        Backend.await(() -> AccountFixture.smsCode(phone, 7) != null);
    }

    private void submit(String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_unregist1).performClick();
    }

    @Test
    public void deletesTheAccountByCodeAndLogsOut() {
        submit(AccountFixture.smsCode(phone, 7));
        Backend.await(screen::isFinishing);
        assertNull(Backend.server().store.by("users", "id", user.get("id")));
        assertFalse(CommonUtils.isLogin());
        // Besides the store row, the local login state and stored member id are checked, so both
        // the server and the client side of the logout are covered.
        assertEquals("", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    }

    @Test
    public void keepsTheAccountWithoutTheRightCode() {
        // An empty code is refused without waiting, so the message is read at once.
        submit("");
        assertEquals("请输入验证码", AccountFixture.dialogText());

        AccountFixture.clearDialog();
        String code = AccountFixture.smsCode(phone, 7);
        // The wrong code is built to differ from the real one: 000000, or 111111 if the real code
        // happens to be 000000.
        submit(code.equals("000000") ? "111111" : "000000");
        // This message comes back from the server, so the test waits for it before reading it.
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("验证码错误", AccountFixture.dialogText());
        assertNotNull(Backend.server().store.by("users", "id", user.get("id")));
        assertTrue(CommonUtils.isLogin());
    }
}
