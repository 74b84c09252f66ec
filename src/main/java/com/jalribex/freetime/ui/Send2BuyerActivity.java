/*
 * Collects an express number for the order passed in and posts it to the server. onCreate binds
 * the views, reads the ExpressEntity from the "entity" extra and shows its image, title and
 * content. onClick either closes the screen or, when the number field is not blank, calls Send.
 * Send shows a progress dialog and posts a form through the app-wide Volley queue. A reply with
 * status 200 returns RESULT_OK to the caller and finishes; the reserve field set in onCreate
 * supplies the order number and status for that form.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.ExpressEntity;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Send2BuyerActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.et_express_num)
    EditText etExpressNum;
    @Bind(R.id.btn_send)
    Button btnSend;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_send2_buyer);
        setTitle("发货");
    }

    @Override
    public void widgetClick(View v) {

    }


    ExpressEntity reserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before the setters below, or ivImage, tvName and tvContent are still
        // null.
        ButterKnife.bind(this);
        // A missing extra leaves reserve null and the next line fails; Send's parameters read this
        // field again later.
        reserve = (ExpressEntity) getIntent().getSerializableExtra("entity");
        Glide.with(this).load(reserve.getImage()).into(ivImage);
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
    }

    @OnClick({R.id.btn_back,R.id.btn_send})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // Because of trim, input made only of spaces counts as empty and shows the prompt
                // instead of sending.
                if (TextUtils.isEmpty(etExpressNum.getText().toString().trim())) {
                    PromptUtil.showToast(this, "请输入物流单号");
                } else {
                    Send();
                }
                break;
        }
    }

    private void Send() {
        PromptUtil.createDialog(this).show();
        // The anonymous subclass at the end of this call supplies the form body through getParams,
        // and the two listeners handle the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    // optInt gives 0 when status is absent, so such a reply takes the else branch
                    // and shows the server's message instead of finishing.
                    if (obj.optInt("status") == 200) {
                        PromptUtil.showToast(Send2BuyerActivity.this, "发货成功");
                        // RESULT_OK tells the starting activity that the update went through,
                        // before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        PromptUtil.showToast(Send2BuyerActivity.this, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is logged and reported to the user; the dialog has
                    // already been closed above.
                    e.printStackTrace();
                    PromptUtil.showToast(Send2BuyerActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the generic error toast and close the dialog; the
                // screen stays open so the user can send again.
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("orderNo", reserve.getOrderNo());
                params.put("expressNo", etExpressNum.getText().toString().trim());
                params.put("status", String.valueOf(reserve.getStatus()));
                params.put("act", "order_logistics");
                return params;
            }
        };
        // Volley delivers responses on the main thread, so both listeners can update views and
        // call finish.
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Holds the last parsed reply; only onResponse reads or writes it.
     */
    private JSONObject obj;
}
