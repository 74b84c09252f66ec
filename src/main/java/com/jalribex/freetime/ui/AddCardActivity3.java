/*
 * Phone-verification screen for adding a bank card. It reads the phone number, card number and
 * first-add flag from the launching intent and asks the server to send a code to that phone. A
 * sixty-second countdown keeps the resend button disabled. When the entered code matches the one
 * returned by the server, it either opens the payment-password screen (forChangePsd) or posts the
 * card to the server. A result code of 10, from a successful add or from the next screen, finishes
 * this screen with the same result.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证
 */
public class AddCardActivity3 extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_getcode)
    Button btnGetcode;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * Remaining seconds of the resend countdown; set to 60 whenever a countdown starts or ends.
     */
    private int seconds = 60;
    /**
     * The countdown runs on self-posted messages: each message shows the seconds left, decrements
     * the counter and posts the next message one second later. At 0 it re-enables the button,
     * resets the counter to 60 and restores the label. Starting from 60, the button shows 60 down
     * to 1 and is re-enabled by the 61st message, about 60 seconds later.
     */
    private Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (seconds > 0) {
                btnGetcode.setText(seconds + "秒后重新获取");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btnGetcode.setEnabled(true);
                btnGetcode.setClickable(true);
                seconds = 60;
                btnGetcode.setText("获取验证码");
            }
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card3);
        this.setTitle("验证手机号");
        // The extras are read before the first code request because CreateBank later sends
        // phoneNum and bankNum.
        phoneNum = getIntent().getStringExtra("phone");
        bankNum = getIntent().getStringExtra("bankNum");
        isFirstAdd = getIntent().getBooleanExtra("isFirstAdd", false);
        // The first code is requested automatically; onCreate starts the matching countdown.
        getVerifycode(phoneNum);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout that initWidget sets to be in place, since every view here is
        // required.
        ButterKnife.bind(this);
        // Locks the resend button and starts the countdown that goes with the code requested in
        // initWidget.
        btnGetcode.setEnabled(false);
        btnGetcode.setClickable(false);
        seconds = 60;
        backHandler.sendEmptyMessage(0);
    }

    /**
     * Filled from the intent in initWidget and sent as mobile and bankNo by CreateBank.
     */
    String phoneNum, bankNum;
    boolean isFirstAdd;

    @Override
    @OnClick({R.id.btn_back, R.id.btn_getcode, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_getcode:
                //获取验证码
                btnGetcode.setEnabled(false);
                btnGetcode.setClickable(false);
                // Resetting before posting makes every new countdown start at 60.
                seconds = 60;
                backHandler.sendEmptyMessage(0);
                getVerifycode(getIntent().getStringExtra("phone"));
                break;
            case R.id.btn_next:
                // Only a trimmed code equal to the last code returned by getVerifycode passes.
                if (CodeOK(etCode.getText().toString().trim())) {
                    // With forChangePsd the card is not posted; the payment-password screen opens
                    // with request code 10, and onActivityResult handles its result.
                    if (getIntent().getBooleanExtra("forChangePsd", false)) {
                        Intent intent = new Intent(AddCardActivity3.this, SetPaypsdActivity1.class);
                        startActivityForResult(intent, 10);
                    } else
                        CreateBank();
                }
                break;
        }
    }

    /**
     * Shows a toast and returns false for empty input, then for anything not exactly equal to
     * codeNum (the comparison is case-sensitive); returns true otherwise.
     */
    private boolean CodeOK(String s) {
        if (TextUtils.isEmpty(s)) {
            PromptUtil.showToast(this, "请输入验证码");
            return false;
        }
        if (!s.equals(codeNum)) {
            PromptUtil.showToast(this, "验证码错误");
            return false;
        }
        return true;
    }

    /**
     * Shows a progress dialog, then POSTs the user id from shared preferences with bankNum,
     * phoneNum and the insert_bankCard action as form fields; both listeners close the dialog.
     */
    private void CreateBank() {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // A response that is not valid JSON is reported as a network error and stops
                    // here.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PromptUtil.showToast(AddCardActivity3.this, R.string.Network_error);
                    return;
                }

                // Status 200 means the card was added; any other status shows the server's message
                // and keeps the user on this screen.
                if (obj.optInt("status") == 200) {
                    PromptUtil.showToast(AddCardActivity3.this, "添加成功");
                    if (isFirstAdd) {// 如果是第一次绑定银行卡
                        // After the first card, the payment password is set next; request code 10
                        // lets onActivityResult close this screen when that screen returns 10.
                        Intent intent = new Intent(AddCardActivity3.this, SetPaypsdActivity1.class);
                        AddCardActivity3.this.startActivityForResult(intent, 10);
                    } else {
                        // Result code 10 tells the caller the card was added.
                        AddCardActivity3.this.setResult(10);
                        AddCardActivity3.this.finish();
                    }
                } else {
                    PromptUtil.showToast(AddCardActivity3.this, obj.optString("message"));
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the fields are read when
                // the request is sent.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("bankNo", bankNum);
                map.put("mobile", phoneNum);
                map.put("act", "insert_bankCard");
                LogUtil.i(map.toString());
                return map;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Code taken from the last successful item_code response; it is replaced on each resend.
     */
    private String codeNum = "";

    /**
     * @param phone 电话
     */
    private void getVerifycode(String phone) {
        // Sends phone, type and the item_code action as a POST map through NormalPostRequest.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("type", "4");
        map.put("act", "item_code");
        NormalPostRequest sendReq = new NormalPostRequest(
                URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                LogUtil.i(jsonObj.toString());
                if (jsonObj.optInt("status") == 200) {
                    PromptUtil.showToast(AddCardActivity3.this, "验证码已发送至你的手机");
                    // The code from the response is kept for CodeOK; after a failed request
                    // codeNum keeps its previous value.
                    codeNum = jsonObj.optString("code");
                } else {
                    PromptUtil.showToast(AddCardActivity3.this, jsonObj.optString("message"));
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(AddCardActivity3.this,
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, map, Request.Method.POST);
        MyApplication.getmQueue().add(sendReq);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so a 10 from any child screen is passed on and this screen
        // closes.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler stops updating btnGetcode once the
        // activity is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
