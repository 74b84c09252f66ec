/*
 * Shows one order on screen, using a Reserve passed in the intent plus a fresh copy of the order
 * fetched from the server. onCreate first fills the widgets from the intent data and picks which
 * rows are visible by order type and status, then starts getOrderDetail. When a 200 reply arrives,
 * the response listener stores orderDetail and overwrites prices, the memo, the creation time, the
 * category list, the address, the image and the optional QR code. onClick reads both reserve and
 * orderDetail. It can leave the screen, open the express detail, start a chat with the other
 * party, or open the item's own detail page. A tap on the item image does nothing until the server
 * reply has set orderDetail.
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
import com.jalribex.freetime.entity.Reserve;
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

public class OrderDetailActivity extends BaseActivity {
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
    @Bind(R.id.tv_category)
    TextView tvCategory;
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
     * The Reserve comes from the intent. onCreate dereferences it straight away, so the intent
     * must carry a Reserve with a detail, or the screen fails on open.
     */
    Reserve reserve;
    /**
     * Stays null until a successful reply parses. onClick checks it before opening the item page.
     */
    OrderDetail orderDetail;
    /**
     * One Intent field is reused for every screen this activity starts.
     */
    Intent i;
    /**
     * The pattern "######0.00" always gives two decimals and at least one integer digit. For
     * example, 0.5 shows as "0.50", 3.456 as "3.46" and 12 as "12.00".
     */
    private DecimalFormat df;
    String userId;
    String userName;
    String userImage;
    /**
     * Taken from the intent. A QR code is drawn only when this is true and the server reports
     * status 2.
     */
    private boolean showCode;
    /**
     * Taken from the intent. It only chooses between the scanned and not-scanned labels under the
     * QR code.
     */
    private int orderState;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up every @Bind id in the current content view, so the layout must already be
        // set when this line runs; otherwise the required-view lookups fail.
        ButterKnife.bind(this);
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userImage = getIntent().getStringExtra("userImage");
        // Missing extras fall back to false and 0, which hides the QR code and selects the
        // not-scanned label.
        showCode = getIntent().getBooleanExtra("showCode", false);
        orderState = getIntent().getIntExtra("orderState", 0);
        tvName.setText(reserve.getDetail().getTitle());
        // Adding "" turns the value into a String. For an int, this keeps TextView from treating
        // the number as a string resource id.
        tvDay.setText(reserve.getDetail().getBackTime() + "");
        df = new DecimalFormat("######0.00");
        tvTotal.setText(df.format(reserve.getDetail().getTotalPrice()));
        tvOrderNum.setText(reserve.getDetail().getOrderNo());
        tvContent.setText(reserve.getDetail().getContent());
        // This switch picks the rows by order type. Types 1 and 2 show the price row and hide the
        // express and back-time rows; the quantity shows times for type 1 and buyNum for type 2.
        // Types 3 and 5 leave the express row as the layout has it, copy the unit into both unit
        // labels, and replace the total with the unit price. Type 4 only hides the price row. Any
        // other type keeps the layout defaults.
        switch (reserve.getType()) {
            case 1:
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getTimes() + "");
                break;
            case 2:
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getBuyNum() + "");
                break;
            case 3:
            case 5:
                llPrice.setVisibility(View.VISIBLE);
                llBacktime.setVisibility(View.GONE);
                tv_danwei1.setText(reserve.getDetail().getUnit());
                tv_danwei2.setText(reserve.getDetail().getUnit());
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getBuyNum() + "");
                tvTotal.setText(df.format(reserve.getDetail().getPrice()));
                break;
            case 4:
                llPrice.setVisibility(View.GONE);
                break;
        }
        // Maps the order status to a label. Statuses 8 and 9 share one label. Codes without a
        // case, such as 3, 7, 20, 24 or anything above 30, leave the label as the layout sets it.
        switch (reserve.getDetail().getStatus()) {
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
        // The fetch starts only after every widget has been filled from the intent, so the screen
        // is complete while the reply is pending. The reply then overwrites part of it.
        getOrderDetail();

    }

    /**
     * The userId sent here is the stored member id, not the "userId" extra, which is the other
     * party in the chat. The progress dialog opened here is closed by both listeners, or by
     * onDestroy when the screen closes first.
     */
    private void getOrderDetail() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("orderNo", reserve.getDetail().getOrderNo());
        param.put("act", "order_detail");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // The 200 tested here is the status field inside the JSON body, not the HTTP
                // status. Any other value shows the network-error toast and keeps the intent-based
                // values.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // A missing item gives an empty string, and Gson returns null for empty input.
                    // The null check below then skips every update.
                    orderDetail = gson.fromJson(response.optString("item"), OrderDetail.class);
                    if (orderDetail != null) {
                        // Repeats the type switch, but with the intent's values. Types 1 and 2 now
                        // take skillPrice as the unit price, and type 2 also swaps the quantity to
                        // times and the total to price. Type 3 only re-shows the price row. Type 5
                        // has no case and keeps what onCreate set.
                        switch (reserve.getType()) {
                            case 1:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getDetail().getSkillPrice()));
                                tvHour.setText(reserve.getDetail().getTimes() + "");
                                break;
                            case 2:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getDetail().getSkillPrice()));
                                tvHour.setText(reserve.getDetail().getTimes() + "");
                                tvTotal.setText(df.format(reserve.getDetail().getPrice()));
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

                        // Only types 3 and 4 show the category row, filled by an adapter over the
                        // server's category list. The category name set just above is written for
                        // every type, even when the row is then hidden.
                        if (reserve.getType() == 3 || reserve.getType() == 4) {
                            llCategory.setVisibility(View.VISIBLE);
                            lvGoods.setAdapter(new DailiCategoryAdapter(OrderDetailActivity.this, orderDetail.getCategorys()));

                        } else {
                            llCategory.setVisibility(View.GONE);
                        }

                        // The address block and its divider line are shown or hidden together,
                        // driven only by whether the address is empty. The displayed detail joins
                        // address and street with no separator, so "A" and "B" appear as "AB".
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
                        // Glide ties the load to this activity, so the image request follows the
                        // activity's lifecycle.
                        Glide.with(OrderDetailActivity.this)
                                .load(orderDetail.getImage())
                                .into(ivImage);
                        // Both conditions must hold: the showCode extra and a server status of 2.
                        // Any other status hides the code image, its caption and its state label
                        // together.
                        if (showCode&&orderDetail.getStatus()==2) {
                            ivCode.setVisibility(View.VISIBLE);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_code_disc.setVisibility(View.VISIBLE);
                            // The code encodes the "codeStr" extra as a 500 by 500 pixel bitmap
                            // with no logo in the middle.
                            Bitmap mBitmap = CodeUtils.createImage(getIntent().getStringExtra("codeStr"), 500, 500, null);
                            ivCode.setImageBitmap(mBitmap);
                            // orderState comes from the intent, not from the server. For example,
                            // 4 or more shows "对方已扫码" (the other party has scanned), and the
                            // default 0 shows "对方未扫码" (not yet scanned).
                            if (orderState >= 4) {
                                tv_state.setText("对方已扫码");
                            } else {
                                tv_state.setText("对方未扫码");
                            }
                        } else {
                            ivCode.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            tv_code_disc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    PromptUtil.showToast(OrderDetailActivity.this, R.string.Network_error);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure gets the same toast as a non-200 body, and it also closes
                // the dialog.
                PromptUtil.showToast(OrderDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        // The tag lets onDestroy cancel the request.
        getRequest.setTag(this);
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * A reply still on its way is dropped with its request: its listener would load into the
     * destroyed screen. The progress dialog the listeners would have closed is closed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getmQueue().cancelAll(this);
        PromptUtil.closeProgressDialog();
    }

    @Override
    @OnClick({R.id.btn_back, R.id.iv_image, R.id.ll_express_state, R.id.ll_call})
    public void onClick(View view) {
        // The four ids match the ones wired by the view binder, and every click on them lands
        // here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_express_state:
                // The express screen receives data built from the intent's Reserve, not from the
                // server reply, so it works before the fetch returns. The total is passed as text
                // made with String.valueOf, without the two-decimal format used on this screen.
                ExpressEntity entity = new ExpressEntity();
                entity.setContent(reserve.getDetail().getContent());
                entity.setTitle(reserve.getDetail().getTitle());
                entity.setImage(reserve.getDetail().getImage());
                entity.setOrderNo(reserve.getDetail().getOrderNo());
                entity.setStatus(reserve.getDetail().getStatus());
                entity.setTotalPrice(String.valueOf(reserve.getDetail().getTotalPrice()));

                i = new Intent(this, ExpressDetailActivity.class);
                i.putExtra("reserve", entity);
                startActivity(i);
                break;
            case R.id.ll_call:
                // The chat opens with the userId and userName extras as they arrived. The "未知"
                // default only applies to the name stored afterwards. The name and the image are
                // stored in the properties file under the keys userId and userId + "_image".
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, userName);
                    if (TextUtils.isEmpty(userName)) {
                        userName = "未知";
                    }
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, userName);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", userImage);
                }
                break;
            case R.id.iv_image:
                // Before the reply arrives, or after a failed fetch, orderDetail is null and a tap
                // on the image does nothing.
                if (orderDetail == null) {
                    break;
                }
                int status = orderDetail.getSkillStatus();
                String title = null;
                switch (orderDetail.getType()) {
                    case 1:
                        title = "该技能";
                        break;
                    case 2:
                        title = "该服务";
                        break;
                    case 3:
                        title = "该产品";
                        break;
                    case 4:
                        title = "该代销";
                        break;
                    case 5:
                        title = "该猎物";
                        break;
                }
                // skillStatus 1 or 3 reports the item as taken off sale, and 4 reports it as
                // deleted, both with the type's title in front. Any other status opens a detail
                // page.
                if (status == 1 || status == 3) {
                    PromptUtil.showToast(this, title + "已下架");
                } else if (status == 4) {
                    PromptUtil.showToast(this, title + "已删除");
                } else {
                    // Types 1 and 2 open the skill detail screen with serviceType 1 or 2, and type
                    // 5 opens the hunter detail screen. Types 3 and 4 have no case, so a tap on
                    // their image opens nothing.
                    switch (orderDetail.getType()) {
                        case 1:
                            // 技能
                            i = new Intent(this, SkillDetailActivity.class);
                            i.putExtra("skillID", orderDetail.getSkillId());
                            i.putExtra("serviceType", 1);
                            startActivity(i);
                            break;
                        case 2:
                            // 服务
                            i = new Intent(this, SkillDetailActivity.class);
                            i.putExtra("skillID", orderDetail.getSkillId());
                            i.putExtra("serviceType", 2);
                            startActivity(i);
                            break;
                        case 5:
                            // 猎物
                            i = new Intent(this, HunterDetailActivity.class);
                            i.putExtra("skillID", orderDetail.getSkillId());
                            startActivity(i);
                            break;

                    }
                }


                break;
        }
    }
}
