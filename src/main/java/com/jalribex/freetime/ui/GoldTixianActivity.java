/*
 * Handles a gold withdrawal. The balance handed over by GoldActivity is shown, the typed amount is
 * checked against it, and a pay-password dialog is opened. Confirming the password runs
 * CheckPayPsd. A correct password leads to Tixian, which POSTs the amount and password and
 * finishes the screen on status 200. A wrong one shows a dialog offering a password reset.
 * mDialogWidget holds the open password dialog between onClick and its callbacks and is nulled
 * whenever the dialog is dismissed.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckPayPsd;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.DialogWidget;
import com.jalribex.freetime.view.PayPasswordView;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldTixianActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.btn_out)
    Button btnOut;
    private Intent i;
    /**
     * Balance string from the goldenLeft extra. If the extra is absent it is null, and the parse
     * in onClick then fails into the invalid-amount toast.
     */
    String goldenLeft;
    /**
     * Non-null only while the password dialog is showing; each callback dismisses the dialog
     * before dropping the reference.
     */
    private DialogWidget mDialogWidget;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_gold_tixian);
        setTitle("金币提现");
        // Read here, but shown in tvLeft only after ButterKnife has bound the views in onCreate.
        goldenLeft = getIntent().getStringExtra("goldenLeft");
    }

    @Override
    public void widgetClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // goldenLeft is assigned only in initWidget, so this shows the balance only if initWidget
        // has already run.
        tvLeft.setText(goldenLeft);
    }

    @OnClick({R.id.btn_back, R.id.btn_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                // A blank or whitespace-only entry stops here, before any parsing.
                if (TextUtils.isEmpty(this.etNum.getText().toString().trim())) {
                    PromptUtil.showToast(GoldTixianActivity.this, "请输入提现数量");
                    break;
                }
                int num;
                int left;
                // Both strings are parsed in one try block, so a non-numeric amount or balance
                // gives the same invalid-amount toast and opens no dialog.
                try {
                    num = Integer.parseInt(etNum.getText().toString().trim());
                    left = Integer.parseInt(goldenLeft);
                } catch (NumberFormatException e) {
                    PromptUtil.showToast(GoldTixianActivity.this, "提现数量无效");
                    break;
                }
                // Example: with a balance of "50", an input of "60" gives the low-balance toast,
                // while "30" or "50" opens the password dialog because equal amounts pass.
                if (num > left) {
                    PromptUtil.showToast(GoldTixianActivity.this, "金币余额不足");
                } else {
                    mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                    mDialogWidget.show();
                }
                break;
        }
    }

    protected View getDecorViewDialog() {
        // The dialog view shows the trimmed amount from etNum; its listener receives either the
        // typed password or a cancel.
        return PayPasswordView.getInstance().getDecorView(
                "金币提现",
                etNum.getText().toString().trim(),
                "数量:",
                this, new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(final String password) {
                        CheckPayPsd checkPayPsd = new CheckPayPsd(GoldTixianActivity.this);
                        // The result of the password check arrives through this callback, so the
                        // withdrawal request is sent only after CheckPayPsd reports a match.
                        checkPayPsd.Check(password, new CheckPayPsd.CheckResult() {
                            @Override
                            public void isRight(boolean isright) {
                                if (isright) {
                                    mDialogWidget.dismiss();
                                    mDialogWidget = null;
                                    // The amount is read from etNum again here rather than carried
                                    // over from onClick, so it is whatever the field holds at
                                    // confirmation.
                                    Tixian(password, etNum.getText().toString().trim());

                                } else {
                                    mDialogWidget.dismiss();
                                    mDialogWidget = null;
                                    // Only the cancel button gets a listener in this code; it
                                    // opens ForgetPaypsdActivity and finishes this screen.
                                    final MyAlertDialog dialog = new MyAlertDialog(GoldTixianActivity.this);
                                    dialog.setMessage("支付密码错误,请重试", 16, R.color.black, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    dialog.setCancelButtonText("忘记密码");
                                    dialog.setConfirmButtonText("重试");
                                    dialog.setOnCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            i = new Intent(GoldTixianActivity.this, ForgetPaypsdActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                    }

                });
    }

    private void Tixian(final String password, final String num) {
        PromptUtil.createDialog(this).show();

        // Volley takes the POST body from getParams below, so the four values travel as form
        // parameters to URL.USER_PART.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            // Stays null when the body is not valid JSON, which the status check below treats as a
            // failed withdrawal.
            JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(GoldTixianActivity.this, "提现成功");
                    // Finishing closes this screen; when GoldActivity resumes, it fetches the
                    // balance again.
                    finish();
                } else {
                    PromptUtil.showToast(GoldTixianActivity.this, "提现失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                // Closing the progress dialog here as well means a failed request does not leave
                // it showing.
                PromptUtil.closeProgressDialog();
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("payPassword", password);
                params.put("gold", num);
                params.put("act", "gold_withdraw");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }
}
