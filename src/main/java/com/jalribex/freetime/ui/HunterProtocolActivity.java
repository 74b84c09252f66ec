/*
 * Collects the details for opening an account with a deposit, with an optional invoice, and
 * submits them. The two radio groups drive onCheckedChanged, which keeps isBill and isPerson in
 * step with the choices and shows or hides the invoice and tax-number sections. Confirm validates
 * only the fields the choices require, then commitBond posts the form. On status 200 it hands the
 * returned paySn to PayWayActivity and closes this screen. initWidget has to bind the views and
 * register the listeners before it sets the default checks, because check() fires
 * onCheckedChanged.
 */
package com.jalribex.freetime.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HunterProtocolActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rg_bill)
    RadioGroup rgBill;
    @Bind(R.id.rg_bill_head)
    RadioGroup rgBillHead;
    @Bind(R.id.tv_name_title)
    TextView tvNameTitle;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_tax_no)
    EditText etTaxNo;
    @Bind(R.id.ll_tax_no)
    LinearLayout llTaxNo;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_receiver)
    EditText etReceiver;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.ll_bill)
    LinearLayout llBill;

    /**
     * Starts true, but initWidget checks rb_company, which sets it to false before the user acts;
     * isBill's false default matches the rb_no default.
     */
    private boolean isPerson = true;
    private boolean isBill;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_protocol);
        // Binding must come first, since the view fields are null until it runs and every
        // following line uses them.
        ButterKnife.bind(this);
        setTitle("开户");
        // The listeners are registered before the check() calls so those calls run
        // onCheckedChanged and set the flags and section visibility; in the other order both would
        // keep their field defaults and the layout's initial visibility.
        rgBill.setOnCheckedChangeListener(this);
        rgBillHead.setOnCheckedChangeListener(this);
        rgBill.check(R.id.rb_no);
        rgBillHead.check(R.id.rb_company);
    }

    /**
     * Left empty because clicks are routed to onClick through the binder's listeners.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_confirm, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // When no invoice is wanted, all five stay null, and commitBond only adds them to
                // the request when isBill is set.
                String name = null, taxNo = null, address = null, receiver = null, phone = null;
                // Checks run in order: name, tax number (company only), address, receiver, phone.
                // The first empty one shows a toast and breaks out of the switch, skipping
                // commitBond. Because of trim, text that is only spaces counts as empty.
                if (isBill) {
                    name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        PromptUtil.showToast(this, "请填写" + (isPerson ? "姓名" : "公司名称"));
                        break;
                    }
                    // It is read for a person as well, so a person's tax number may be empty and
                    // is then sent as an empty string.
                    taxNo = etTaxNo.getText().toString().trim();
                    if (!isPerson && TextUtils.isEmpty(taxNo)) {
                        PromptUtil.showToast(this, "请填写税号");
                        break;
                    }
                    address = etAddress.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        PromptUtil.showToast(this, "请填写发票地址");
                        break;
                    }
                    receiver = etReceiver.getText().toString().trim();
                    if (TextUtils.isEmpty(receiver)) {
                        PromptUtil.showToast(this, "请填写收件人");
                        break;
                    }
                    phone = etPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        PromptUtil.showToast(this, "请填写收件电话");
                        break;
                    }
                }
                commitBond(name, taxNo, address, receiver, phone);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The outer switch picks the group and the inner switch picks the button. Any other
        // checked id, such as -1 after a clear, changes nothing.
        switch (group.getId()) {
            case R.id.rg_bill:
                switch (checkedId) {
                    case R.id.rb_yes:
                        isBill = true;
                        llBill.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no:
                        isBill = false;
                        llBill.setVisibility(View.GONE);
                        break;
                }
                break;
            case R.id.rg_bill_head:
                switch (checkedId) {
                    case R.id.rb_person:
                        tvNameTitle.setText("姓名：");
                        llTaxNo.setVisibility(View.GONE);
                        isPerson = true;
                        break;
                    case R.id.rb_company:
                        tvNameTitle.setText("公司名称：");
                        llTaxNo.setVisibility(View.VISIBLE);
                        isPerson = false;
                        break;
                }
                break;
        }
    }

    /**
     * title receives the name field, which holds a person's name or a company name depending on
     * isPerson.
     */
    private void commitBond(String title, String taxNo, String address, String receiver, String phone) {
        // The progress dialog is closed in both the success and the error listener.
        PromptUtil.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // isInvoice is "1" or "0"; invoicesType is "1" for a person and "2" for a company, and the
        // invoice fields are only added when an invoice was chosen.
        params.put("isInvoice", isBill ? "1" : "0");
        if (isBill) {
            params.put("invoicesType", isPerson ? "1" : "2");
            params.put("title", title);
            params.put("taxNumber", taxNo);
            params.put("address", address);
            params.put("username", receiver);
            params.put("mobile", phone);
        }
        params.put("act", "guarantee_price");
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                // The status is read from the JSON body, not the HTTP code. Any value other than
                // 200 shows the server's message and leaves the form open for another try.
                if (response.optInt("status") == 200) {
                    String paySn = response.optString("paySn");
                    // The payment screen gets the fixed amount "299" together with the paySn from
                    // the response. This screen then finishes, so going back from payment does not
                    // return to the form.
                    PayWayActivity.toPayWayActivity(HunterProtocolActivity.this, 1, "猎物开户费用", paySn, "299");
                    finish();
                } else {
                    PromptUtil.showToast(HunterProtocolActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures close the dialog and show only the generic
                // network-error toast.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterProtocolActivity.this, R.string.Network_error);
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }
}
