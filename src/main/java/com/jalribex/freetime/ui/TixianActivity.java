/*
 * Withdraws from a balance to a bank card. The balance arrives as the "left" intent extra, a card
 * is picked in ChooseBankcardActivity and returned through onActivityResult, and the amount is
 * typed on an on-screen keypad whose keys all feed parseActionType, which keeps moneyStr and
 * tvMoney in step. The withdraw button checks card, amount and balance, then opens a pay-password
 * dialog; CheckPayPsd verifies the password, and if it is correct Tixian posts the request and on
 * success finishes with result code 10. mDialogWidget is shared by these callbacks and is
 * dismissed and nulled on success, on a wrong password or on cancel.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.network.entity.BankCard;
import com.fenmedex.network.entity.KeyboardEnum;
import com.fenmedex.network.request.user.TiXianRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.task.CheckPayPsd;
import com.jalribex.freetime.view.DialogWidget;
import com.jalribex.freetime.view.PayPasswordView;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TixianActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_choose_card)
    TextView tvChooseCard;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_fee_rate)
    TextView tvFeeRate;
    @Bind(R.id.btn_out)
    Button btnOut;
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
     * Balance as passed by the caller; it is shown unchanged and parsed as a double against the
     * amount when withdrawing.
     */
    private String left;
    /**
     * 提现金额
     */
    private String moneyStr = "";
    /**
     * 选择的银行卡
     */
    BankCard bankCardReturn;
    /**
     * Password dialog, set on each withdraw click that passes the checks and set back to null
     * after it is dismissed.
     */
    private DialogWidget mDialogWidget;
    private Intent forgetPaypsdIntent;

    /**
     * Sets the layout and title; the binding in onCreate only finds the views if this layout is
     * already in place when super.onCreate returns.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_tixian);
        setTitle("提现");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow super.onCreate, where the layout exists, and has to come before
        // tvLeft is used just below.
        ButterKnife.bind(this);
        // A missing extra gives null, which setText shows as empty text; the withdraw check later
        // parses this same string.
        left = getIntent().getStringExtra("left");
        tvLeft.setText(left);
    }

    @OnClick({R.id.btn_back, R.id.tv_choose_card, R.id.btn_out, R.id.pay_keyboard_one, R
            .id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id
            .pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id
            .pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_space, R.id
            .pay_keyboard_zero, R.id.pay_keyboard_del})
    @Override
    public void onClick(View view) {
        // Every bound button and key lands here; each keypad key only turns its view id into a
        // KeyboardEnum for parseActionType.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_choose_card:
                Intent intent = new Intent(this, ChooseBankcardActivity.class);
                // Request code 0 is not checked on return; onActivityResult acts on result code 10
                // alone.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_out:
                // Checks run in order: card, then a non-empty amount, then the balance, and the
                // first failure stops with a toast. Example: left "50" with moneyStr "80" fails
                // the balance check and clears the amount both in moneyStr and on screen, while
                // "50" against "50" passes, since only a strictly smaller balance is rejected.
                if (bankCardReturn == null) {
                    PromptUtil.showToast(this, "请选择银行卡");
                    return;
                } else if (TextUtils.isEmpty(moneyStr)) {
                    PromptUtil.showToast(this, "请输入提现金额");
                    return;
                } else if (Double.parseDouble(left) < Double.parseDouble(moneyStr)) {
                    PromptUtil.showToast(this, "零钱不足");
                    moneyStr = "";
                    tvMoney.setText(moneyStr);
                    return;
                }
                // The password view is built fresh on each click so it shows the current amount
                // text.
                mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                mDialogWidget.show();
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
            case R.id.pay_keyboard_space:
                // The space key is bound to the dian entry, which parseActionType treats as a
                // decimal point only if its value is ".".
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

    @Override
    public void widgetClick(View view) {
    }

    /**
     * 真正去提现
     */
    private void Tixian(final String password) {
        // The progress dialog stays up until one of the two callbacks closes it.
        PromptUtil.createDialog(this).show();
        TiXianRequest request = new TiXianRequest(this);
        request.setBankId(String.valueOf(bankCardReturn.getBankId()));
        request.setPayPassword(password);
        // The amount is read from tvMoney, which parseActionType sets to moneyStr after every
        // change, so the two match.
        request.setPrice(tvMoney.getText().toString());
        // The member id comes from shared preferences, not from this screen.
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new
                RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(final BaseResponse response) {
                // All UI work in the callbacks is posted with runOnUiThread so it runs on the main
                // thread whichever thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        // On success the dialog is closed and result code 10 is returned to the
                        // caller before finishing. A failed response only shows its message and
                        // leaves the password dialog up, and a null response just closes the
                        // progress dialog.
                        if (response != null && response.succeeded()) {
                            PromptUtil.showToast(TixianActivity.this, "申请提现成功");
                            mDialogWidget.dismiss();
                            mDialogWidget = null;
                            setResult(10);
                            finish();
                        } else if (response != null) {
                            PromptUtil.showToast(TixianActivity.this, response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        // On an error callback only the message is shown; the password dialog
                        // stays open.
                        PromptUtil.showToast(TixianActivity.this, errorResponse.msg);
                    }
                });
            }
        }).requestByPost(request);
    }

    /**
     * 解析KeyborderType
     */
    private void parseActionType(KeyboardEnum value) {
        // Add keys append to moneyStr under the rules below and delete removes from the end.
        // moneyStr is shown again at the end, unless a rule rejects the key with an early return
        // that leaves both unchanged.
        if (value.getType() == KeyboardEnum.ActionEnum.add) {
            // Any key is ignored once moneyStr has nine characters, the point included.
            if (moneyStr.length() == 9) {
                return;
            }
            if (value.getValue().equals(".")) {//点
                // A leading point becomes "0.", and a second point is ignored.
                if (TextUtils.isEmpty(moneyStr)) {
                    moneyStr = "0.";
                } else {
                    if (moneyStr.contains(".")) {
                        return;
                    } else {
                        moneyStr = moneyStr + value.getValue();
                    }
                }
            } else {//数字
                if (moneyStr.contains(".")) {//已经有点了
                    // The first decimal digit is appended as is, e.g. "12." plus "3" gives "12.3".
                    if (moneyStr.endsWith(".")) {
                        moneyStr = moneyStr + value.getValue();
                    } else {//已经有一位小数
                        // A further digit is appended and the result is reformatted to at most two
                        // decimals, rounded down. Example: "12.34" plus "5" gives "12.345", which
                        // formats back to "12.34", so the key has no visible effect. The pattern
                        // also drops trailing zeros, so "1.5" plus "0" gives "1.5".
                        moneyStr = moneyStr + value.getValue();
                        double number = Double.parseDouble(moneyStr);
                        // Locale.US symbols keep "." as the separator whatever the device locale,
                        // so Double.parseDouble can read the result later.
                        DecimalFormat df = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(2);  //保留两位小数
                        // Grouping size 0 keeps "," out of the string, which Double.parseDouble
                        // would reject.
                        df.setGroupingSize(0);  //不按千位分组
                        df.setRoundingMode(RoundingMode.FLOOR);  //向低位舍去
                        moneyStr = df.format(number);
                    }
                } else {
                    //如果第一个是0
                    if (TextUtils.isEmpty(moneyStr) && value.getValue().equals("0")) {
                        return;
                    } else {
                        moneyStr = moneyStr + value.getValue();
                    }
                }
            }
        } else if (value.getType() == KeyboardEnum.ActionEnum.delete) {
            // Deleting the only character empties the string, and deleting from an empty string
            // does nothing.
            if (moneyStr.length() == 1) {
                moneyStr = "";
            } else if (moneyStr.length() > 1) {
                moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                // A point left at the end goes with the deleted digit, e.g. "0.5" becomes "0." and
                // then "0", so moneyStr never ends in a point after a delete.
                if (moneyStr.endsWith(".")) {
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
            }
        }
        tvMoney.setText(moneyStr);
    }

    protected View getDecorViewDialog() {
        // Builds the password view with a title, the current amount and the currency sign; the
        // listener decides what happens once the password is entered.
        return PayPasswordView.getInstance().getDecorView("提现", tvMoney
                .getText().toString(), "¥", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(final String password) {
                // CheckPayPsd verifies the password first; only a correct result leads to the
                // withdrawal request, which is sent with that same password.
                new CheckPayPsd(TixianActivity.this).Check(password, new CheckPayPsd.CheckResult() {
                    @Override
                    public void isRight(boolean isTrue) {
                        if (isTrue) {
                            Tixian(password);
                        } else {//密码错误
                            // On a wrong password the password dialog is closed and an alert
                            // offers ForgetPaypsdActivity, which also finishes this screen; no
                            // listener for the retry button is set here.
                            mDialogWidget.dismiss();
                            mDialogWidget = null;
                            final MyAlertDialog dialog = new MyAlertDialog(TixianActivity.this);
                            dialog.setMessage("支付密码错误,请重试", 16, R.color.black, Gravity.CENTER);
                            dialog.setCancelButtonText("忘记密码");
                            dialog.setConfirmButtonText("重试");
                            dialog.setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    forgetPaypsdIntent = new Intent(TixianActivity.this, ForgetPaypsdActivity.class);
                                    startActivity(forgetPaypsdIntent);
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
                // Cancel only closes the dialog; the chosen card and the typed amount stay.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled, whatever the request code, and the card comes from the
        // "bankCard" extra.
        if (resultCode == 10) {
            bankCardReturn = (BankCard) data.getSerializableExtra("bankCard");
            // Shows the bank name followed by the last four characters of the card number, e.g.
            // "1234567890123456" shows as "(3456)" after the name. The substring needs a number at
            // least four characters long.
            tvChooseCard.setText(bankCardReturn.getBankName() + "(" + bankCardReturn
                    .getBankNo().substring(bankCardReturn.getBankNo().length() - 4, bankCardReturn.getBankNo()
                            .length()) + ")");
        }
    }
}
