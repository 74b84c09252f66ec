/*
 * Lets the user open a hunting ground for one item. The screen shows the item from the "model"
 * extra, and the chosen participant count (2 to 10) together with the picked delivery address sets
 * the total in tvPay. Pressing pay first sends a check request. The answer is turned into a
 * Handler message code: open the ground directly, offer to join an existing one, refuse, or show
 * an error. Opening posts an order and, on success, hands the payment serial, price and order
 * number to PayWayActivity and closes this screen. Any change to count, address or address
 * deletion recomputes the total through setHunterPrice.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.HunterEntity;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.request.CheckShootingRequest;
import com.jalribex.freetime.request.OpenShootingRequest;
import com.jalribex.freetime.response.CheckShootingResponse;
import com.jalribex.freetime.response.OpenShootingResponse;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

public class HunterOpenActivity extends HunterBaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.rg_join)
    RadioGroup rgJoin;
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
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @Bind(R.id.category_list)
    LinearLayout mCateGoryListView;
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
    private TimePickerView timePickerView;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                openHunterRequest();
            } else if (msg.what == 2) {
                showDialog("本商品，此人数的猎场已经有人开启，你可以参与进来");
            } else if (msg.what == 3) {
                showCancleDialog("本商品，此人数的猎场你已参与过，你可以开启或参与其他人数的猎场。");
            } else if (msg.what == 4) {
                showCancleDialog("该商品库存不足！你可以参与其他数量的猎场");
            } else if (msg.what == 5) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterOpenActivity.this, msg.obj != null ? (String) msg.obj : "请求失败");
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void initWidget() {
        // ButterKnife.bind must come after setContentView, because the binder looks up ids in the
        // inflated layout.
        setContentView(R.layout.activity_hunter_open);
        ButterKnife.bind(this);
        setTitle("开猎场");
        mHunter = (HunterEntity) getIntent().getSerializableExtra("model");
        // Without a "model" extra no goods, prices or categories are set up. The pay button then
        // fails on its address or category checks instead.
        if (mHunter != null) {
            initGoods();
            setPriceMap();
            setHunterPrice(tvPay);
            initCategory(mCateGoryListView);
        }
        // The listener is attached after the first price calculation, so the total shown at start
        // comes from the initial userNum and not from a check event.
        rgJoin.setOnCheckedChangeListener(this);
    }

    /***
     * 显示对话框
     *
     * @param msg
     */
    private void showCancleDialog(String msg) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg, 16, R.color.black, Gravity.CENTER);
        dialog.setConfirmButtonText("知道了");
        dialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 确认参与猎场
     *
     * @param msg
     */
    private void showDialog(String msg) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg, 16, R.color.black, Gravity.CENTER);
        dialog.setConfirmButtonText("参与打猎");
        dialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming goes straight to openHunterRequest, which shows its own progress dialog.
        dialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 开启猎场
                openHunterRequest();
            }
        });
        dialog.show();
    }

    //设置猎场信息
    @SuppressLint("SetTextI18n")
    private void initGoods() {
        HunterEntity.HunterDetail skillDetail = mHunter.getSkillDetail();
        // Only the first image is shown, and the placeholder stays when the list is null or empty.
        if (mHunter.getImages() != null && mHunter.getImages().size() > 0) {
            Glide.with(this).load(mHunter.getImages().get(0).getImage()).placeholder(R.drawable.img_load_160x160).into(ivGoods);
        }
        tvName.setText(skillDetail.getTitle());
        tvUnit.setText("/" + skillDetail.getUnit());
        tvAmount.setText(String.valueOf(skillDetail.getTotalNum()));
        tvDeliveryAddress.setText(skillDetail.getProvince() + "  " + skillDetail.getCity() + "  " + skillDetail.getAddress());
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.ll_add_address, R.id.rl_address_detail, R.id.tv_start_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_add_address:
            case R.id.rl_address_detail:
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_pay:
                // Pay is refused until both an address and a non-empty category are chosen.
                // openHunterRequest reads both without null checks, so these checks are its
                // precondition.
                if (mAddress == null) {
                    PromptUtil.showToast(this, "请选择地址");
                    break;
                }
                if (mCategorySelected == null || TextUtils.isEmpty(mCategorySelected.getCategory())) {
                    PromptUtil.showToast(this, "请选择规格");
                    break;
                }
                checkShooting();
                break;
            default:
                break;
        }
    }

    private void checkShooting() {
        CheckShootingRequest shootingRequest = new CheckShootingRequest(this);
        // Integer.parseInt throws NumberFormatException if the stored member id or the skill ID is
        // not a plain integer.
        shootingRequest.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        shootingRequest.skillId = Integer.parseInt(mHunter.getSkillDetail().getID());
        shootingRequest.userNum = userNum;
        RequestManager.builder().setResponse(CheckShootingResponse.class).setRequestListener(new RequestInterface<CheckShootingResponse>() {
            @Override
            public void onReceivedData(CheckShootingResponse o) {
                if (o != null && o.succeeded()) {
                    // isStart 0 means no ground exists for this count: open it, or refuse if stock
                    // is short. isStart 2 refuses outright. Any other value offers joining, or
                    // also refuses on low stock. For example, isStart 1, stockNum 3 and userNum 4
                    // gives 3 < 4, so code 4 is sent.
                    if (o.isStart == 0) {
                        if (o.stockNum < userNum) {
                            handler.sendEmptyMessage(4);
                        } else {//开启猎场
                            handler.sendEmptyMessage(1);
                        }
                    } else if (o.isStart == 2) {//已发起已参与
                        handler.sendEmptyMessage(3);
                    } else {//已发起
                        if (o.stockNum < userNum) {//库存不足
                            handler.sendEmptyMessage(4);
                        } else {//参与
                            handler.sendEmptyMessage(2);
                        }
                    }
                } else {
                    // A failed or missing answer only tells the user (on the main thread); no
                    // order is placed.
                    handler.obtainMessage(5, o != null ? o.getMessage() : null).sendToTarget();
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                // Code 5 with no obj shows the fixed failure text.
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(shootingRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the address list, is handled. The result code is ignored, and a
        // null data intent leaves the current address unchanged.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    mAddress = (Address) data.getSerializableExtra("address");
                    setAddress();
                }
                break;
            default:
                break;
        }
    }

    /***
     * 设置商品的价格
     */
    public void setHunterPrice(TextView textView) {
        // With no price map the method returns early, and tvPay keeps whatever it showed before.
        if (priceMap == null || priceMap.size() == 0) {
            return;
        }
        // The total is rebuilt from zero each time, so repeated calls never add up. For example,
        // with a price of 99 for key "4" and a delivery price of 10, userNum 4 shows 109.
        totalPrice = 0;
        // The map is keyed by the count as a string, so userNum 6 reads key "6".
        hunterPrice = priceMap.get(String.valueOf(userNum));//按参与人数取价格
        setPrice(hunterPrice);//设置商品价格
        totalPrice = Utils.add(totalPrice, hunterPrice);//累计开猎场价格
        totalPrice = Utils.add(totalPrice, deliveryPrice);//累计快递价格
        textView.setText(String.valueOf(totalPrice));//设置总价
    }

    @Override
    public void setAddress() {
        // An address with an empty id is treated as no address, and its detail block is hidden.
        if (mAddress == null || TextUtils.isEmpty(mAddress.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);
        } else {
            rlAddressDetail.setVisibility(View.VISIBLE);
            tvAddressName.setText(TextUtils.isEmpty(mAddress.getName()) ? mAddress.getUserName() : mAddress.getName());
            tvAddressDetail.setText(mAddress.getAddress() + mAddress.getStreet());
            tvAddressPhone.setText(mAddress.getMobile());
            LogUtil.i("省ID:" + mAddress.getProvinceId());
            // The exemption list is a ";"-separated string of city ids. For example, "12;34"
            // splits into "12" and "34", and a city id of "34" matches on the second element.
            String[] exemptionIds = mHunter.getSkillDetail().getExemptionId().split(";");
            boolean isNeedDelivery = true;
            for (String id : exemptionIds) {
                if (id.equals(mAddress.getCityId())) {// 地址城市id在列表中时收取快递费
                    isNeedDelivery = false;
                    break;
                }
            }
            // When the city id matches no entry, delivery is set to 0. When it matches, the item's
            // express fee is charged.
            if (isNeedDelivery) {
                tvKuaidi.setText("包邮");// 设置快递费用
                deliveryPrice = 0;
            } else {
                deliveryPrice = mHunter.getSkillDetail().getExpressFee();
                tvKuaidi.setText("¥" + deliveryPrice);// 设置快递费用
            }
        }
        // The total is recomputed on both branches, so a hidden address still refreshes tvPay with
        // the current deliveryPrice.
        setHunterPrice(tvPay);
    }

    /***
     * 地址删除后返回主线程
     *
     * @param addressEvent
     */
    public void onEventMainThread(AddressEvent addressEvent) {
        // Only deleting the address currently selected matters. Clearing mAddress makes the next
        // pay press ask for an address again, and resetting delivery to 0 drops the express fee
        // from the total.
        if (mAddress != null && addressEvent.getAddressId().equals(mAddress.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);
            deliveryPrice = 0;
            tvKuaidi.setText("包邮");
            mAddress = null;
            setHunterPrice(tvPay);
        }

    }


    /***
     * 开启猎场
     */
    private void openHunterRequest() {
        // The progress dialog is closed either in onReceivedData or by handler code 5 from
        // onErrorData.
        PromptUtil.createDialog(this).show();
        OpenShootingRequest shootingRequest = new OpenShootingRequest(this);
        shootingRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        shootingRequest.setSkillId(mHunter.getSkillDetail().getID());
        shootingRequest.setVersion("V5");
        shootingRequest.setMemo(etLiuyan.getText().toString().trim());
        shootingRequest.setCategoryName(mCategorySelected.getCategory());
        // The quantity is always 1. The ground size is carried separately by userNum.
        shootingRequest.setBuyNum(1);
        shootingRequest.setUserNum(userNum);
        shootingRequest.setAddressId(mAddress.getAddressId());
        RequestManager.builder().setResponse(OpenShootingResponse.class).setRequestListener(new RequestInterface<OpenShootingResponse>() {
            @Override
            public void onReceivedData(OpenShootingResponse o) {
                PromptUtil.closeProgressDialog();
                if (o != null && o.succeeded()) {
                    String paySn = o.getPaySn();
                    String payPrice = o.getPayPrice();
                    String orderNo = o.getOrderNo();
                    String uri = "";
                    if (mHunter.getImages() != null && mHunter.getImages().size() > 0) {
                        uri = mHunter.getImages().get(0).getImage();
                    }
                    // The image uri stays an empty string when the item has no images. finish()
                    // right after means the user does not return to this screen from payment.
                    PayWayActivity.toPayWayActivity(HunterOpenActivity.this, 2, mHunter.getSkillDetail().getTitle(), uri, paySn, payPrice, orderNo, HunterActivity.class.getName(), userNum);
                    finish();
                } else {
                    handler.obtainMessage(5, o != null ? o.getMessage() : null).sendToTarget();
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(shootingRequest);
    }

    //监听radioGroup选择
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the five radio ids change userNum. Any other id keeps the previous count, but the
        // total is still recomputed below.
        switch (checkedId) {
            case R.id.rb_two:
                userNum = 2;
                break;
            case R.id.rb_four:
                userNum = 4;
                break;
            case R.id.rb_six:
                userNum = 6;
                break;
            case R.id.rb_eight:
                userNum = 8;
                break;
            case R.id.rb_ten:
                userNum = 10;
                break;
        }
        setHunterPrice(tvPay);
    }
}
