/*
 * First step of adding a bank card. It collects the cardholder name, prefilled from shared
 * preferences, and the card number, then opens AddCardActivity2 for a result. When that chain
 * finishes with result code 10, this screen closes too, so the flow unwinds in one go.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

public class AddCardActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.btn_next)
    Button btnNext;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card);
        setTitle("添加银行卡");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The saved true name fills the field in advance, but the user can still edit it, and the
        // edited text is what gets checked and sent.
        etName.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.TRUE_NAME));

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                String name = etName.getText().toString().trim();
                String num = etNum.getText().toString().trim();
                // Name is checked before number, so only the first empty field is reported; the
                // number's format is not checked here.
                if (TextUtils.isEmpty(name)) {
                    PromptUtil.showToast(this, "请输入持卡人姓名");
                }
                else if (TextUtils.isEmpty(num)) {
                    PromptUtil.showToast(this, "请输入卡号");
                }
                else {
                    Intent intent = new Intent(AddCardActivity.this, AddCardActivity2.class);
                    intent.putExtra("bankNum", num);
                    intent.putExtra("bankName", etName.getText().toString().trim());
                    // isFirstAdd is copied from this screen's own launch intent and defaults to
                    // false when absent.
                    intent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                    startActivityForResult(intent, 10);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, not requestCode; AddCardActivity2 sets 10 just before
        // finishing when its own child returned 10.
        if (resultCode == 10) {
            finish();
        }
    }
}
