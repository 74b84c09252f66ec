/*
 * Asks the user to re-enter the details of the bank card passed in under the "bank" extra, and
 * only when all four values match does it open AddCardActivity3 and close itself. initWidget sets
 * the layout and reads the card. onCreate binds the views and builds hints from the card, so
 * bankCard must already be set by the time onCreate reaches its hint code. CheckCard gates the
 * next button.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.network.entity.BankCard;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

public class AddBankcardActivityFirst extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_card_type)
    TextView tvCardType;
    @Bind(R.id.et_card_num)
    EditText etCardNum;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_user_num)
    EditText etUserNum;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_next)
    Button btnNext;

    BankCard bankCard;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_bankcard_activity_first);
        setTitle("忘记密码");
        // The caller must supply a BankCard under "bank"; both the hint code in onCreate and
        // CheckCard dereference it.
        bankCard = (BankCard)getIntent().getSerializableExtra("bank");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The hint is the bank name followed by the last four characters of bankNo; for bankNo
        // "1234567890" it ends in "(7890)". A bankNo shorter than four characters makes substring
        // throw.
        etCardNum.setHint(bankCard.getBankName()+"("+bankCard.getBankNo().substring(bankCard.getBankNo().length()-4,bankCard.getBankNo().length())+")");
        etName.setHint("*** (请输入完整姓名)");



    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Every input is trimmed before comparison, so surrounding spaces don't cause a
                // mismatch, but the phone extra below is taken from the untrimmed text.
                if (CheckCard(etCardNum.getText().toString().trim(),etName.getText().toString().trim(),etUserNum.getText().toString().trim(),etPhone.getText().toString().trim())) {
                    Intent intent = new Intent(AddBankcardActivityFirst.this, AddCardActivity3.class);
                    intent.putExtra("phone", etPhone.getText().toString());
                    intent.putExtra("isFirstAdd", true);
                    // forChangePsd is set only on this path; the add-card flow in AddCardActivity2
                    // passes phone, bankNum and isFirstAdd but not this flag.
                    intent.putExtra("forChangePsd", true);
                    startActivity(intent);
                    // Finishing here removes this screen, so going back from the next screen skips
                    // it.
                    finish();
                }
                break;
        }
    }

    /**
     * Compares the inputs with the card's stored values in a fixed order: number, name, ID number,
     * phone. It stops at the first mismatch and shows a toast for that field only; for example, a
     * correct number with a wrong name shows just the name message. The comparisons are exact,
     * case-sensitive equals calls.
     */
    private boolean CheckCard(String cardNum, String name, String number, String phone) {
        if (bankCard.getBankNo().equals(cardNum)) {
        }else {
            PromptUtil.showToast(this,"银行卡号有误");
            return false;
        }
        if (bankCard.getCardName().equals(name)) {
        }else {
            PromptUtil.showToast(this,"姓名有误");
            return false;
        }
        if (bankCard.getCardId().equals(number)) {
        }else {
            PromptUtil.showToast(this,"身份证号有误");
            return false;
        }
        if (bankCard.getUserPhone().equals(phone)) {
        }else {
            PromptUtil.showToast(this,"预留手机号有误");
            return false;
        }
        return true;
    }
}
