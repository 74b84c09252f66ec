/*
 * Shows one shoot entry of a hunting item, lets the user choose a delivery address and a category,
 * works out the amount to pay and posts an order before passing control to PayWayActivity.
 * initWidget reads the HunterEntity and an index from the Intent, then fills the goods and shoot
 * views and the first price. Choosing an address opens AddressListActivity and returns through
 * onActivityResult to setAddress, which sets the express fee and recomputes the total. The order
 * is sent only once both an address and a category are chosen. mHunter, mAddress,
 * mCategorySelected, userNum and priceMap come from HunterBaseActivity.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.HunterEntity;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.request.OpenShootingRequest;
import com.jalribex.freetime.response.OpenShootingResponse;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;

/**
 * 参加打猎界面
 */
public class HunterJoinActivity extends HunterBaseActivity {

    /**
     * These package-private fields are filled by the generated binder and are null again after
     * unbind.
     */
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.iv_goods)
    ImageView ivGoods;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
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
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.category_list)
    LinearLayout mCateGoryListView;

    /**
     * The entry of mHunter's shoot list picked by the "index" extra; its price is overwritten from
     * priceMap in initWidget.
     */
    private ShootEntity shoot;
    /**
     * Stays 0 until setAddress finds the address city in the exemption list; 0 also stands for
     * free delivery.
     */
    private double deliveryPrice;// 快递费
    /**
     * Rebuilt from zero on every setHunterPrice call as goods price plus delivery.
     */
    private double totalPrice;// 总价


    /**
     * Left empty because clicks arrive through onClick from the binder instead.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        // The layout must be set before ButterKnife.bind, since the binder looks up every view by
        // id and fails on a missing one.
        setContentView(R.layout.activity_hunter_join);
        ButterKnife.bind(this);
        setTitle("参与打猎");
        mHunter = (HunterEntity) getIntent().getSerializableExtra("model");
        // A missing extra gives 0, which selects the first shoot entry.
        int pos = getIntent().getIntExtra("index", 0);
        shoot = mHunter.getShootList().get(pos);
        userNum = shoot.startNum;
        if (mHunter != null) {
            initGoods();
            setPriceMap();
            // Prices are keyed by the number as a string: a startNum of 3 reads priceMap.get("3").
            // setPriceMap must therefore run first.
            shoot.price = priceMap.get(userNum + "");
            //设置金额
            setHunterPrice();
            // 设置类型选择
            initCategory(mCateGoryListView);
        }
        if (shoot != null) {
            initShoot();
        }
    }

    /**
     * 设置商品
     */
    private void initGoods() {
        // Fills the goods header from the skill detail; the first image is loaded when the image
        // list is non-empty, and the placeholder drawable covers the loading time.
        HunterEntity.HunterDetail goods = mHunter.getSkillDetail();
        Glide.with(this)
                .load(mHunter.getImages().size() > 0 ? mHunter.getImages().get(0).getImage() : "")
                .placeholder(R.drawable.img_load_160x160)
                .into(ivGoods);
        tvName.setText(goods.getTitle());
        tvUnit.setText("/" + goods.getUnit());
        tvAmount.setText(String.valueOf(goods.getTotalNum()));
        tvDeliveryAddress.setText(goods.getProvince() + "  " + goods.getCity() + "  " + goods.getAddress());
    }

    /**
     * 设置打猎
     */
    private void initShoot() {
        // join_member_detail receives startNum and then nowNum, so its placeholders must follow
        // that order.
        tvJoin.setText(String.format(getResources().getString(R.string.join_member_detail), shoot.startNum, shoot
                .nowNum));
    }

    /**
     * Handles the four ids whose clicks the binder forwards.
     */
    @OnClick({R.id.btn_back, R.id.ll_add_address, R.id.rl_address_detail, R.id.btn_pay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both the empty add-address row and the filled address row open the address list with
            // request code 0, which onActivityResult matches.
            case R.id.ll_add_address:
            case R.id.rl_address_detail:
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_pay://确认支付
                // The address is checked before the category, so when both are missing only the
                // address prompt appears.
                if (mAddress == null) {
                    PromptUtil.showToast(this, "请选择地址");
                    return;
                }
                if (mCategorySelected == null || TextUtils.isEmpty(mCategorySelected.getCategory())) {
                    PromptUtil.showToast(this, "请选择规格");
                    return;
                }
                openHunterRequest();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled; when data is null the previously chosen address is kept.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    mAddress = (Address) data.getSerializableExtra("address");
                    if (mAddress != null) setAddress();
                }
                break;
        }
    }

    @Override
    public void setAddress() {
        // An address without an id hides the detail row and leaves deliveryPrice unchanged; the
        // total is still recomputed at the end.
        if (mAddress != null && !TextUtils.isEmpty(mAddress.getAddressId())) {
            rlAddressDetail.setVisibility(View.VISIBLE);
            // The contact name falls back to userName when name is empty.
            tvAddressName.setText(TextUtils.isEmpty(mAddress.getName()) ? mAddress.getUserName() : mAddress.getName());
            tvAddressDetail.setText(mAddress.getAddress() + mAddress.getStreet());
            tvAddressPhone.setText(mAddress.getMobile());
            LogUtil.i("省ID:" + mAddress.getProvinceId());
            String exemptionId = mHunter.getSkillDetail().getExemptionId();
            // exemptionId is a ";"-separated list of city ids. With "10;12" and a cityId of "12",
            // flag is cleared and the express fee is charged; any other city ships free.
            String[] ids = exemptionId.split(";");
            boolean flag = true;
            for (String str : ids) {
                if (str.equals(mAddress.getCityId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                tvKuaidi.setText("包邮");
                deliveryPrice = 0;
            } else {
                deliveryPrice = mHunter.getSkillDetail().getExpressFee();
                tvKuaidi.setText("¥" + deliveryPrice);
            }

        } else rlAddressDetail.setVisibility(View.GONE);
        setHunterPrice();
    }

    /**
     * 金额管理
     */
    private void setHunterPrice() {
        // Resetting to zero keeps repeated calls from adding up. setPrice gets the amount before
        // delivery is added, while tvPay shows the amount with delivery.
        totalPrice = 0;
        totalPrice = Utils.add(totalPrice, shoot.price);
        setPrice(totalPrice);
        totalPrice = Utils.add(totalPrice, deliveryPrice);
        tvPay.setText(String.valueOf(totalPrice));
    }


    private void openHunterRequest() {
        // The progress dialog opened here is closed in both the data callback and the error
        // callback.
        PromptUtil.createDialog(this).show();
        OpenShootingRequest request = new OpenShootingRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setAddressId(mAddress.getAddressId());
        // Buy count is fixed at 1; userNum is the participant count chosen for this shoot.
        request.setBuyNum(1);
        request.setUserNum(userNum);
        request.setCategoryName(mCategorySelected.getCategory());
        request.setSkillId(mHunter.getSkillDetail().getID());
        request.setMemo(etLiuyan.getText().toString().trim());
        RequestManager.builder().setResponse(OpenShootingResponse.class)
                .setRequestListener(new RequestInterface<OpenShootingResponse>() {
                    @Override
                    public void onReceivedData(OpenShootingResponse result) {
                        PromptUtil.closeProgressDialog();
                        // Success needs a non-null result whose succeeded() is true; any other
                        // outcome shows the server message, or the fallback text when result is
                        // null.
                        if (result != null && result.succeeded()) {
                            String paySn = result.getPaySn();
                            String payPrice = result.getPayPrice();
                            String orderNo = result.getOrderNo();
                            String imageUrl = "";
                            // Same first-image choice as initGoods, with an empty string when
                            // there are no images.
                            if (mHunter.getImages().size() > 0)
                                imageUrl = mHunter.getImages().get(0).getImage();
                            // Payment uses the server's paySn, payPrice and orderNo rather than
                            // the locally computed totalPrice.
                            PayWayActivity.toPayWayActivity(HunterJoinActivity.this, 2, mHunter.getSkillDetail().getTitle
                                            (), imageUrl, paySn,
                                    payPrice,
                                    orderNo, HunterActivity.class.getName(), userNum);
                            // Finishing removes this screen from the back stack once payment has
                            // started.
                            finish();
                        } else {
                            // This callback runs off the main thread, so the toast is posted to it.
                            final String message = result != null ? result.getMessage() : "请求失败";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromptUtil.showToast(HunterJoinActivity.this, message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                        PromptUtil.closeProgressDialog();
                    }
                }).requestByPost(request);
    }


}
