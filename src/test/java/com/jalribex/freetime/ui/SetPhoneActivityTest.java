/*
 * Tests for SetPhoneActivity, the screen where an account that has no phone number binds one.
 * setUp inserts a users row holding only a nickname and passes a LoginResponse with that row's id
 * as the "loginResponse" extra. It then builds the screen. submit() fills the phone, the code and
 * a fixed password, then taps btn_regist. The tests request SMS codes with btn_getcode and read
 * the resulting dialogs and started activities through AccountFixture and Robolectric shadows.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fenmedex.network.response.user.LoginResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SetPhoneActivityTest {
    /**
     * The tests read the bound username and password back from this same map after the screen
     * finishes, so the inserted map serves as the live row.
     */
    private Map<String, Object> weChatUser;
    private SetPhoneActivity screen;

    @Before
    public void setUp() {
        // an account made by a WeChat sign-in: no phone and no password yet
        weChatUser = new LinkedHashMap<>();
        weChatUser.put("nickname", "微信用户");
        Backend.server().store.insert("users", weChatUser);
        LoginResponse signedIn = new LoginResponse();
        // The id is read after insert, which has already put the new row's "id" into the map.
        signedIn.setUser_id(String.valueOf(weChatUser.get("id")));
        signedIn.setNickname("微信用户");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPhoneActivity.class);
        intent.putExtra("loginResponse", signedIn);
        screen = Robolectric.buildActivity(SetPhoneActivity.class, intent).setup().get();
    }

    /**
     * The password is always "secret1", so bindsThePhoneByCodeAndLogsIn can check exactly that
     * value on the row.
     */
    private void submit(String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_psd)).setText("secret1");
        screen.findViewById(R.id.btn_regist).performClick();
    }

    @Test
    public void bindsThePhoneByCodeAndLogsIn() {
        String phone = AccountFixture.freshPhone();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        // Waits until the server has produced a code for this phone through smsCode(phone, 5). The
        // same code is then submitted.
        Backend.await(() -> AccountFixture.smsCode(phone, 5) != null);

        submit(phone, AccountFixture.smsCode(phone, 5));
        // A successful bind finishes the screen, so isFinishing marks the end of the round trip.
        Backend.await(screen::isFinishing);

        assertEquals(phone, weChatUser.get("username"));
        assertEquals("secret1", weChatUser.get("password"));
        // After binding, the stored MEMBER_ID is the row's own id and a TOKEN is saved, so the
        // user is logged in as that same account.
        assertEquals(String.valueOf(weChatUser.get("id")), CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        assertNotNull(CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN));
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksThePhoneBeforeAskingACodeAndOpensTheAgreement() {
        // Clears any earlier dialog so that dialogText() reports only what this test triggers.
        AccountFixture.clearDialog();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380000");
        screen.findViewById(R.id.btn_getcode).performClick();
        // Seven digits fail the local check, so the dialog appears at once and no code is
        // requested.
        assertEquals("请输入正确的手机号", AccountFixture.dialogText());

        screen.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(RegistXieYiActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeClosesTheLoadingDialogAndSaysSo() {
        AccountFixture.clearDialog();
        submit(AccountFixture.freshPhone(), "123456");
        // The progress dialog is captured right after submit, before the server answers, so the
        // test can later check that the failure dismissed it.
        Dialog progress = ShadowDialog.getLatestDialog();
        Backend.await(() -> AccountFixture.dialogText() != null);
        assertEquals("验证码错误", AccountFixture.dialogText());
        // On a wrong code the dialog closes and the screen stays open, so the user can try again.
        assertFalse(progress.isShowing());
        assertFalse(screen.isFinishing());
    }
}
