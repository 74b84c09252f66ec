/*
 * Lets the user enter a name, phone, region and street to add or edit an address, or to fill in a
 * return address. initWidget reads the "address" and "act" extras and picks the title, and
 * onCreate copies any passed address into the fields. Tapping the region field opens
 * ProvinceActivity, whose result fills provinceId, cityID and the region text. Save checks that no
 * field is empty, then either hands a new Address back to the caller when act is "backExpress" or
 * posts the form that getParam builds from act, address and the region ids to URL.SKILL.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Address;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加 更新地址
 */
public class NewAddressActivity extends BaseActivity {


    /**
     * Mode from the launching intent: a value starting with "update" edits address, "backExpress"
     * fills a return address, and anything else adds one; it is also sent as the "act" parameter.
     */
    String act;
    Address address;
    @Bind(R.id.iv_back)
    Button btnBack;
    @Bind(R.id.et_number)
    EditText etPhone;

    @Bind(R.id.et_ssq)
    TextView etSsq;
    @Bind(R.id.et_detail)
    EditText etDetail;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.et_name)
    EditText etName;
    /**
     * Region ids, taken from the edited address or from ProvinceActivity's result, and sent by
     * getParam.
     */
    private String provinceId, cityID;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initWidget() {
        //设置页面布局
        this.setContentView(R.layout.activity_new_address);
        address = (Address) getIntent().getSerializableExtra("address");
        // The caller must supply act, since startsWith on a missing extra throws; an "update" act
        // also needs a non-null address.
        act = getIntent().getStringExtra("act");
        //设置页面标题
        if (act.startsWith("update")) {
            setTitle("修改地址");
            provinceId = address.getProvinceId();
            cityID = address.getCityId();
        } else if ("backExpress".equals(act)) {
            setTitle("填写退货地址");
        } else {
            setTitle("新增地址");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and address must already be set when super.onCreate returns; with no address,
        // as when adding, the fields stay empty.
        if (address != null) {
            etName.setText(address.getName());
            etPhone.setText(address.getMobile());
            etSsq.setText(address.getAddress());
            etDetail.setText(address.getStreet());
        }
    }

    //Covers the click events
    @OnClick({R.id.iv_back, R.id.btn_save, R.id.et_ssq})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_ssq:
                Intent i2 = new Intent(NewAddressActivity.this, ProvinceActivity.class);
                i2.putExtra("cityType", 3);
                startActivityForResult(i2, 100);
                break;
            case R.id.btn_save:
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String ssq = etSsq.getText().toString();
                String detail = etDetail.getText().toString();
                // inputOk shows a toast for the first empty field and stops the save there.
                if (inputOk(name, phone, ssq, detail)) {
                    // A return address is never posted. It is handed back to the caller with
                    // RESULT_OK, and the caller reads it from the "address" extra.
                    if ("backExpress".equals(act)) {
                        Address newaddress = new Address();
                        newaddress.setName(name);
                        newaddress.setMobile(phone);
                        newaddress.setAddress(ssq);
                        newaddress.setStreet(detail);
                        // The launching intent is reused as the result, so its extras such as act
                        // go back along with the new address.
                        Intent intent = getIntent();
                        intent.putExtra("address", newaddress);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        NewAddress(name, phone, detail);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void NewAddress(final String name, final String phone, final String detail) {
        // The progress dialog is closed on both the success and the error path; a status other
        // than 200, or a body that is not JSON, closes it but keeps the activity open without a
        // message.
        PromptUtil.createDialog(this).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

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
                            PromptUtil.showToast(NewAddressActivity.this, "保存成功");
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the region text and ids are
                // read at send time, not when save was tapped.
                return getParam(name, phone, detail);
            }
        };
        MyApplication.getmQueue().add(request);
    }

    private Map<String, String> getParam(String name, String phone, String detail) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("name", name);
        map.put("mobile", phone);
        map.put("cityId", provinceId);
        map.put("address", etSsq.getText().toString());
        // Every post sends isDefault as "0" and isUse as "1"; addressId is added only for an act
        // starting with "update".
        map.put("isDefault", "0");
        map.put("street", detail);
        map.put("provinceId", cityID);
        map.put("isUse", "1");
        if (act.startsWith("update")) {
            map.put("addressId", address.getAddressId() + "");
        }
        map.put("act", act);

        return map;
    }

    private boolean inputOk(String name, String phone, String ssq,
                            String detail) {
        // Only emptiness is checked: a name of a single space passes, while an empty name shows
        // "请输入姓名" and returns false before the later fields are looked at.
        if (TextUtils.isEmpty(name)) {
            PromptUtil.showToast(this, "请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            PromptUtil.showToast(this, "请输入手机号码");
            return false;
        } else if (TextUtils.isEmpty(ssq)) {
            PromptUtil.showToast(this, "请选择省市区");
            return false;
        } else if (TextUtils.isEmpty(detail)) {
            PromptUtil.showToast(this, "请输入详细地址");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 counts as a picked region; the picker's extras cityId,
        // provinceId and area then replace the stored ids and the region text, and any other
        // result leaves them unchanged.
        if (resultCode == 100) {
            cityID = data.getStringExtra("cityId");
            provinceId = data.getStringExtra("provinceId");
            etSsq.setText(data.getStringExtra("area"));
            LogUtil.i("省:" + provinceId);
        }
    }


}
