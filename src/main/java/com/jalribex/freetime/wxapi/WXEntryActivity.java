/*
 * Receives the intent WeChat sends back after a sign-in or other request and passes it to the SDK,
 * whose handleIntent calls back onReq or onResp. Only a successful SendAuth response goes on:
 * getAccessToken sends an asynchronous OkHttp GET to WeChat's token endpoint with the returned
 * code. Its callbacks run off the main thread, so failures go through fail, which shows the toast
 * and finishes on the UI thread. On success LoginActivity is brought back with CLEAR_TOP and
 * SINGLE_TOP and given the openid, tokens and scope as extras.
 */
package com.jalribex.freetime.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.ui.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's callback screen for sign-in: it trades the returned code for an access token at WeChat
 * and hands openId, accessToken, refreshToken and scope back to LoginActivity (onNewIntent).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent the SDK cannot handle, and the screen then
        // closes at once.
        api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response carries the sign-in code needed below.
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // User cancellation gets its own toast; any other non-OK code counts as a failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            PromptUtil.showToast(this, "已取消微信登录");
            finish();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            PromptUtil.showToast(this, "微信登录失败");
            finish();
        } else {
            getAccessToken(((SendAuth.Resp) resp).code);
        }
    }

    /**
     * Asks WeChat for the token of the sign-in code, then returns to the login screen.
     */
    private void getAccessToken(String code) {
        String url = TOKEN_URL + "?appid=" + WXConstant.APP_ID + "&secret=" + WXConstant.APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        // enqueue runs the call in the background, so both callbacks below arrive on an OkHttp
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing body or unparsable JSON throws into the catch below and ends in
                    // fail.
                    JSONObject obj = new JSONObject(response.body().string());
                    // A reply without openid is treated as failure, which covers error replies.
                    if (!obj.has("openid")) {
                        fail();
                        return;
                    }
                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                    // With both flags an existing LoginActivity is brought to the top, the screens
                    // above it close, and it gets this intent in onNewIntent instead of being
                    // created again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // optString gives an empty string for any of these keys the reply lacks.
                    intent.putExtra("openId", obj.optString("openid"));
                    intent.putExtra("accessToken", obj.optString("access_token"));
                    intent.putExtra("refreshToken", obj.optString("refresh_token"));
                    intent.putExtra("scope", obj.optString("scope"));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    fail();
                }
            }
        });
    }

    /**
     * Called from OkHttp callback threads, so the toast and finish are posted to the main thread.
     */
    private void fail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.showToast(WXEntryActivity.this, "微信登录失败");
                finish();
            }
        });
    }
}
