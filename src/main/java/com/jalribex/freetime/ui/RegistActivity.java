/*
 * Registers a new account by phone number through a code request, a register request and a token
 * fetch. The code button checks the phone, disables itself and posts an item_code request. Status
 * 200 starts a 60-second countdown on a main-looper Handler, and any other status or a network
 * error re-enables the button at once. The register button validates fields with InputOK and posts
 * item_register. On status 200 it stores the user id, nickname and login flags in shared
 * preferences, and getToken then reads that stored id back to fetch a token. Only after the token
 * is saved does the screen open UserInfoActivity and close.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class RegistActivity extends BaseActivity {

    private EditText et_phone;//电话
    private EditText et_psd;//登录密码
    private EditText et_code;//验证码

    private Button btn_getcode;
    private Button btn_regist;//注册
    /**
     * Optional code field; it is sent as CDK even when empty, since InputOK does not check it.
     */
    private EditText et_CDK;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_xieyi1).setOnClickListener(this);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("注册");

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_CDK = (EditText) findViewById(R.id.et_CDK);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_getcode:
                // The length check uses the raw, untrimmed text and needs exactly 11 characters.
                if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
                    PromptUtil.showDialog(this, "请输入正确的手机号");
                    return;
                }
                // The button is disabled before the request so repeated taps cannot send several
                // codes; every failure path in getVerifycode turns it back on, and the countdown
                // does so after a success.
                btn_getcode.setEnabled(false);

                getVerifycode();

                break;


            case R.id.btn_regist://注册
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();

                String password = et_psd.getText().toString().trim();
                // Nothing is sent unless all checks pass; InputOK has already shown the reason
                // when it returns false.
                if (InputOK(phone, code, password)) {

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("phone", phone);
                    param.put("code", code);
                    param.put("password", password);
                    param.put("CDK", et_CDK.getText().toString().trim());
                    // Latitude and longitude are strings saved earlier in shared preferences; the
                    // longitude key is LOT.
                    param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
                    param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
                    param.put("act", "item_register");
                    NormalPostRequest jsonRequest = new NormalPostRequest(URL.USER_PART,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    LogUtil.i(response.toString());
                                    // Only status 200 counts as success; optInt yields 0 when the
                                    // field is missing, so such a reply takes the error branch.
                                    if (response.optInt("status") == 200) {
                                        PromptUtil.showToast(RegistActivity.this, "恭喜你，注册成功");
                                        // MEMBER_ID must be stored before getToken runs, because
                                        // getToken reads it back from shared preferences as its
                                        // userId parameter.
                                        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, response.optString("userId"));
                                        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, response.optString("nickName"));
                                        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
                                        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 1);
                                        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, true);
                                        getToken();
                                    } else {
                                        try {
                                            // getString throws when "message" is absent, and the
                                            // catch then shows a fixed prompt about the
                                            // verification code instead.
                                            PromptUtil.showDialog(RegistActivity.this, response.getString("message"));
                                            return;
                                        } catch (JSONException e) {
                                            PromptUtil.showDialog(RegistActivity.this, "请填写正确的验证码");
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                            PromptUtil.closeProgressDialog();
                        }
                    }, param, 1);
                    MyApplication.getmQueue().add(jsonRequest);

                }
                break;

            case R.id.tv_xieyi://注册协议
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both agreement links open the same web view and differ only in which URL from
                // the application's protocol object is passed.
                intent.putExtra("url", MyApplication.getInstance().getProtocol().getUserProtocol());
                startActivity(intent);
                break;

            case R.id.tv_xieyi1:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", MyApplication.getInstance().getProtocol().getPayProtocol());
                startActivity(intent1);
                break;
        }
    }

    //获取token
    protected void getToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "item_token");
        JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 响应中含有token，只记录状态码
                LogUtil.i("status: " + response.optInt("status"));
                PromptUtil.closeProgressDialog();
                // Success saves the token, opens the profile screen marked as coming from
                // registration, and finishes, so Back does not return to this form.
                if (response.optInt("status") == 200) {
                    CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, response.optString("token"));
                    //跳转到用户资料页
                    Intent intent = new Intent(RegistActivity.this, UserInfoActivity.class);
                    intent.putExtra("isFromRegister", true);
                    startActivity(intent);
                    finish();
                } else {
                    // Any non-200 status shows the same network-error text as a transport failure.
                    PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Countdown state shared by getVerifycode, which resets it to 60, and the Handler, which
     * decrements it.
     */
    private int seconds = 60;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may change the button's
     * text and state.
     */
    private Handler backHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // Each tick shows the current count, decrements it and schedules the next tick 1000 ms
            // later. Starting from 60, the labels read 60, 59 … 1, and the message that finds
            // seconds at 0 restores the button and resets the count to 60.
            if (seconds > 0) {
                btn_getcode.setText(seconds + "秒后重新获取");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btn_getcode.setEnabled(true);
                btn_getcode.setClickable(true);
                seconds = 60;
                btn_getcode.setText("获取验证码");
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the countdown from touching the button after the
        // activity is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取验证码接口
     */
    private void getVerifycode() {

        // Posts the trimmed phone with type "1" and act item_code.
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", et_phone.getText().toString().trim());
        param.put("type", "1");
        param.put("act", "item_code");
        NormalPostRequest jsonRequest = new NormalPostRequest(URL.USER_PART,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        if (response.optInt("status") == 200) {
                            PromptUtil.showDialog(RegistActivity.this, "验证码已发送至你的手机");
                            // Resetting to 60 before the first immediate message makes each new
                            // send start a full countdown.
                            seconds = 60;
                            backHandler.sendEmptyMessage(0);
                        } else {
                            // A refused request re-enables the button right away and shows the
                            // server's message, or an empty string if the reply has none.
                            btn_getcode.setEnabled(true);
                            PromptUtil.showDialog(RegistActivity.this, response.optString("message"));
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                btn_getcode.setEnabled(true);
                PromptUtil.showToast(RegistActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, param, 1);
        MyApplication.getmQueue().add(jsonRequest);
    }

    /**
     * 判断是否填写完整
     */
    private boolean InputOK(String phone, String yzm, String psd) {

        // Checks run in order and stop at the first failure with one dialog: empty phone, phone
        // not 11 characters, empty code, empty password, password under 6 characters. For example,
        // a valid phone and code with password "12345" passes the first four checks and fails the
        // last.
        if (TextUtils.isEmpty(phone)) {
            PromptUtil.showDialog(this, "请输入手机号");
            return false;
        } else if (phone.length() != 11) {
            PromptUtil.showDialog(this, "请输入11位手机号");
            return false;
        } else if (TextUtils.isEmpty(yzm)) {
            PromptUtil.showDialog(this, "请输入验证码");
            return false;
        } else if (TextUtils.isEmpty(psd)) {
            PromptUtil.showDialog(this, "请输入密码");
            return false;
        } else if (psd.length() < 6) {
            PromptUtil.showDialog(this, "密码至少为6位");
            return false;
        }

        return true;
    }
}
