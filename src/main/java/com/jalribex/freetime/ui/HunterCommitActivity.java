/*
 * Shows the order confirmation screen for a reserved hunt prize. It reads a Reserve from the
 * launching intent, fills the product and category cards, and asks for the user's default address.
 * The selected address is held in address; it may be that default, one returned from
 * AddressListActivity, or none after a matching AddressEvent. setAddress derives the postage from
 * the address's city. Pressing pay posts the address against the order and then either closes with
 * RESULT_OK or opens PayWayActivity to pay the postage.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.GetDefaultAddressTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HunterCommitActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_danwei)
    TextView tvDanwei;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.tv_amount)
    TextView danweiDayTop;
    @Bind(R.id.iv_hunter_image)
    ImageView ivHunterImage;
    @Bind(R.id.tv_hunter_category)
    TextView tvHunterCategory;
    @Bind(R.id.tv_hunter_price)
    TextView tvHunterPrice;
    @Bind(R.id.tv_hunter_amount)
    TextView tvHunterAmount;
    private Intent intent;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_commit);
    }

    /**
     * The currently selected shipping address. It is null until a default arrives or the user
     * picks one, and the pay button refuses to submit while it is null.
     */
    Address address;
    /**
     * deliveryPrice is the postage for the current address, and total accumulates it. Both start
     * at zero and are changed together by setAddress and the AddressEvent handler.
     */
    private double deliveryPrice,total=0.00;
    Reserve reserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are read right after this call, so it must already have set the layout
        // and bound them. The model extra must hold a Reserve with a non-null detail.
        super.onCreate(savedInstanceState);
        reserve = (Reserve) getIntent().getSerializableExtra("model");
        setTitle("填写地址");
        tvName.setText(reserve.getDetail().getTitle()
        );
        tvPrice.setText(reserve.getDetail().getPrice() + "");
        danweiDayTop.setText(String.valueOf(reserve.getDetail().getBuyNum()));
        tvDanwei.setText(reserve.getDetail().getUnit());
        Glide.with(this).load(reserve.getDetail().getImage()).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(ivImage);
        initCategory();
        // A failure or a null address leaves address unset, so the user must pick one before
        // paying.
        GetDefaultAddressTask.GetDefaultAddress(new GetDefaultAddressTask.GetAddressListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(Address add) {
                if (add != null) {
                    address = add;
                    setAddress();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Fills the hunter category card from the first category only. The list must not be empty or
     * get(0) throws; a null first entry just leaves the card blank.
     */
    private void initCategory() {
        Category category = reserve.getDetail().getCate().get(0);
        if (category != null) {
            Glide.with(this).load(category.getImage()).placeholder(R.drawable.img_load_160x160).into(ivHunterImage);
            tvHunterCategory.setText(category.getCategory());
            tvHunterPrice.setText(String.valueOf(category.getPrice()));
            tvHunterAmount.setText(String.valueOf(category.getNum()));
        }

    }

    @Override
    @OnClick({R.id.btn_back, R.id.ll_add_address, R.id.rl_address_detail, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both the add-address row and the filled address card open the address list with
            // request code 0, which onActivityResult matches.
            case R.id.ll_add_address:
                intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_address_detail:
                intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_pay:
                if (address == null) {
                    PromptUtil.showToast(HunterCommitActivity.this, "请选择地址");
                    return;
                }
                commitAddress();
                break;
        }
    }

    private void commitAddress() {
        PromptUtil.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("addressId", address.getAddressId());
        params.put("act", "shooting_address");
        params.put("orderNo", reserve.getDetail().getOrderNo());
        NormalPostRequest request=new NormalPostRequest(URL.SKILL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success. With no postage the order is done and
                // RESULT_OK is returned. Otherwise the pay screen opens with the returned paySn
                // and the postage as the amount, e.g. a deliveryPrice of 8.0 is passed as "8.0".
                // Either way the screen finishes; on any other status it stays open so the user
                // can retry.
                if (jsonObject.optInt("status")==200){
                    String paySn=jsonObject.optString("paySn");
                    Double payPrice=jsonObject.optDouble("payPrice");
                    if (deliveryPrice==0)
                    {
                        PromptUtil.showToast(HunterCommitActivity.this,"提交成功");
                        setResult(RESULT_OK);
                    }else
                    {
                        PayWayActivity.toPayWayActivity(HunterCommitActivity.this,"猎物邮费",paySn,String.valueOf(deliveryPrice));
                    }

                    finish();
                } else {
                    PromptUtil.showToast(HunterCommitActivity.this, "提交失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterCommitActivity.this, "提交失败");
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 carries the picked address under the "address" extra, and a null data
        // intent keeps the current address. Request code 100 moves on to MyYuYueActivity and
        // closes this screen.
        switch (requestCode) {
            case 0:
                if (data == null) {
                    break;
                }
                address = (Address) data.getSerializableExtra("address");
                setAddress();
                break;
            case 100:
                intent = new Intent(this, MyYuYueActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Shows the address, using userName when name is empty and joining address and street with no
     * separator, then sets the postage. The old fee is taken off total first, so a new address
     * replaces the fee instead of adding to it. For example, with total 0 and expressFee 8, the
     * first call leaves total at 8; a later call that takes the else branch subtracts 8 and sets
     * the fee to 0.
     */
    private void setAddress() {
        tvAddressName.setText(TextUtils.isEmpty(address.getName()) ? address.getUserName() : address.getName());
        tvAddressDetail.setText(address.getAddress() + address.getStreet());
        tvAddressPhone.setText(address.getMobile());
        rlAddressDetail.setVisibility(View.VISIBLE);
        LogUtil.i("省ID:" + address.getProvinceId());
        total= Utils.sub(total,deliveryPrice);
        // Postage is charged when exemptionId contains the city id as text; any other city is
        // shown as free shipping.
        if (reserve.getDetail().exemptionId.contains("" + address.getCityId())) {
            deliveryPrice = reserve.getDetail().expressFee;
            tvKuaidi.setText("¥" + deliveryPrice);
            total=Utils.add(total,deliveryPrice);
        } else {
            tvKuaidi.setText("包邮");
            deliveryPrice=0;
        }
    }

    /**
     * Only an event for the currently selected address has any effect. It hides the card, removes
     * the postage from total and clears address, so pay asks for a new choice.
     */
    public void onEventMainThread(AddressEvent addressEvent) {
        if (address != null && addressEvent.getAddressId().equals(address.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);
            total=Utils.sub(total,deliveryPrice);
            deliveryPrice=0;
            tvKuaidi.setText("包邮");
            address=null;

        }
    }

}
