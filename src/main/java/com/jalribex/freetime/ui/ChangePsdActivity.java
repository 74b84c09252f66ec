/*
 * Changes the user's password. widgetClick reads the three fields and InputOK validates them
 * locally; only then is a form POST with act item_edit sent to the user endpoint. A progress
 * dialog stays up for the request and is closed by both callbacks. On status 200 the new password
 * is written to shared preferences and the screen closes. Any other reply, including one that is
 * not JSON, shows a failure toast.
 */
package com.jalribex.freetime.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 修改密码
public class ChangePsdActivity extends BaseActivity {
    private EditText et_psd_old, et_psd, et_psd_con;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_psd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        setTitle("修改密码");
        et_psd_old = (EditText) findViewById(R.id.et_psd_old);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_psd_con = (EditText) findViewById(R.id.et_psd_con);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_sure:
                // Captured as final locals because the anonymous listener and getParams read them
                // after this method has returned.
                final String old_pwd = et_psd_old.getText().toString();
                final String new_pwd = et_psd.getText().toString();
                final String new_pwd_con = et_psd_con.getText().toString();
                if (!InputOK(old_pwd, new_pwd, new_pwd_con)) {
                    break;
                }
                // Shown only after validation passes, so rejected input never leaves a dialog
                // open.
                PromptUtil.createDialog(this).show();
                StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                        new Response.Listener<String>() {
                            // Stays null when the body cannot be parsed as JSON. Each click builds
                            // a new listener, so no earlier reply carries over.
                            private JSONObject obj;

                            @Override
                            public void onResponse(String response) {
                                LogUtil.i(response.toString());
                                PromptUtil.closeProgressDialog();
                                try {
                                    obj = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // An unparsable body and a non-200 status both end in the failure
                                // toast.
                                if (obj != null && obj.optInt("status") == 200) {
                                    // Keeps the stored password in step with the server, so later
                                    // reads of USER_PSD see the new one.
                                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, new_pwd);
                                    ChangePsdActivity.this.finish();
                                    PromptUtil.showToast(ChangePsdActivity.this, "修改成功");
                                } else {
                                    PromptUtil.showToast(ChangePsdActivity.this, "修改失败");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley sends these as the POST form body. new_pwd_con equals new_pwd
                        // here because InputOK has already compared them.
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        params.put("password", new_pwd_con);
                        params.put("act", "item_edit");
                        return params;
                    }
                };

                MyApplication.getmQueue().add(jsonObjectRequest);

                break;
            default:
                break;
        }
    }


    /**
     * Checks run in this order and stop at the first failure, each with its own toast: empty old,
     * empty new, empty confirmation, mismatch, then new equal to old. For example, old "a1", new
     * "b2" and confirm "b3" fails on the mismatch and clears both new fields.
     */
    private boolean InputOK(String oldPsd, String newPsd, String newPsd_con) {
        if (TextUtils.isEmpty(oldPsd)) {
            PromptUtil.showToast(this, "请输入旧密码");
            return false;
        } else if (TextUtils.isEmpty(newPsd)) {
            PromptUtil.showToast(this, "请输入新密码");
            return false;
        } else if (TextUtils.isEmpty(newPsd_con)) {
            PromptUtil.showToast(this, "请再次输入密码");
            return false;
        } else if (!newPsd.equals(newPsd_con)) {
            PromptUtil.showToast(this, "两次密码不一致");
            // Both new-password fields are cleared so the user retypes them as a pair; the old
            // password is kept.
            et_psd.setText("");
            et_psd_con.setText("");
            return false;
        }else if (oldPsd.equals(newPsd)) {
            PromptUtil.showToast(this, "新密码不可与旧密码一致");
            et_psd.setText("");
            et_psd_con.setText("");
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
}
