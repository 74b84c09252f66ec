/*
 * Edits a contact's remark. The target ID, the list position and the current name come in as
 * intent extras, and the name fills the field. Saving posts update_make with the trimmed text. On
 * status 200 the activity returns result code 0 with position and markName so the caller can
 * update that entry, while back returns code 1 with no data.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNameActivity extends BaseActivity {

    private EditText et_name;
    private String userName;
    private String mTargetId;
    /**
     * Returned unchanged so the caller knows which entry to update; defaults to 0 when the extra
     * is missing.
     */
    int position;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle("修改备注");
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        mTargetId = getIntent().getStringExtra("mTargetId");
        position = getIntent().getIntExtra("position", 0);
        userName = getIntent().getStringExtra("userName");
        et_name = findViewById(R.id.et_name);
        et_name.setText(userName);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.setResult(1);
                SetNameActivity.this.finish();
                break;
            case R.id.btn_save:
                // Blank or whitespace-only input skips the request silently, with no prompt.
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ChangeName();
                }
                break;
        }
    }

    private void ChangeName() {
        PromptUtil.createDialog(this).show();

        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other status, or a body that fails to parse, leaves the screen open with the
                // dialog already closed.
                if (obj != null && obj.optInt("status") == 200) {

                    PromptUtil.showToast(SetNameActivity.this, "备注成功");
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("markName", et_name.getText().toString().trim());
                    SetNameActivity.this.setResult(0, intent);
                    SetNameActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            // Volley calls this when encoding the POST body, so the remark is read from the field
            // at send time.
            @Override
            protected Map<String, String> getParams() {
                return getParam();
            }
        };
        MyApplication.getmQueue().add(request);

    }

    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("makeId", mTargetId);
        map.put("remark", et_name.getText().toString().trim());
        map.put("act", "update_make");
        return map;
    }

}
