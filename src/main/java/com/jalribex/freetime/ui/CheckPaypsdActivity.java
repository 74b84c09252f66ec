/*
 * Asks the user for a six-digit payment password on an on-screen keypad, checks it through
 * CheckPayPsd and, if it is correct, continues with the action chosen by the CheckFor intent
 * extra. Key clicks arrive in onClick, which maps each key id to a KeyboardEnum and passes it to
 * parseActionType. That method edits the digit list mList and calls updateUi, which copies the
 * list into the six boxes and, once six digits are present, joins them and starts the check. The
 * check callback opens the next screen for 1 or 2, posts a bank-card unbind request through
 * DeleteBank for 3, or resets the digits and shows a retry dialog.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.task.CheckPayPsd;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CheckPaypsdActivity extends BaseActivity {
    /**
     * The generated binder fills these fields when onCreate calls ButterKnife.bind; until then
     * they are null.
     */
    @Bind(R.id.back)
    Button btnBack;
    @Bind(R.id.tv_type)
    TextView tvType;
    //密码输入框
    @Bind(R.id.pay_box1)
    TextView payBox1;
    @Bind(R.id.pay_box2)
    TextView payBox2;
    @Bind(R.id.pay_box3)
    TextView payBox3;
    @Bind(R.id.pay_box4)
    TextView payBox4;
    @Bind(R.id.pay_box5)
    TextView payBox5;
    @Bind(R.id.pay_box6)
    TextView payBox6;
    //密码确定框
    @Bind(R.id.pay_sure)
    TextView paySure;
    //密码输入区域
    @Bind(R.id.pay_input)
    LinearLayout payInput;
    //键盘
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
    @Bind(R.id.keyboard)
    LinearLayout keyboard;
    /**
     * Digits entered so far, oldest first, one string per key; parseActionType keeps the size
     * between 0 and 6.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * 验证通过后的操作: 1 设置支付密码, 2 添加银行卡, 3 解绑银行卡
     */
    private int CheckFor;
    private Intent nextIntent;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        setTitle("验证支付密码");
        CheckFor = getIntent().getIntExtra("CheckFor",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvType.setText("请输入支付密码,以验证身份");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.back, R.id.pay_keyboard_space, R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_del})
    public void onClick(View view) {
        switch (view.getId()) {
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
        }
    }

    /**
     * Keys of add type append their value only while fewer than six digits are stored, and delete
     * keys drop the last digit only when one exists. For example, keys 1, 2, 3 and then del leave
     * mList as ["1", "2"]. updateUi runs only when the list actually changed, so a seventh digit
     * or a delete on an empty list leaves the boxes and the check untouched.
     */
    private void parseActionType(KeyboardEnum keyNum) {

        if (keyNum.getType() == KeyboardEnum.ActionEnum.add) {
            if (mList.size() < 6) {
                mList.add(keyNum.getValue());
                updateUi();
            }
        } else if (keyNum.getType() == KeyboardEnum.ActionEnum.delete) {
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
                updateUi();
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void updateUi() {
        if (mList.size() == 0) {
            payBox1.setText("");
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 1) {
            payBox1.setText(mList.get(0));
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 2) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 3) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 4) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 5) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText("");
        } else if (mList.size() == 6) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText(mList.get(5));

            // Joins the digits in entry order, e.g. ["1","2","3","4","5","6"] gives "123456".
            String payPassword = "";
            for (int i = 0; i < mList.size(); i++) {
                payPassword = payPassword + mList.get(i);
            }
            // The result comes back through the CheckResult callback, which reads CheckFor and
            // mList as they are when it runs.
            new CheckPayPsd(CheckPaypsdActivity.this).Check(payPassword, new CheckPayPsd.CheckResult() {

                @Override
                public void isRight(boolean result) {
                    if (result) {
                        switch (CheckFor) {
                            // Cases 1 and 2 start the next screen and finish this one, so going
                            // back from there skips the password screen.
                            case 1:
                                nextIntent = new Intent(CheckPaypsdActivity.this, SetPaypsdActivity1.class);
                                startActivity(nextIntent);
                                finish();
                                break;
                            case 2:
                                nextIntent = new Intent(CheckPaypsdActivity.this, AddCardActivity.class);
                                startActivity(nextIntent);
                                finish();
                                break;
                            // Case 3 stays on this screen; DeleteBank closes it only after the
                            // server reports success.
                            case 3:
                                DeleteBank();
                                break;
                        }
                    } else {
                        // A wrong password clears both the boxes and mList, so the next six keys
                        // start a fresh attempt.
                        payBox1.setText("");
                        payBox2.setText("");
                        payBox3.setText("");
                        payBox4.setText("");
                        payBox5.setText("");
                        payBox6.setText("");
                        mList.clear();

                        // Only the cancel button gets a listener here; it dismisses the dialog,
                        // opens ForgetPaypsdActivity and closes this screen.
                        final MyAlertDialog dialog = new MyAlertDialog(CheckPaypsdActivity.this);
                        dialog.setMessage("支付密码错误,请重试",16, R.color.black,Gravity.CENTER);
                        dialog.setCancelButtonText("忘记密码");
                        dialog.setConfirmButtonText("重试");
                        dialog.setOnCancelListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View clickedView) {
                                dialog.dismiss();

                                nextIntent = new Intent(CheckPaypsdActivity.this, ForgetPaypsdActivity.class);
                                startActivity(nextIntent);
                                finish();
                            }
                        });

                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 解绑银行卡号
     */
    private void DeleteBank() {
        // Shows a progress dialog, then posts the unbind request. Both the response and error
        // listeners close the dialog, and only a JSON reply with status 200 finishes the activity.
        PromptUtil.createDialog(CheckPaypsdActivity.this).show();
        StringRequest request=new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            // Stays null when the reply is not valid JSON, and the status check below treats that
            // as failure.
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj=new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optInt returns 0 when status is missing or not a number, so such replies also
                // count as failure.
                if(obj!=null&&obj.optInt("status")==200){
                    PromptUtil.showToast(CheckPaypsdActivity.this,"解绑成功");
                    finish();
                }else{
                    PromptUtil.showToast(CheckPaypsdActivity.this,"解绑失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only shows a toast and closes the dialog; the activity stays
                // open.
                PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<String, String>();
                map.put("bankId",getIntent().getStringExtra("bankId"));
                map.put("act","delete_bank");
                LogUtil.i(map.toString());
                return map;
            }
        };
        // Sends the request through the queue returned by MyApplication.getmQueue(); the reply
        // arrives later through the listeners above.
        MyApplication.getmQueue().add(request);
    }

}
