/*
 * Second step of choosing a six-digit payment password: the user re-enters the digits on an
 * on-screen keypad, and the result is compared with the first entry passed in the intent extra
 * "psd". Key presses go through onClick to parseActionType, which appends to or trims mList, and
 * updateUi mirrors mList into the six pay boxes. On confirm the digits are joined into payValue. A
 * mismatch clears everything for another try, while a match sends the password through
 * UpdatePayPsd and, on success, returns result code 10 and closes. mList is the only record of the
 * typed digits, and the boxes are redrawn from it after each change.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.network.entity.KeyboardEnum;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.task.UpdatePayPsd;

import java.util.ArrayList;

/**
 * Reuses the activity_check_paypsd layout, adapting it by changing the prompt text and making the
 * confirm button visible.
 */
@SuppressLint("InflateParams")
public class SetPaypsdActivity2 extends BaseActivity {

    @Bind(R.id.btn_psd_ok)
    Button btn_psd_ok;
    @Bind(R.id.btn_back)
    Button         btnBack;
    @Bind(R.id.tv_type)
    TextView       tvType;
    @Bind(R.id.pay_box1)
    TextView       payBox1;
    @Bind(R.id.pay_box2)
    TextView       payBox2;
    @Bind(R.id.pay_box3)
    TextView       payBox3;
    @Bind(R.id.pay_box4)
    TextView       payBox4;
    @Bind(R.id.pay_box5)
    TextView       payBox5;
    @Bind(R.id.pay_box6)
    TextView       payBox6;
    @Bind(R.id.pay_sure)
    TextView       paySure;
    @Bind(R.id.pay_input)
    LinearLayout   payInput;
    @Bind(R.id.pay_keyboard_one)
    ImageView      payKeyboardOne;
    @Bind(R.id.pay_keyboard_two)
    ImageView      payKeyboardTwo;
    @Bind(R.id.pay_keyboard_three)
    ImageView      payKeyboardThree;
    @Bind(R.id.pay_keyboard_four)
    ImageView      payKeyboardFour;
    @Bind(R.id.pay_keyboard_five)
    ImageView      payKeyboardFive;
    @Bind(R.id.pay_keyboard_sex)
    ImageView      payKeyboardSex;
    @Bind(R.id.pay_keyboard_seven)
    ImageView      payKeyboardSeven;
    @Bind(R.id.pay_keyboard_eight)
    ImageView      payKeyboardEight;
    @Bind(R.id.pay_keyboard_nine)
    ImageView      payKeyboardNine;
    @Bind(R.id.pay_keyboard_space)
    ImageView      payKeyboardSpace;
    @Bind(R.id.pay_keyboard_zero)
    ImageView      payKeyboardZero;
    @Bind(R.id.pay_keyboard_del)
    ImageView      payKeyboardDel;
    @Bind(R.id.keyboard)
    LinearLayout   keyboard;
    /**
     * Typed digits in entry order, one string per key, kept between 0 and 6 entries by the guards
     * in onClick and parseActionType.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Rebuilt from mList only when the confirm button is pressed, and reset on mismatch; it is not
     * kept in step with each key press.
     */
    String payValue = "";
    /**
     * Password from the first step, read from the intent. If the extra is absent it stays null,
     * and payValue.equals(null) is false, so confirming always takes the mismatch path.
     */
    String psdFirst;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        setTitle("支付密码");
        psdFirst = getIntent().getStringExtra("psd");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding assumes the layout set in initWidget is already attached; otherwise the binder's
        // required-view lookups fail.
        ButterKnife.bind(this);
        tvType.setText("请再次输入密码以确认");
        // Confirmation waits for this button rather than firing on the sixth digit, so the button
        // is made visible here.
        btn_psd_ok.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_back, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id
            .pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_space, R.id.pay_keyboard_zero, R.id.pay_keyboard_del, R.id.btn_psd_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_keyboard_one:
                // With six digits already entered, further digit presses are ignored before they
                // reach parseActionType.
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.nine);
                break;
            case R.id.pay_keyboard_zero:
                if (mList.size() == 6) return;
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                // Delete is not guarded here; parseActionType itself ignores it when mList is
                // empty.
                parseActionType(KeyboardEnum.del);
                break;
            case R.id.btn_psd_ok:
                // With fewer than six digits, confirm shows a toast and leaves the entry as it is,
                // so the user can keep typing.
                if (mList.size() != 6) {
                    PromptUtil.showToast(this, "请设置一个6位密码");
                    return;
                }
                payValue = "";
                // Concatenates in entry order; for example, ["1","2","3","4","5","6"] gives
                // "123456".
                for (int i = 0; i < mList.size(); i++) {
                    payValue += mList.get(i);
                }

                // On mismatch, the list, payValue and all six boxes are reset together, so mList
                // and the display stay consistent. psdFirst is kept, so the user retries against
                // the same first entry.
                if (!payValue.equals(psdFirst)) {
                    PromptUtil.showToast(this, "密码不一致,请重新输入");
                    payValue = "";
                    mList.clear();
                    payBox1.setText("");
                    payBox2.setText("");
                    payBox3.setText("");
                    payBox4.setText("");
                    payBox5.setText("");
                    payBox6.setText("");
                } else {
                    // psdFirst is what gets sent, and it equals payValue at this point.
                    new UpdatePayPsd(this).UpdateOrder(psdFirst, new UpdatePayPsd.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            PromptUtil.showToast(SetPaypsdActivity2.this, "支付密码设置成功");
                            // Result code 10 tells the caller that the password was saved, and
                            // finish then closes this screen.
                            setResult(10);
                            finish();

                        }

                        @Override
                        public void onFailed() {
                            // On failure the screen stays open with all six digits still entered,
                            // so pressing confirm again retries the request.
                            PromptUtil.showToast(SetPaypsdActivity2.this, "网络错误,请稍后再试");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Applies one key: add-type keys append getValue() while fewer than six digits exist,
     * delete-type keys drop the last digit if there is one, and any other type changes nothing.
     * updateUi runs only when mList actually changed. For example, ["4","7"] plus delete gives
     * ["4"], and the boxes show 4 followed by five blanks.
     */
    private void parseActionType(KeyboardEnum keyType) {
        if (keyType.getType() == KeyboardEnum.ActionEnum.add) {
            if (mList.size() < 6) {
                mList.add(keyType.getValue());
                updateUi();
            }
        } else if (keyType.getType() == KeyboardEnum.ActionEnum.delete) {
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
                updateUi();
            }
        }
    }

    /**
     * Box k shows mList entry k-1 when that entry exists and is blank otherwise. With three digits
     * ["1","2","3"], boxes 1 to 3 show them and boxes 4 to 6 are cleared, which also erases a
     * digit just removed by delete. An empty list clears all six boxes and returns early.
     */
    private void updateUi() {
        if (mList.size() == 0) {
            payBox1.setText("");
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
            return;
        }
        if (mList.size() == 1) {
            payBox1.setText(mList.get(0));
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        }
        if (mList.size() == 2) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        }
        if (mList.size() == 3) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        }
        if (mList.size() == 4) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText("");
            payBox6.setText("");
        }
        if (mList.size() == 5) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText("");
        }
        if (mList.size() == 6) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText(mList.get(5));
        }
    }

    /**
     * Clicks on this screen are handled by the bound onClick, so this hook from BaseActivity has
     * no body.
     */
    @Override
    public void widgetClick(View v) {

    }
}
