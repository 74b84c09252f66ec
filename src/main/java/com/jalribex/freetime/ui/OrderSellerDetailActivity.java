/*
 * Shows one order from the seller's side. onCreate reads the order passed in the launching Intent
 * and fills the name, totals, price rows and status label from it straight away. It then calls
 * getOrderDetail, which fetches fuller detail with a Volley GET. On success, that response updates
 * prices, address, goods categories, the product image and an optional QR code. The fetched
 * OrderDetail is kept in a field, and the product-image tap reads it, so that tap does nothing
 * until a response has arrived. Taps on the back button, image, express row and call area all
 * arrive in onClick and are routed by view id.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DailiCategoryAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.ExpressEntity;
import com.jalribex.freetime.entity.OrderDetail;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 卖家订单详情
 */
public class OrderSellerDetailActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.ll_address)
    LinearLayout llAddress;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_express_state)
    TextView tvExpressState;
    @Bind(R.id.iv_express_state)
    ImageView ivExpressState;
    @Bind(R.id.tv_express_msg)
    TextView tvExpressMsg;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;

    @Bind(R.id.ll_call)
    LinearLayout llCall;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.iv_code)
    ImageView ivCode;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_danwei1)
    TextView tv_danwei1;
    @Bind(R.id.tv_danwei2)
    TextView tv_danwei2;
    @Bind(R.id.tv_hour)
    TextView tvHour;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.ll_price)
    LinearLayout llPrice;
    @Bind(R.id.ll_express_state)
    LinearLayout ll_express_state;
    @Bind(R.id.ll_backtime)
    LinearLayout llBacktime;
    @Bind(R.id.tv_code_disc)
    TextView tv_code_disc;
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;
    @Bind(R.id.tv_liuyan)
    TextView tv_liuyan;
    @Bind(R.id.ll_liuyan)
    LinearLayout llLiuyan;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.lv_goods)
    MyListView lvGoods;

    /**
     * Order from the Intent extra "reserve". onCreate and later handlers read it without a null
     * check, so launching without this extra is not supported.
     */
    OrderSellerEntity reserve;

    /**
     * Null until a status-200 response parses into a non-null value. onClick checks for null
     * before reading it.
     */
    OrderDetail orderDetail;
    /**
     * Created in onCreate before any use. The pattern always keeps two decimals and at least one
     * integer digit, so 12.5 becomes "12.50" and 0.3 becomes "0.30".
     */
    private DecimalFormat df;
    /**
     * Other party's id, name and avatar, taken from the Intent. They are used only to open a
     * private chat and to store the name and avatar under the id.
     */
    String userId,userName,userImage;
    /**
     * Intent flag; the QR code appears only when this is true and the fetched status is 2.
     */
    private boolean showCode;

    /**
     * Sets the layout whose ids the ViewBinder looks up; every bound field depends on those ids
     * being present in it.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");

    }

    /**
     * Left empty; taps on the bound views are handled in onClick instead.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every bound view field is null until ButterKnife.bind runs, so the bind call must come
        // before any of the setText calls below.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        reserve = (OrderSellerEntity) getIntent().getSerializableExtra("reserve");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userImage = getIntent().getStringExtra("userImage");
        // Missing extras fall back to false and 0. With those defaults, no QR code is shown.
        showCode = getIntent().getBooleanExtra("showCode",false);
        orderState = getIntent().getIntExtra("orderState",0);
        tvName.setText(reserve.getTitle());
        // Appending "" turns the back-time value into a string before it is shown.
        tvDay.setText(reserve.getBackTime()+"");
        df = new DecimalFormat("######0.00");
        // For example, a total of 99 is shown as "99.00". For types 3 and 5 this text is replaced
        // inside the switch below.
        tvTotal.setText(df.format(reserve.getTotalPrice()));
        tvOrderNum.setText(reserve.getOrderNo());
        tvContent.setText(reserve.getContent());
        // Order type decides which price rows show. Types 1 and 2 hide the express and back-time
        // rows and differ only in whether the quantity shows times or buyNum. Types 3 and 5 share
        // one branch that keeps the express row visible and sets the unit label. Type 4 hides the
        // price row. Any other type leaves the layout's defaults.
        switch (reserve.getType()){
            case 1://技能
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getPrice()));
                tvHour.setText(reserve.getTimes()+"");
                break;
            case 2://服务
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getPrice()));
                tvHour.setText(reserve.getBuyNum()+"");
                break;
            case 5://猎物
            case 3://产品
                llPrice.setVisibility(View.VISIBLE);
                llBacktime.setVisibility(View.GONE);
                // trim is called on the unit directly, so types 3 and 5 need a non-null unit.
                tv_danwei2.setText(reserve.getUnit().trim());
                tvPrice.setText(df.format(reserve.getPrice()));
                tvHour.setText(reserve.getBuyNum()+"");
                // Writes the formatted unit price into the total field, replacing the total set
                // before the switch.
                tvTotal.setText(df.format(reserve.getPrice()));
                break;
            case 4://代销
                llPrice.setVisibility(View.GONE);
                break;
        }
        // Maps the order status code to a fixed label. Codes 8 and 9 share one label. Codes not
        // listed, such as 3, 7, 20 or 24, leave whatever text the view already had.
        switch (reserve.getStatus()){
            case 1:
                tvExpressState.setText("待付款");
                break;
            case 2:
                tvExpressState.setText("已付款");
                break;
            case 4:
                tvExpressState.setText("服务中");
                break;
            case 5:
                tvExpressState.setText("已确认");
                break;
            case 6:
                tvExpressState.setText("已评价");
                break;
            case 8:
                tvExpressState.setText("申诉中");
                break;
            case 9:
                tvExpressState.setText("申诉中");
                break;
            case 10:
                tvExpressState.setText("完成退货退款");
                break;
            case 11:
                tvExpressState.setText("完成退款");
                break;
            case 12:
                tvExpressState.setText("已发货");
                break;
            case 13:
                tvExpressState.setText("已收货");
                break;
            case 14:
                tvExpressState.setText("退货已发货");
                break;
            case 15:
                tvExpressState.setText("退货已收货");
                break;
            case 16:
                tvExpressState.setText("同意退货退款");
                break;
            case 17:
                tvExpressState.setText("申诉发货");
                break;
            case 18:
                tvExpressState.setText("申诉完成");
                break;
            case 19:
                tvExpressState.setText("出售退货待发货");
                break;
            case 21:
                tvExpressState.setText("待付邮费");
                break;
            case 22:
                tvExpressState.setText("待填写地址");
                break;
            case 23:
                tvExpressState.setText("待发货");
                break;
            case 25:
                tvExpressState.setText("猎场取消");
                break;
            case 26:
                tvExpressState.setText("换货中");
                break;
            case 27:
                tvExpressState.setText("换货同意待退回");
                break;
            case 28:
                tvExpressState.setText("换货买家寄回中");
                break;
            case 29:
                tvExpressState.setText("换货卖家确认收货");
                break;
            case 30:
                tvExpressState.setText("换货卖家发货");
                break;
        }
        // Runs last, so values from the network response can replace the price rows filled in
        // above.
        getOrderDetail();
    }

    /**
     * Shows a progress dialog, then queues a GET for act order_detail. The request carries the
     * logged-in member id from shared preferences, this order's number and the version tag. Both
     * listeners close the dialog. A non-200 status or a transport error only shows a network-error
     * toast and leaves the Intent-based values on screen.
     */
    private void getOrderDetail() {
        PromptUtil.createDialog(this).show();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("orderNo",reserve.getOrderNo());
        param.put("version", "V4");
        param.put("act", "order_detail");
        // The request has a null body, so the parameters go only into the URL that URL.getUrl
        // builds from the map.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // optInt returns 0 when status is missing or not numeric, and that case takes the
                // error-toast branch.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // The item field is read as a string and parsed with Gson. If that yields
                    // null, the whole update block is skipped and no toast appears.
                    orderDetail = gson.fromJson(response.optString("item"), OrderDetail.class);
                    if(orderDetail != null){
                        // Re-applies the type layout, with prices still read from reserve. Types 1
                        // and 2 now show skillPrice as the unit price, and type 2 also sets the
                        // total to price. Type 3 only re-shows the price row. Type 5 has no case
                        // here, so its values from onCreate stay.
                        switch (reserve.getType()) {
                            case 1:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getSkillPrice()));
                                tvHour.setText(reserve.getTimes() + "");
                                break;
                            case 2:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getSkillPrice()));
                                tvHour.setText(reserve.getTimes() + "");
                                tvTotal.setText(df.format(reserve.getPrice()));
                                break;
                            case 3:
                                llPrice.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                llPrice.setVisibility(View.GONE);
                                break;
                        }
                        tv_liuyan.setText(orderDetail.getMemo());
                        tv_create_time.setText(orderDetail.getCreateTime());
                        tvCategory.setText(orderDetail.categoryName);
                        // Goods categories are listed only for types 3 and 4, fed from the fetched
                        // detail's category list.
                        if (reserve.getType() == 3||reserve.getType() == 4) {
                            llCategory.setVisibility(View.VISIBLE);
                            lvGoods.setAdapter(new DailiCategoryAdapter(OrderSellerDetailActivity.this,orderDetail.getCategorys()));
                        } else {
                            llCategory.setVisibility(View.GONE);
                        }
                        // Classify 1 hides the address block and its divider whatever the address
                        // holds. Otherwise the block shows only when an address is present, with
                        // the street appended directly after it.
                        if(orderDetail.getClassify() == 1){
                            llAddress.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        }else {
                            if (!TextUtils.isEmpty(orderDetail.getAddress())) {
                                tvAddressName.setText(orderDetail.getUserName());
                                tvAddressPhone.setText(orderDetail.getMobile());
                                tvAddressDetail.setText(orderDetail.getAddress() + orderDetail.getStreet());
                                llAddress.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                llAddress.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                        }
                        // Glide loads the fetched product image into ivImage, with the load tied
                        // to this activity's lifecycle.
                        Glide.with(OrderSellerDetailActivity.this).load(orderDetail.getImage()).into(ivImage);
                        // The QR block needs both the showCode extra and a fetched status of 2.
                        // The code is encoded from the codeStr extra as a 500 by 500 bitmap.
                        if(showCode&&orderDetail.getStatus()==2){
                            ivCode.setVisibility(View.VISIBLE);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_code_disc.setVisibility(View.VISIBLE);
                            Bitmap mBitmap = CodeUtils.createImage(getIntent().getStringExtra("codeStr"), 500, 500, null);
                            ivCode.setImageBitmap(mBitmap);
                            // The scan label compares the orderState extra with 4. For example, 4
                            // or 5 reads as scanned, while 0 through 3, including the default 0,
                            // reads as not scanned.
                            if (orderState >= 4) {
                                tv_state.setText("对方已扫码");
                            } else {
                                tv_state.setText("对方未扫码");
                            }
                        }else{
                            ivCode.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            tv_code_disc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    PromptUtil.showToast(OrderSellerDetailActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the same toast as a non-200 status and also closes the
                // dialog, so the screen is not left blocked.
                PromptUtil.showToast(OrderSellerDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // Queued on the app-wide Volley queue. Volley delivers both listeners on the main thread,
        // which is why they can update views directly.
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * Reused by each navigation branch in onClick; it holds the most recent Intent that was
     * started.
     */
    Intent intent;
    /**
     * Set from the Intent in onCreate; it is only compared with 4 for the scan label.
     */
    private int orderState;

    /**
     * The ViewBinder wires these four ids to this method through debounced listeners.
     */
    @OnClick({R.id.btn_back,R.id.iv_image,R.id.ll_express_state,R.id.ll_call})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_image:
                // Before the detail response arrives, tapping the image does nothing.
                if (orderDetail == null) {
                    break;
                }
                // skillStatus 1 and 3 both stop navigation with the delisted message, and 4 stops
                // it with the deleted message. The leading word of each message comes from the
                // order type.
                int status = orderDetail.getSkillStatus();
                String title = null;
                switch (orderDetail.getType()){
                    case 1:
                        title = "该技能";
                        break;
                    case 2:
                        title = "该服务";
                        break;
                    case 5:
                        title = "该猎物";
                        break;
                    case 3:
                        title = "该产品";
                        break;
                    case 4:
                        title = "该代销";
                        break;
                }
                if(status == 1||status==3){
                    PromptUtil.showToast(this,title+"已下架");
                    break;
                }else if(status == 4){
                    PromptUtil.showToast(this, title + "已删除");
                    break;
                }
                // Only types 1, 2 and 5 open a detail page. Types 1 and 2 open the same skill page
                // and are told apart by serviceType, while type 5 opens the hunter page. Types 3
                // and 4 pass the checks but open nothing.
                switch (orderDetail.getType()){
                    case 1://技能
                        intent = new Intent(OrderSellerDetailActivity.this, SkillDetailActivity.class);
                        intent.putExtra("skillID", orderDetail.getSkillId());
                        intent.putExtra("serviceType", 1);
                        startActivity(intent);
                        break;
                    case 2://服务
                        intent = new Intent(OrderSellerDetailActivity.this, SkillDetailActivity.class);
                        intent.putExtra("skillID", orderDetail.getSkillId());
                        intent.putExtra("serviceType", 2);
                        startActivity(intent);
                        break;
                    case 5://猎物
                        intent = new Intent(OrderSellerDetailActivity.this, HunterDetailActivity.class);
                        intent.putExtra("skillID", orderDetail.getSkillId());
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.ll_express_state:
                // Copies the fields the express page needs from reserve into an ExpressEntity,
                // with the total converted to a string, and passes it under the same "reserve"
                // key.
                ExpressEntity entity = new ExpressEntity();
                entity.setContent(reserve.getContent());
                entity.setTitle(reserve.getTitle());
                entity.setImage(reserve.getImage());
                entity.setOrderNo(reserve.getOrderNo());
                entity.setStatus(reserve.getStatus());
                entity.setTotalPrice(String.valueOf(reserve.getTotalPrice()));
                intent = new Intent(this, ExpressDetailActivity.class);
                intent.putExtra("reserve", entity);
                startActivity(intent);
                break;
            case R.id.ll_call:
                // Chat opens only when the messaging SDK instance exists. startConversation
                // receives userName as it came from the Intent; the fallback label is applied only
                // afterwards, to the values stored below.
                if (RongIM.getInstance() != null){
                    RongIM.getInstance().startConversation(OrderSellerDetailActivity.this, Conversation.ConversationType.PRIVATE, userId, userName);
                    if(TextUtils.isEmpty(userName)){
                        userName = "未知";
                    }
                    // Stores the name under userId and the avatar under userId plus "_image" in
                    // the client config file on external storage.
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, userName);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId+"_image", userImage);
                }
                break;
        }
    }
}
