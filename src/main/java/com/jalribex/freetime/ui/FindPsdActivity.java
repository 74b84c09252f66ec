/*
 * Lets a user reset a password using an SMS code sent to their phone. The get-code button checks
 * that the phone field is 11 characters long, disables itself, posts an item_code request and
 * starts a countdown. backHandler drives that countdown by sending itself a message every second
 * until the button is enabled again. The submit button checks all three fields through InputOK,
 * then posts an item_edit request to URL.USER_PART through the application's Volley queue. A reply
 * with status 200 closes the screen, and onDestroy drops any pending countdown messages.
 */
package com.jalribex.freetime.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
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

public class FindPsdActivity extends BaseActivity {
    private Button btn_getcode;
    private EditText et_code,et_phone,et_psd;
    /**
     * Seconds left before another code may be requested. It is set to 60 when a countdown starts
     * and again when one ends.
     */
    private int seconds=60;
    /**
     * Each message shows the remaining count and schedules the next tick one second later.
     * Starting from 60, the label shows 60, 59 … 1, and seconds reaches 0 after the 60th message.
     * The 61st message, about a minute in, takes the else branch: it re-enables the button,
     * restores its label and resets seconds to 60.
     */
    private Handler backHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (seconds>0) {
                btn_getcode.setText(seconds+ "秒后重发");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0,1000);
            }  else{
                btn_getcode.setEnabled(true);
                btn_getcode.setClickable(true);
                seconds=60;
                btn_getcode.setText("获取验证码");;
            }
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_find_psd);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
        btn_getcode= (Button) findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("找回密码");
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_code= (EditText) findViewById(R.id.et_code);
        et_psd= (EditText) findViewById(R.id.et_psd);
    }

    @Override
    public void widgetClick(View v) {
    switch (v.getId()){
        case R.id.back_btn:
            finish();
            break;
        case R.id.btn_getcode:
            // On an empty or wrong-length number, only a prompt is shown, and neither the code
            // request nor the countdown starts.
            if (TextUtils.isEmpty(et_phone.getText())||et_phone.getText().length()!=11){
                PromptUtil.showToast(this, "请输入正确的手机号");
              return;
            }
            // The button stays disabled for the whole countdown so repeated taps cannot ask for
            // more codes; only the handler's final tick enables it again.
            btn_getcode.setEnabled(false);
            btn_getcode.setClickable(false);
            getVerifycode();
            // seconds is reset before the first message, so every countdown starts from 60 even if
            // an earlier one was cut short.
            seconds=60;
            backHandler.sendEmptyMessage(0);
            break;
        case R.id.btn_regist:
            // InputOK shows its own prompt for the first invalid field, so a false result needs no
            // further handling here.
            if(InputOK(et_phone.getText().toString().trim(),et_code.getText().toString().trim(),et_psd.getText().toString().trim())){
                Map<String,String> mMap=new HashMap<>();
                mMap.put("password",et_psd.getText().toString().trim());
                // Type "2" is the same type that getVerifycode sends when it requests the code.
                mMap.put("type", "2");
                mMap.put("username",et_phone.getText().toString().trim());
                mMap.put("code",et_code.getText().toString().trim());
                mMap.put("act", "item_edit");
                NormalPostRequest mPost=new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        LogUtil.i(arg0.toString());
                        // optInt gives 0 when "status" is absent, so such a reply falls into the
                        // failure branch.
                        if(arg0.optInt("status")==200){
                            PromptUtil.showToast(FindPsdActivity.this, "修改密码成功");
                            finish();
                        } else {
                            // getString throws when "message" is missing, and the catch then shows
                            // the fixed verification-code prompt.
                            try {
                                PromptUtil.showToast(FindPsdActivity.this, arg0.getString("message"));
                            } catch (JSONException e) {
                                PromptUtil.showToast(FindPsdActivity.this, "请填写正确的验证码");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        PromptUtil.showToast(FindPsdActivity.this, R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }, mMap,Request.Method.POST);
                MyApplication.getmQueue().add(mPost);
            }
            break;
    }
    }

    /**
     * Sends the trimmed phone number with act item_code and type 2. Only a status 200 reply gives
     * feedback, while other statuses stay silent and network errors show the network-error toast.
     */
    private void getVerifycode(){
        Map<String,String> mMap=new HashMap<>();
        mMap.put("phone",et_phone.getText().toString().trim());
        mMap.put("type", "2");
        mMap.put("act","item_code");
        NormalPostRequest mPost=new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                LogUtil.i(arg0.toString());
                if(arg0.optInt("status")==200){
                    PromptUtil.showToast(FindPsdActivity.this, "验证码已发送至你的手机");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(FindPsdActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, mMap,Request.Method.POST);
        MyApplication.getmQueue().add(mPost);
    }

    /**
     * Checks in order: phone present, phone exactly 11 characters, code present, password present,
     * password at least 6 characters, stopping at the first failure. For example, phone "123" with
     * an empty code only shows the 11-digit prompt. The caller passes trimmed text.
     */
    private boolean InputOK(String phoneNum,String code,String psd){

        if(TextUtils.isEmpty(phoneNum)){
            PromptUtil.showToast(this, "请输入手机号");
            return false;
        }
        if(phoneNum.length()!=11){
            PromptUtil.showToast(this, "请输入11位手机号");
            return false;
        }
        if(TextUtils.isEmpty(code)){
            PromptUtil.showToast(this, "请输入验证码");
            return false;
        }
        if(TextUtils.isEmpty(psd)){
            PromptUtil.showToast(this, "请输入密码");
            return false;
        }
        if(psd.length()<6){
            PromptUtil.showToast(this, "请输入至少6位的新密码");
            return false;
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler's queue stops a running countdown so no tick touches the button
        // after the activity is destroyed.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
