/*
 * Shows the user's gold balance and leads on to spending or withdrawing it. Every onResume calls
 * getGold, which queues a GET request. Its response fills goldLeft, the balance text and
 * isBachelordom, and onClick reads those two fields to decide whether the withdrawal screen may
 * open. Because the fetch repeats on each resume, the balance is reloaded whenever this screen
 * comes back into view, for example after GoldTixianActivity finishes.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GoldActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_out)
    Button btnOut;
    @Bind(R.id.btn_tixian)
    Button btnTixian;
    /**
     * Reused for whichever screen onClick starts; it carries nothing from one click to the next.
     */
    Intent i;
    /**
     * Stays 0 until a balance response arrives; only the value 1 blocks withdrawal.
     */
    int isBachelordom;
    /**
     * Balance as the server's string; null until the first successful response, which onClick
     * treats the same as having no gold.
     */
    String goldLeft;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_gold);
        setTitle("金币管理");
    }

    @Override
    public void widgetClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_out, R.id.btn_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                i = new Intent(GoldActivity.this, ChooseGoldActivity.class);
                startActivity(i);
                break;
            case R.id.btn_tixian:
                // Example: a response with isBachelordom 1 stops here with a toast even when gold
                // is 500; the balance is looked at only after this check passes.
                if (isBachelordom ==1){
                    PromptUtil.showToast(this,"未注册单身墙,无法提现");
                }else {
                    // A null or empty balance (no response yet) or the string "0" gives the
                    // low-balance toast, while "25" passes and opens GoldTixianActivity.
                    if (TextUtils.isEmpty(goldLeft) || Integer.parseInt(goldLeft) == 0) {
                        PromptUtil.showToast(this, "金币余额不足");
                    } else {
                        i = new Intent(GoldActivity.this, GoldTixianActivity.class);
                        // Passed as a string under the key GoldTixianActivity reads back; that
                        // screen parses it again to compare with the amount entered.
                        i.putExtra("goldenLeft",goldLeft);
                        startActivity(i);
                    }
                }
                break;
        }
    }

    private void getGold() {

        // The progress dialog is closed on both the success and the error path of the request.
        PromptUtil.createDialog(this).show();

        HashMap<String, String> param = new HashMap<>();
        // The member id comes from shared preferences, and act selects the balance query; both are
        // handed to URL.getUrl to build the GET address.
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "user_gold");

        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // A non-200 status is treated like a network error and leaves goldLeft and
                        // isBachelordom at their previous values.
                        if (response.optInt("status") == 200) {
                            goldLeft = response.optString("gold");
                            tvLeft.setText(goldLeft);
                            isBachelordom = response.optInt("isBachelordom");
                        } else {
                            PromptUtil.showToast(GoldActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(GoldActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance shown follows withdrawals made in
        // GoldTixianActivity.
        getGold();
    }

}
