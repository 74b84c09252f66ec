/*
 * Shows one checkbox for the shake setting, initialised from the IS_SHAKE shared-preference value.
 * A tap posts the opposite of the stored isShake to USER_PART, along with the member id. Only a
 * status of 200 saves the new value, flips isShake and checks the box. A non-200 status, an
 * unparsable reply or a network error sets the box back to isShake. isShake is the state shared
 * between the click handler and the response callbacks.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.CheckBox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSettingActivity extends BaseActivity {

    private CheckBox cb_shake;
    /**
     * The last value loaded from preferences or confirmed by the server; the checkbox may show
     * something else while a request is pending.
     */
    private boolean isShake;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_notice_setting);
        setTitle("通知设置");
        findViewById(R.id.btn_back).setOnClickListener(this);
        cb_shake = (CheckBox) findViewById(R.id.cb_shake);

        isShake = CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE);
        cb_shake.setChecked(isShake);
        cb_shake.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cb_shake:
                // Passing !isShake instead of the checkbox state ties the request to the confirmed
                // value. For example, a stored false sends isShake=1 even though the box has
                // already toggled itself.
                ChangeShake(!isShake);
                break;
            default:
                break;
        }
    }

    protected void ChangeShake(final boolean isChecked) {

        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {

                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, isChecked);
                        // The request was built with isChecked equal to !isShake, so flipping
                        // isShake here makes it equal isChecked.
                        isShake = !isShake;
                        cb_shake.setChecked(isChecked);
                    } else {
                        PromptUtil.showToast(NoticeSettingActivity.this, obj.optString("message"));
                        // Any rejected or failed request restores the box to the confirmed value,
                        // undoing the toggle the tap made.
                        cb_shake.setChecked(isShake);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb_shake.setChecked(isShake);
                    PromptUtil.showToast(NoticeSettingActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(NoticeSettingActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
                cb_shake.setChecked(isShake);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();


                params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // The server receives the flag as "1" or "0", not as a boolean string.
                params.put("isShake", String.valueOf(isChecked ? 1 : 0));
                params.put("act", "item_edit");

                return params;
            }

        };
        MyApplication.getmQueue().add(stringRequest);


    }
}
