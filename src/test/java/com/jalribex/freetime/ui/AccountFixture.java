package com.jalribex.freetime.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.network.request.user.GetH5UrlRequest;
import com.fenmedex.network.response.user.GetH5UrlResponse;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Accounts for the account and Mine tests: fresh users in the backend stand-in, and the stored log-in. */
public final class AccountFixture {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private AccountFixture() {
    }

    /** A phone number no account has yet. */
    public static String freshPhone() {
        BackendServer server = Backend.server();
        String phone;
        do {
            phone = String.format("137%08d", NEXT.incrementAndGet() % 100_000_000);
        } while (server.store.by("users", "username", phone) != null);
        return phone;
    }

    /** A new account on the server with the given password. */
    public static Map<String, Object> newUser(String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", freshPhone());
        user.put("password", password);
        user.put("nickname", "测试" + NEXT.get() % 1000);
        user.put("faceimage", "");
        user.put("sex", 1);
        user.put("birthday", "1990-01-01");
        user.put("province", "北京市");
        user.put("city", "北京市");
        user.put("district", "朝阳区");
        user.put("inviteCode", "T" + NEXT.incrementAndGet());
        user.put("is_time", 1);
        user.put("isShake", 1);
        return Backend.server().store.insert("users", user);
    }

    /** Stores the user as logged in, as a log-in does. */
    public static void logIn(Map<String, Object> user) {
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, String.valueOf(user.get("id")));
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, String.valueOf(user.get("username")));
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, String.valueOf(user.get("nickname")));
    }

    /** The SMS code the server sent to the phone for the purpose (as read from its log). */
    public static String smsCode(String phone, int type) {
        Map<String, Object> row = Backend.server().store.first("sms_codes",
                r -> phone.equals(r.get("phone")) && Integer.valueOf(type).equals(r.get("type")));
        return row == null ? null : String.valueOf(row.get("code"));
    }

    /** Fetches app_param (the H5 links) into the application, as the main screen does at start. */
    public static void loadAppParam() {
        AtomicReference<GetH5UrlResponse> reply = new AtomicReference<>();
        RequestManager.builder().setResponse(GetH5UrlResponse.class).setRequestListener(new RequestInterface<GetH5UrlResponse>() {
            @Override
            public void onReceivedData(GetH5UrlResponse data) {
                reply.set(data);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                throw new AssertionError(error.msg);
            }
        }).requestByGet(new GetH5UrlRequest(RuntimeEnvironment.getApplication()));
        Backend.await(() -> reply.get() != null);
        MyApplication.getInstance().setH5UrlResponse(reply.get());
        MyApplication.getInstance().setProtocol(reply.get().getProtocol());
    }

    /** Waits until the screen's loading dialog closes, that is until the reply has been handled. */
    public static void awaitProgressClosed() {
        Dialog progress = ShadowDialog.getLatestDialog();
        Backend.await(() -> progress == null || !progress.isShowing());
    }

    /** Forgets the prompt dialog of an earlier test. */
    public static void clearDialog() {
        PromptUtil.customDialog = null;
    }

    /** The text of the last prompt dialog, or null if none is showing. */
    public static String dialogText() {
        Dialog d = PromptUtil.customDialog;
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }
}
