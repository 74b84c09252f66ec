/*
 * Payment screen that moves an amount from the member's wallet to another user. The recipient's
 * name, avatar, token and a starting balance come from the launching intent, and getWallet then
 * refreshes the balance from the server. The amount is typed on an on-screen keypad that
 * parseActionType turns into moneyStr, using isEnough to keep it within the balance. Pressing pay
 * checks that a payment password exists, shows the password dialog built by getDecorViewDialog,
 * verifies the password and only then calls Pay2Other, which posts moneyStr and token and closes
 * the screen on success.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.KeyboardEnum;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.interfaces.DialogViewClickListener;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckIsHasPsd;
import com.jalribex.freetime.task.CheckPayPsd;
import com.jalribex.freetime.view.DialogWidget;
import com.jalribex.freetime.view.PayPasswordView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账付款页面
 */
public class Pay2OthersActivity extends BaseActivity {
    /**
     * These views are filled in by the generated ViewBinder when ButterKnife.bind runs in
     * onCreate; they are null before that call and after unbinding.
     */
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_avator)
    ImageView ivAvator;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_pay)
    Button btnPay;

    /**
     * Kept as a field so the dialog's own button listeners can reach and dismiss it after it has
     * been built.
     */
    MaterialDialog mMaterialDialog;
    @Bind(R.id.pay_keyboard_one)
    ImageView payKeyboardOne;
    @Bind(R.id.pay_keyboard_two)
    ImageView payKeyboardTwo;
    @Bind(R.id.pay_keyboard_three)
    ImageView payKeyboardThree;
    @Bind(R.id.pay_keyboard_four)
    ImageView payKeyboardFour;
    @Bind(R.id.pay_keyboard_five)
    ImageView payKeyboardFive;
    @Bind(R.id.pay_keyboard_sex)
    ImageView payKeyboardSex;
    @Bind(R.id.pay_keyboard_seven)
    ImageView payKeyboardSeven;
    @Bind(R.id.pay_keyboard_eight)
    ImageView payKeyboardEight;
    @Bind(R.id.pay_keyboard_nine)
    ImageView payKeyboardNine;
    @Bind(R.id.pay_keyboard_space)
    ImageView payKeyboardSpace;
    @Bind(R.id.pay_keyboard_zero)
    ImageView payKeyboardZero;
    @Bind(R.id.pay_keyboard_del)
    ImageView payKeyboardDel;
    /**
     * The amount as typed, at most 8 characters, with an optional single point and at most two
     * fraction digits; it is both shown in tvMoney and sent as the price.
     */
    private String moneyStr = "";
    /**
     * left is the balance as a string and is parsed by isEnough on every check; token comes from
     * the intent and is sent unchanged with the payment.
     */
    String left, token;
    /**
     * The open password dialog, or null when none is showing; every path that dismisses it also
     * nulls it so later checks see that it is closed.
     */
    private DialogWidget mDialogWidget;

    /**
     * Sets the layout that holds every view the binder looks up.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay2_others);
        setTitle("安全支付");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen after the layout is in place, otherwise findRequiredView in the
        // ViewBinder fails for every id.
        ButterKnife.bind(this);
        // This intent balance is only a starting value that isEnough can use until getWallet's
        // response replaces it.
        left = getIntent().getStringExtra("left");
        token = getIntent().getStringExtra("token");
        tvName.setText(getIntent().getStringExtra("name"));
        // Glide loads the avatar asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("faceImage")).into(ivAvator);
        tvLeft.setText(left);
        // Started last, after the views are bound, because its response writes into tvLeft.
        getWallet();
    }

    /**
     * Fetches the current wallet balance with a GET request whose query carries the member id from
     * shared preferences and act=wallet_detail.
     */
    private void getWallet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "wallet_detail");
        JsonUTF8Request userInfoRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(com.fenmedex.network.URL.USER_PART, map), null, response -> {
            LogUtil.i(response.toString());
            PromptUtil.closeProgressDialog();
            // Only status 200 updates state; both left and the label change together so that the
            // limit isEnough checks matches what is on screen.
            if (response.optInt("status") == 200) {
                left = response.optString("wallet");
                tvLeft.setText(response.optString("wallet"));
                // The guarantee flag is stored as an int in shared preferences for use elsewhere;
                // this class never reads it.
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.optInt("isGuarantee"));
            } else {
                // Any other status shows the server's message text and keeps the previous balance.
                PromptUtil.showToast(this, response.optString("message"));

            }
        }, error -> {
            // On a transport failure only a toast appears, and left keeps the intent value.
            PromptUtil.showToast(this, R.string.Network_error);
        });
        MyApplication.getmQueue().add(userInfoRequest);
    }

    /**
     * Left empty; clicks on this screen arrive through onClick, which the generated binder
     * registers.
     */
    @Override
    public void widgetClick(View v) {
    }

    /**
     * Single entry point for every bound click: back closes the screen, pay starts the password
     * flow, and each keypad key is turned into a KeyboardEnum for parseActionType.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_space, R.id.pay_keyboard_zero, R.id.pay_keyboard_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pay:
                // Checks the displayed text rather than moneyStr; the two hold the same value
                // because parseActionType always writes moneyStr into tvMoney.
                if (TextUtils.isEmpty(tvMoney.getText().toString().trim())) {
                    PromptUtil.showToast(this, "请输入转账金额");
                } else {
                    // The password check runs before any dialog appears, so a user without a
                    // payment password is sent to set one instead of seeing the password entry.
                    new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
                        @Override
                        public void isSeted(boolean hasSet) {
                            if (hasSet) {
                                // Building and showing the dialog is posted with runOnUiThread, so
                                // it happens on the main thread whichever thread delivers the
                                // check result.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialogWidget = new DialogWidget(Pay2OthersActivity.this, getDecorViewDialog());
                                        mDialogWidget.show();
                                    }
                                });
                            } else {
                                // Tapping the confirm button opens SetPaypsdActivity1; this screen
                                // stays open underneath.
                                showDialog("你还没有设置支付密码，是否前去设置？", "去设置", R.color.green_light, new DialogViewClickListener() {
                                    @Override
                                    public void OnClickListener(int position) {
                                        Intent intent = new Intent(Pay2OthersActivity.this, SetPaypsdActivity1.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.pay_keyboard_one:
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:
                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                parseActionType(KeyboardEnum.nine);
                break;
            // The space key is handled as KeyboardEnum.dian.
            case R.id.pay_keyboard_space:
                parseActionType(KeyboardEnum.dian);
                break;
            case R.id.pay_keyboard_zero:
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
        }
    }

    /**
     * 处理点击的按钮的事件
     */
    private void parseActionType(KeyboardEnum keyboardEnum) {
        // Add actions go through four cases: the 8-character cap, a point, a digit after a point,
        // and a digit in the integer part.
        if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.add) { //当点击操作是添加的时候
            // The cap applies to every added character, including the point, so "12345.67" accepts
            // nothing more.
            if (moneyStr.length() == 8) {
                return;
            }
            if (keyboardEnum.getValue().equals(".")) { //当点击的是小点的时候
                if (TextUtils.isEmpty(moneyStr)) {
                    // A point typed first becomes "0." so the string always has a leading digit
                    // and parses as a number.
                    moneyStr = "0" + ".";
                } else if (moneyStr.contains(".")) {
                    // A second point is ignored, so moneyStr never holds more than one.
                    return;
                } else {
                    moneyStr = moneyStr + keyboardEnum.getValue();
                }
            } else if (moneyStr.contains(".")) { //当里面包含小点的时候
                if (moneyStr.endsWith(".")) { //输入点之后开始输入小数的时候

                    // The first fraction digit is checked together with the string it is
                    // appended to. "12.5" parses as 12.5.
                    if (isEnough(moneyStr + keyboardEnum.getValue())) { //当输入的钱是不足的时候，不予添加
                        moneyStr = moneyStr + keyboardEnum.getValue();
                    }
                } else {
                    // Digit after at least one fraction digit: the longer value is appended only
                    // if the balance allows, then DecimalFormat rewrites it with US symbols, no
                    // grouping and at most two fraction digits, rounded down. With "12.34" plus
                    // "5", "12.345" becomes "12.34". With "12.3" plus "0", "12.30" becomes "12.3",
                    // because no minimum fraction digits are set.
                    if (isEnough(moneyStr + keyboardEnum.getValue())) { //当输入的钱是不足的时候，不予添加
                        moneyStr = moneyStr + keyboardEnum.getValue();
                    }
                    double moneyDouble = Double.parseDouble(moneyStr);
                    DecimalFormat format = new DecimalFormat();
                    format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                    format.setMaximumFractionDigits(2);
                    format.setGroupingSize(0);
                    format.setRoundingMode(RoundingMode.FLOOR);
                    moneyStr = format.format(moneyDouble);

                }

            } else {
                // A 0 as the first character is ignored, so the integer part never starts with 0;
                // a fraction below one is typed as point first, giving "0.".
                if (TextUtils.isEmpty(moneyStr) && keyboardEnum.getValue().equals("0")) {
                    return;
                } else {
                    moneyStr = moneyStr + keyboardEnum.getValue();
                    // Unlike the fraction cases, going over the balance here clears the whole
                    // amount. With left "50" and moneyStr "5", pressing 1 gives "51", which fails
                    // isEnough and resets the field to empty after the toast.
                    if (!isEnough(moneyStr)) { //当输入的钱是不足的时候，不予添加
                        moneyStr = "";
                        tvMoney.setText("");
                    }
                }
            }
        } else if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.delete) { //当点击操作是删除的时候
            // With one character the field empties, and an empty field stays unchanged.
            if (moneyStr.length() == 1) {
                moneyStr = "";
            } else if (moneyStr.length() > 1) {
                moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                // A point left at the end is removed too, so "0.5" becomes "0." and then "0", and
                // the fraction branch never sees a bare point after a delete.
                if (moneyStr.endsWith(".")) {
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
            }
        }
        // Every path that does not return early ends here, so the display always matches moneyStr.
        tvMoney.setText(moneyStr);
    }

    /**
     * 当输入的钱是否足够
     *
     * @param moneyInput 输入的钱的多少
     */
    private boolean isEnough(String moneyInput) {
        // left is re-parsed on each call, so a balance refreshed by getWallet takes effect on the
        // next key press.
        double maxValue = Double.parseDouble(left);
        double inputValue = Double.parseDouble(moneyInput);

        // Equal values pass, so the whole balance can be entered.
        if (maxValue < inputValue) {
            PromptUtil.showToast(this, "零钱不足");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the transfer as a form POST to URL.USER_PART with act=user_payment after showing a
     * progress dialog; it runs only after CheckPayPsd reports the password as correct.
     */
    private void Pay2Other() {
        PromptUtil.createDialog(this).show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                URL.USER_PART, new Response.Listener<String>() {
            JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // If the body is not valid JSON, obj stays null and the code below falls through
                // to the failure toast.
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The password dialog is closed on any server reply, whether or not the transfer
                // succeeded.
                if (mDialogWidget != null) {
                    mDialogWidget.dismiss();
                    mDialogWidget = null;
                }
                // Only status 200 counts as success; the screen then finishes, so a second payment
                // needs a new launch.
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(Pay2OthersActivity.this, "转账成功");
                    finish();
                } else {
                    PromptUtil.showToast(Pay2OthersActivity.this, "网络异常,请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the password dialog is left open, so the user can confirm
                // again without retyping the amount.
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("price", moneyStr);
                params.put("token", token);
                params.put("act", "user_payment");
                return params;
            }
        };
        MyApplication.getmQueue().add(postRequest);

    }

    /**
     * Builds the password entry view shown inside DialogWidget, with the currently displayed
     * amount as the sum to confirm and callbacks for confirm and cancel.
     */
    protected View getDecorViewDialog() {
        PayPasswordView passwordView = PayPasswordView.getInstance();
        return passwordView.getDecorView("转账", tvMoney.getText().toString(), "¥", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The existence check runs again on confirm, so a password removed since the pay
                // tap still leads to the set-password prompt.
                new CheckIsHasPsd(Pay2OthersActivity.this).Check(new CheckIsHasPsd.CheckResult() {
                    @Override
                    public void isSeted(boolean hasSet) {
                        if (hasSet) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The typed password is sent to CheckPayPsd, and only a result
                                    // of true goes on to Pay2Other.
                                    new CheckPayPsd(Pay2OthersActivity.this).Check(password
                                            , new CheckPayPsd.CheckResult() {
                                                @Override
                                                public void isRight(boolean right) {
                                                    if (right) {
                                                        Pay2Other();
                                                    } else {
                                                        // A wrong password closes the entry dialog before
                                                        // the message appears, so the two dialogs are never
                                                        // shown together.
                                                        mDialogWidget.dismiss();
                                                        mDialogWidget = null;
                                                        mMaterialDialog = new MaterialDialog(Pay2OthersActivity.this)
                                                                .setTitle("提示")
                                                                .setMessage("支付密码错误,请重试")
                                                                .setPositiveButton("忘记密码", new View.OnClickListener() {
                                                                    // This positive button dismisses the message and
                                                                    // builds a fresh password dialog, which returns the
                                                                    // user to password entry.
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        mMaterialDialog.dismiss();
                                                                        mDialogWidget = new DialogWidget(Pay2OthersActivity.this, getDecorViewDialog());
                                                                        mDialogWidget.show();
                                                                    }
                                                                })
                                                                .setNegativeButton("重试", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // This negative button only closes the message,
                                                                        // which leaves no password dialog on screen.
                                                                        mMaterialDialog.dismiss();
                                                                    }
                                                                });
                                                        mMaterialDialog.show();
                                                    }
                                                }
                                            });
                                }
                            });

                        } else {
                            // The password dialog is closed on the main thread and nulled before
                            // the set-password prompt is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialogWidget != null) {
                                        mDialogWidget.dismiss();
                                        mDialogWidget = null;
                                    }
                                }
                            });
                            showDialog("你还没有设置支付密码，是否前去设置？", "去设置", R.color.green_light, new DialogViewClickListener() {
                                @Override
                                public void OnClickListener(int position) {
                                    Intent intent = new Intent(Pay2OthersActivity.this, SetPaypsdActivity1.class);
                                    startActivity(intent);
                                }
                            });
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
}
