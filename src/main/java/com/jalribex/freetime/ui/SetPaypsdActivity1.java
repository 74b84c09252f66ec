/*
 * Collects a six-digit pay password from an on-screen keypad and hands it to SetPaypsdActivity2
 * for confirmation. Each keypad click goes through onClick to parseActionType, which edits mList
 * and redraws the six boxes from it. The OK button joins mList into one string and starts step 2
 * with it as the "psd" extra. When step 2 ends with result code 10, this screen passes the same
 * code to its own caller and closes.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmedex.network.entity.KeyboardEnum;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

import java.util.ArrayList;

/**
 * Step 1 of setting the pay password: six digits on the keypad, then SetPaypsdActivity2 asks for them again.
 */
public class SetPaypsdActivity1 extends BaseActivity {

    /**
     * OK button, made visible in onCreate; the text and box views below are looked up there too.
     */
    Button btn_psd_ok;
    TextView tvType;
    TextView payBox1;
    TextView payBox2;
    TextView payBox3;
    TextView payBox4;
    TextView payBox5;
    TextView payBox6;
    /** The views whose clicks onClick handles. */
    private static final int[] KEYS = {R.id.btn_back, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
            R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
            R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_zero, R.id.pay_keyboard_del, R.id.btn_psd_ok};
    /** Entered digits, in order; never more than six. */
    private ArrayList<String> mList = new ArrayList<>();

    /**
     * Only sets the layout and title; findViewById in onCreate runs after super.onCreate and
     * relies on this layout being attached by then.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        setTitle("支付密码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_psd_ok = (Button) findViewById(R.id.btn_psd_ok);
        tvType = (TextView) findViewById(R.id.tv_type);
        payBox1 = (TextView) findViewById(R.id.pay_box1);
        payBox2 = (TextView) findViewById(R.id.pay_box2);
        payBox3 = (TextView) findViewById(R.id.pay_box3);
        payBox4 = (TextView) findViewById(R.id.pay_box4);
        payBox5 = (TextView) findViewById(R.id.pay_box5);
        payBox6 = (TextView) findViewById(R.id.pay_box6);
        // Registers this activity for every id in KEYS, back and OK included, so onClick receives
        // all of them.
        for (int id : KEYS) {
            findViewById(id).setOnClickListener(this);
        }
        tvType.setText("请设置6位支付密码");
        btn_psd_ok.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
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
            case R.id.pay_keyboard_zero:
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
            case R.id.btn_psd_ok:
                // Fewer than six digits, for example three, stop here with a prompt; mList never
                // holds more than six, so only exactly six pass.
                if (mList.size() != 6) {
                    PromptUtil.showToast(this, "请设置一个6位密码");
                    return;
                }
                // Joins the digits in entry order, so keys 1, 2, 3, 4, 5, 6 give "123456".
                StringBuilder psd = new StringBuilder();
                for (String s : mList) {
                    psd.append(s);
                }
                // Step 2 confirms the digits and stores them; its result 10 is passed back to our caller.
                Intent intent = new Intent(this, SetPaypsdActivity2.class);
                intent.putExtra("psd", psd.toString());
                startActivityForResult(intent, 10);
                break;
        }
    }

    /** Appends a digit or drops the last one, then redraws the boxes. */
    private void parseActionType(KeyboardEnum keyType) {
        // A digit key appends its value only while fewer than six are entered, so a seventh press
        // is ignored; del removes the last digit and does nothing on an empty list.
        if (keyType.getType() == KeyboardEnum.ActionEnum.add) {
            if (mList.size() < 6) {
                mList.add(keyType.getValue());
            }
        } else if (keyType.getType() == KeyboardEnum.ActionEnum.delete) {
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
            }
        }
        // Box i shows the i-th digit or a blank: after 1, 2, 3 the first three boxes show them and
        // the last three are cleared, which also blanks the box a del just emptied.
        TextView[] boxes = {payBox1, payBox2, payBox3, payBox4, payBox5, payBox6};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < mList.size() ? mList.get(i) : "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode 10; any other result leaves this screen
        // open with its digits still in mList.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }

    /**
     * Keypad, back and OK clicks are handled by the onClick override above.
     */
    @Override
    public void widgetClick(View v) {

    }
}
