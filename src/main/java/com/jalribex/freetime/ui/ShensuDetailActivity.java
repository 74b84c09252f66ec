/*
 * Loads one order's appeal from the skill endpoint and shows it, and lets the seller refuse an
 * open appeal. initWidget reads the extras and calls getDetail. A status 200 answer is parsed with
 * Gson into ShensuDetail and drawn by show, which also decides whether the refuse button is
 * visible. refuse posts the refusal and then calls getDetail again, so the screen and the button
 * follow the server's new state.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ShensuDetailAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.ShensuDetail;
import com.jalribex.freetime.net.JsonUTF8Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An order's appeal: the order, and what buyer, seller and platform said about it. The seller
 * (extra "showJujue") may refuse the appeal. The order is the extra "orderNum".
 */
public class ShensuDetailActivity extends BaseActivity {
    /** appealStatus of an appeal that waits for the seller. */
    private static final int APPEAL_OPEN = 1;

    /**
     * Order number from the "orderNum" extra, sent as "orderNo" by both requests.
     */
    private String orderNo;
    private boolean showJujue;
    private View btnJujue;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shensu_detail);
        setTitle("申诉详情");
        orderNo = getIntent().getStringExtra("orderNum");
        showJujue = getIntent().getBooleanExtra("showJujue", false);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnJujue = findViewById(R.id.btn_jujue);
        btnJujue.setOnClickListener(this);
        getDetail();
    }

    /**
     * Shows a progress dialog that both the response and the error listener close; the params go
     * into the GET URL through URL.getUrl, with the user id read from shared preferences.
     */
    private void getDetail() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "appeal_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PromptUtil.closeProgressDialog();
                        // The whole response object is mapped onto ShensuDetail only on status
                        // 200; any other status shows the server's message and leaves the screen
                        // as it was.
                        if (response.optInt("status") == 200) {
                            show(new Gson().fromJson(response.toString(), ShensuDetail.class));
                        } else {
                            PromptUtil.showToast(ShensuDetailActivity.this, response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                // On a network error nothing is reloaded, so the previous content stays on screen.
                PromptUtil.showToast(ShensuDetailActivity.this, R.string.Network_error);
            }
        });
        // Both requests go through the application's shared Volley queue.
        MyApplication.getmQueue().add(request);
    }

    /**
     * Any appealStatus other than APPEAL_OPEN is shown as handled by the seller.
     */
    private void show(ShensuDetail detail) {
        ((TextView) findViewById(R.id.tv_name)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.tv_total)).setText("¥" + detail.getTotal());
        ((TextView) findViewById(R.id.tv_state)).setText(detail.getAppealStatus() == APPEAL_OPEN ? "申诉中" : "卖家已处理");
        Glide.with(this).load(detail.getSkillImage()).placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into((ImageView) findViewById(R.id.iv_image));
        ((ListView) findViewById(R.id.lv_shensu)).setAdapter(new ShensuDetailAdapter(this, detail.getAppealList()));
        // The refuse button shows only when the caller asked for it and the appeal still waits;
        // for example, showJujue true with appealStatus 2 keeps it hidden. This runs after every
        // load, so the button hides once a reload no longer reports status 1.
        btnJujue.setVisibility(showJujue && detail.getAppealStatus() == APPEAL_OPEN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_jujue:
                refuse();
                break;
        }
    }

    /** The seller refuses the appeal; the platform then decides. */
    private void refuse() {
        // Posts the refusal as form fields from getParams, which Volley reads when it builds the
        // request body.
        PromptUtil.createDialog(this).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so the JSONException path still leaves it
                // closed.
                PromptUtil.closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    PromptUtil.showToast(ShensuDetailActivity.this,
                            obj.optInt("status") == 200 ? "已拒绝申诉" : obj.optString("message"));
                    // Reloads whether or not the status was 200, so the state text and button
                    // follow the server's answer either way.
                    getDetail();
                } catch (JSONException e) {
                    PromptUtil.showToast(ShensuDetailActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ShensuDetailActivity.this, R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("orderNo", orderNo);
                params.put("act", "appeal_refuse");
                return params;
            }
        };
        MyApplication.getmQueue().add(request);
    }
}
