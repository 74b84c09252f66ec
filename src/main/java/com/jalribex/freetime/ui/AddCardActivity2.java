/*
 * Second step of adding a bank card. It names the bank from the card number's first six digits,
 * then takes the reserved phone number. The user must tick the agreement box before
 * AddCardActivity3 opens for a result, receiving the phone, card number and isFirstAdd flag. The
 * agreement text opens in its own screen. Result code 10 from the next step is passed back up so
 * the earlier step closes as well.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AssetsBankInfo;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.HashMap;

import org.json.JSONObject;

public class AddCardActivity2 extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_card_type)
    TextView tvCardType;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;
    @Bind(R.id.tv_xieyi)
    TextView tv_xieyi;
    /**
     * launchIntent is reassigned on each click that opens a screen, so it only ever holds the most
     * recent one.
     */
    Intent launchIntent;

    /**
     * Set in onCreate from the "bankNum" extra; onClick reads the extra again rather than this
     * field.
     */
    String bankNum;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card2);
        setTitle("添加银行卡");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The caller must pass "bankNum"; the substring below dereferences it.
        bankNum = getIntent().getStringExtra("bankNum");

        // The first six characters are parsed as a long for the bank lookup; for "123456789012"
        // the key is 123456. A number shorter than six characters, or one with a non-digit in that
        // prefix, throws.
        String bankName = AssetsBankInfo.getNameOfBank(this, Long.parseLong(bankNum.substring(0, 6)));
        tvCardType.setText(bankName);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_next, R.id.tv_xieyi})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // An empty field or a trimmed length other than 11 is rejected; only the length is
                // tested, and the untrimmed text is what gets passed on.
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().trim().length() != 11) {
                    PromptUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                // The phone check comes first, so a wrong phone is reported even when the box is
                // unticked.
                if (!cb_agree.isChecked()) {
                    PromptUtil.showToast(this, "你已拒绝用户协议");
                    return;
                }
                launchIntent = new Intent(AddCardActivity2.this, AddCardActivity3.class);
                launchIntent.putExtra("phone", etPhone.getText().toString());
                // The card number is forwarded straight from this screen's launch extra;
                // isFirstAdd defaults to false when absent.
                launchIntent.putExtra("bankNum", getIntent().getStringExtra("bankNum"));
                launchIntent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                startActivityForResult(launchIntent, 10);
                break;
            case R.id.tv_xieyi:
                launchIntent = new Intent(AddCardActivity2.this, PayXieYiActivity.class);
                startActivity(launchIntent);
                break;
        }
    }

    private void CheckNum() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("bankNo", bankNum);
        params.put("mobile", etPhone.getText().toString());
        params.put("act", "check_bankCard");

        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    if (response.optInt("verifystatus") == 0) {
                        Intent intent = new Intent(AddCardActivity2.this, AddCardActivity3.class);
                        intent.putExtra("phone", etPhone.getText().toString());
                        intent.putExtra("bankNum", getIntent().getStringExtra("bankNum"));
                        intent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                        startActivityForResult(intent, 10);
                    }
                    else {
                        PromptUtil.showToast(AddCardActivity2.this, "预留手机号错误");
                    }
                }
                else {
                    PromptUtil.showToast(AddCardActivity2.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(AddCardActivity2.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing code 10 up before finishing makes AddCardActivity's onActivityResult close that
        // screen too.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
