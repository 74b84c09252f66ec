/*
 * Binds a list of seller-side orders to ListView rows and handles the buttons on each row.
 * getItemViewType maps each order's type to one of four row layouts. getView inflates a new row or
 * reuses a recycled one with its holder, fills text and images, and shows the buttons that fit the
 * order's status. Each clickable view gets a MyClickListener that carries the row position; its
 * onClick dispatches on the view ID to server updates, instant-messaging actions, other activities
 * or the host's OnAppealBackListener. Successful updates edit or remove entries in the caller's
 * own list and then call notifyDataSetChanged, so getView rebinds the rows from the new data.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.ExpressEntity;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.DeleteOrderTask;
import com.jalribex.freetime.task.RYLoginTask;
import com.jalribex.freetime.task.UpdateOrderState;
import com.jalribex.freetime.ui.ExpressDetailActivity;
import com.jalribex.freetime.ui.OrderSellerDetailActivity;
import com.jalribex.freetime.ui.OtherIndexActivity;
import com.jalribex.freetime.ui.Send2BuyerActivity;
import com.jalribex.freetime.ui.ShensuDetailActivity;
import com.jalribex.freetime.ui.SingleCallActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are built from ReserveList by position. Every button action reads its order back from the
 * list using the position captured at bind time, so any change the caller makes to the list must
 * be followed by notifyDataSetChanged. Otherwise a tap would act on whatever order now sits at
 * that index.
 */
public class MyReserveSellerAdapter extends BaseAdapter {
    /**
     * Shared Intent slot reused by several click branches. Each branch assigns a fresh Intent
     * before adding extras, so no extras carry over from one tap to the next.
     */
    Intent i;
    private Context mContext;
    LayoutInflater inflater;
    /**
     * Holds the most recently created delete confirmation dialog. The delete success callback
     * dismisses whatever dialog this field refers to when the server reply arrives.
     */
    MyAlertDialog dialog;
    /**
     * The caller's list instance itself, because the constructor assigns the reference. Status
     * edits and removals made by the click callbacks therefore change the caller's data too, and
     * additions made by the caller appear after notifyDataSetChanged.
     */
    private ArrayList<OrderSellerEntity> ReserveList;
    /**
     * View type values returned by getItemViewType. The Android adapter contract requires them to
     * lie between zero and getViewTypeCount minus one, so the four values must stay contiguous
     * from 0 while that count is 4.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    /**
     * Order most recently touched by getView or by a click branch. getView sets it for every row
     * it binds, and most click branches reassign it before reading, so its value at any moment
     * depends only on which of these ran last.
     */
    private OrderSellerEntity detail;
    /**
     * Host callback for the refund/appeal button and the accept-exchange button. While it is null,
     * tapping either of those buttons has no effect, because both branches check for null first.
     */
    OnAppealBackListener onAppealBackListener;

    /**
     * Keeps the context for inflating rows, loading images, reading resources and starting
     * activities, and stores the list by reference without copying it.
     */
    public MyReserveSellerAdapter(Context context, ArrayList<OrderSellerEntity> ReserveList) {
        mContext = context;
        this.ReserveList = ReserveList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The count is the live list size, so a removal made by the delete callback shrinks the list
     * as soon as notifyDataSetChanged runs.
     */
    public int getCount() {
        return ReserveList.size();
    }

    /**
     * Returns the entity at that index; an index outside the list throws IndexOutOfBoundsException
     * from ArrayList.
     */
    public Object getItem(int position) {
        return ReserveList.get(position);
    }

    /**
     * The position doubles as the ID, so IDs are not stable across removals. For example, after
     * the row at index 2 is deleted, the row that was at index 3 reports ID 2.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row type first, because both the inflate branch and the reuse branch choose the
     * holder class from it. A new row inflates the layout for its type, finds every child view
     * once and stores the holder as the view tag; a recycled row reads that tag back. The order at
     * this position is then bound: shared fields and listeners first, then a switch on status that
     * sets the state text and button visibility.
     */
    public View getView(int position, View convertView, final ViewGroup parent) {
        Holder1 holder1 = null;
        Holder2 holder2 = null;
        Holder3 holder3 = null;
        Holder4 holder4 = null;
        // After the next block only the holder that matches this type is non-null, and the binding
        // switch below reads only that holder.
        final int type = getItemViewType(position);
        // ListView passes back only a convertView that was built for the same view type, so the
        // tag cast in the reuse branch always gets the holder class created here.
        if (null == convertView) {
            switch (type) {
                case TYPE_1:
                    // Types 0 and 1 inflate the same layout and look up the same child IDs. They
                    // differ only in the type icon and a few status cases in the binding below.
                    convertView = inflater.inflate(R.layout.lv_myyuyue_seller_item, null, false);
                    holder1 = new Holder1();
                    holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder1.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
                    holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder1.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder1.tv_serviced_time = (TextView) convertView.findViewById(R.id.tv_serviced_time);
                    holder1.ll_serviced_time = (LinearLayout) convertView.findViewById(R.id.ll_serviced_time);
                    holder1.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder1.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    holder1.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                    holder1.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder1.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder1.btn_notice_pay = (Button) convertView.findViewById(R.id.btn_notice_pay);
                    holder1.btn_start_service = (Button) convertView.findViewById(R.id.btn_start_service);
                    holder1.btn_notice_sure = (Button) convertView.findViewById(R.id.btn_notice_sure);
                    holder1.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder1.btn_tuikuan = (Button) convertView.findViewById(R.id.btn_tuikuan);
                    holder1.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder1.btn_continue_service = (Button) convertView.findViewById(R.id.btn_continue_service);
                    holder1.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                    // Storing the holder as the tag lets a recycled row skip findViewById; the
                    // reuse branch casts it back to the class chosen by type.
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.lv_myyuyue_seller_item, null, false);
                    holder2 = new Holder2();
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder2.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
                    holder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder2.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder2.tv_serviced_time = (TextView) convertView.findViewById(R.id.tv_serviced_time);
                    holder2.ll_serviced_time = (LinearLayout) convertView.findViewById(R.id.ll_serviced_time);
                    holder2.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder2.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                    holder2.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    holder2.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder2.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder2.btn_notice_pay = (Button) convertView.findViewById(R.id.btn_notice_pay);
                    holder2.btn_start_service = (Button) convertView.findViewById(R.id.btn_start_service);
                    holder2.btn_notice_sure = (Button) convertView.findViewById(R.id.btn_notice_sure);
                    holder2.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder2.btn_tuikuan = (Button) convertView.findViewById(R.id.btn_tuikuan);
                    holder2.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder2.btn_continue_service = (Button) convertView.findViewById(R.id.btn_continue_service);
                    holder2.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    // Rows for order types 3 and 5 use their own layout. It has shipping,
                    // logistics, confirm-back and accept-exchange buttons but no price, hour or
                    // served-time fields.
                    convertView = inflater.inflate(R.layout.lv_sale_seller_item, null, false);
                    holder3 = new Holder3();
                    holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder3.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder3.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder3.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder3.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder3.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    holder3.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder3.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder3.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                    holder3.btn_tuikuan = (Button) convertView.findViewById(R.id.btn_tuikuan);
                    holder3.btn_notice_pay = (Button) convertView.findViewById(R.id.btn_notice_pay);
                    holder3.btn_send = (Button) convertView.findViewById(R.id.btn_send);
                    holder3.btn_confirm_back = (Button) convertView.findViewById(R.id.btn_confirm_back);
                    holder3.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder3.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder3.btn_accept_exchange = (Button) convertView.findViewById(R.id.btn_accept_exchange);
                    holder3.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    convertView.setTag(holder3);

                    break;
                case TYPE_4:
                    // Rows for any order type other than 1, 2, 3 or 5 use a third layout. It adds
                    // a back-time text and has no accept-exchange button.
                    convertView = inflater.inflate(R.layout.lv_daili_seller_item, null, false);
                    holder4 = new Holder4();
                    holder4.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder4.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder4.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder4.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder4.tv_back_time = (TextView) convertView.findViewById(R.id.tv_back_time);
                    holder4.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder4.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    holder4.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder4.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder4.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                    holder4.btn_tuikuan = (Button) convertView.findViewById(R.id.btn_tuikuan);
                    holder4.btn_notice_pay = (Button) convertView.findViewById(R.id.btn_notice_pay);
                    holder4.btn_send = (Button) convertView.findViewById(R.id.btn_send);
                    holder4.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder4.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder4.btn_confirm_back = (Button) convertView.findViewById(R.id.btn_confirm_back);
                    holder4.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    convertView.setTag(holder4);
                    break;
            }
        } else {
            // On a recycled row, the views still show the previous order's values until the
            // binding below overwrites them. For this reason the status cases set each button they
            // rely on instead of assuming a default.
            switch (type) {
                case TYPE_1:
                    holder1 = (Holder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (Holder2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (Holder3) convertView.getTag();
                    break;
                case TYPE_4:
                    holder4 = (Holder4) convertView.getTag();
                    break;
            }
        }
        // Also stores the order in the shared detail field. The click handlers read the list again
        // through their own position rather than relying on this value.
        detail = ReserveList.get(position);
        switch (type) {
            case TYPE_1:
                // Glide loads the order image and the buyer's avatar asynchronously into the
                // holder views. Starting a new load into the same ImageView replaces the request
                // left from the row's previous order.
                Glide.with(mContext).load(detail.getImage()).into(holder1.iv_image);
                holder1.tv_name.setText(detail.getTitle());
                holder1.tv_content.setText(detail.getContent());
                // The numbers are concatenated with an empty string so setText receives text.
                // Passing a bare int would make TextView treat it as a string resource ID.
                holder1.tv_price.setText(detail.getSkillPrice() + "");
                holder1.tv_hour.setText(detail.getTimes() + "");
                holder1.tv_total.setText(detail.getTotalPrice() + "");
                holder1.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
                holder1.tv_user_name.setText(detail.getOrderUser());
                Glide.with(mContext).load(detail.getOrderUserImage()).into(holder1.iv_user);
                holder1.tv_serviced_time.setText(detail.getServiceTimes() + "");
                // The served-time row appears only for classify 1. This is the same classify value
                // for which start-service opens a video call and status 4 offers continue-service.
                if (detail.getClassify() == 1) {
                    holder1.ll_serviced_time.setVisibility(View.VISIBLE);
                } else {
                    holder1.ll_serviced_time.setVisibility(View.GONE);
                }

                // Each bind attaches new listeners holding this row's position and replaces those
                // left from the row's previous order, so a tap always acts on the position most
                // recently bound to the row.
                holder1.btn_tuikuan.setOnClickListener(new MyClickListener(position));
                holder1.btn_notice_pay.setOnClickListener(new MyClickListener(position));
                holder1.btn_start_service.setOnClickListener(new MyClickListener(position));
                holder1.btn_notice_sure.setOnClickListener(new MyClickListener(position));
                holder1.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder1.btn_del.setOnClickListener(new MyClickListener(position));
                holder1.btn_continue_service.setOnClickListener(new MyClickListener(position));
                holder1.btn_detail.setOnClickListener(new MyClickListener(position));
                holder1.iv_user.setOnClickListener(new MyClickListener(position));
                // The countdown is hidden on every bind. Only the status cases that get non-empty
                // countdown text turn it back on, so a recycled row never keeps another order's
                // countdown.
                holder1.tv_countdown.setVisibility(View.GONE);
                // Each case sets the state label and the visibility of all eight buttons, because
                // a recycled row keeps whatever its previous order left visible. Statuses 10 and
                // 16 both read as returned and refunded, but only 10 shows the appeal-detail
                // button; 11 reads as refunded and also shows it.
                switch (detail.getStatus()) {
                    case 10://已退货退款
                        holder1.tv_state.setText("已退货退款");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 11://已退款
                        holder1.tv_state.setText("已退款");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_continue_service.setVisibility(View.GONE);

                        break;
                    case 16://已退货退款
                        holder1.tv_state.setText("已退货退款");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                    // Awaiting payment shows the payment reminder together with delete. The
                    // reminder sends the buyer a chat message rather than changing the order's
                    // status.
                    case 1://待付款
                        holder1.tv_state.setText("待付款");
                        holder1.btn_notice_pay.setVisibility(View.VISIBLE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);//s申诉按钮
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        break;
                    case 2://已付款
                        holder1.tv_state.setText("已付款");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        // countDownFormat builds display text from the order's update time and day
                        // count. An empty result leaves the countdown hidden; otherwise the text
                        // is substituted into the start-service tip resource through
                        // String.format.
                        String tips = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips)) {
                            holder1.tv_countdown.setVisibility(View.VISIBLE);
                            holder1.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_start_service), tips));
                        }
                        // Paid orders with classify 2 get the detail button, which opens the
                        // detail screen carrying a code string, instead of start-service. Classify
                        // 1 and any other value show start-service, whose success moves the order
                        // to status 4.
                        switch (detail.getClassify()) {
                            case 1:
                                holder1.btn_start_service.setVisibility(View.VISIBLE);
                                holder1.btn_detail.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder1.btn_start_service.setVisibility(View.GONE);
                                holder1.btn_detail.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder1.btn_start_service.setVisibility(View.VISIBLE);
                                holder1.btn_detail.setVisibility(View.GONE);
                                break;
                        }

                        break;
                    // Status 9 shows the same buttons as status 8, refund/appeal plus appeal
                    // detail, and adds the countdown formatted with the seller-back tip.
                    case 9://申诉中
                        holder1.tv_state.setText("申诉中");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        String tips9 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips9)) {
                            holder1.tv_countdown.setVisibility(View.VISIBLE);
                            holder1.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips9));
                        }
                        break;
                    // Status 8 carries the same label and buttons as 9 in this layout but never
                    // shows a countdown.
                    case 8://申诉中
                        holder1.tv_state.setText("申诉中");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        break;
                    // Awaiting confirmation is the status a successful start-service sets locally.
                    // Notice-sure, the completion reminder to the buyer, is shown for every
                    // classify, and continue-service only for classify 1.
                    case 4://待确认
                        holder1.tv_state.setText("待确认");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.VISIBLE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        switch (detail.getClassify()) {
                            case 1:
                                holder1.btn_continue_service.setVisibility(View.VISIBLE);
                                holder1.btn_detail.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder1.btn_continue_service.setVisibility(View.GONE);
                                holder1.btn_detail.setVisibility(View.GONE);
                                break;
                            default:
                                holder1.btn_continue_service.setVisibility(View.GONE);
                                holder1.btn_detail.setVisibility(View.GONE);
                                break;
                        }

                        break;
                    // Completed (5) and reviewed (6) both leave delete as the only button.
                    case 5://已完成
                        holder1.tv_state.setText("已完成");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 6://已评价
                        holder1.tv_state.setText("已评价");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                    // Deleted orders hide every button, including delete, so nothing in the row is
                    // actionable except the avatar.
                    case 7://已删除
                        holder1.tv_state.setText("已删除");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                    // Any status not listed, for example 18, shows an empty state text with only
                    // the delete button visible.
                    default:
                        holder1.tv_state.setText("");
                        holder1.btn_notice_pay.setVisibility(View.GONE);
                        holder1.btn_start_service.setVisibility(View.GONE);
                        holder1.btn_notice_sure.setVisibility(View.GONE);
                        holder1.btn_tuikuan.setVisibility(View.GONE);
                        holder1.btn_detail.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_continue_service.setVisibility(View.GONE);
                        break;
                }

                break;
            case TYPE_2:
                // Same binding as TYPE_1 except for the type icon and the differences noted at
                // statuses 1 and 16.
                Glide.with(mContext).load(detail.getImage()).into(holder2.iv_image);
                holder2.tv_name.setText(detail.getTitle());
                holder2.tv_content.setText(detail.getContent());
                holder2.tv_price.setText(detail.getSkillPrice() + "");
                holder2.tv_hour.setText(detail.getTimes() + "");
                holder2.tv_total.setText(detail.getTotalPrice() + "");
                // Before the status switch, the type icon is the only binding that differs from
                // type 0.
                holder2.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);
                holder2.tv_user_name.setText(detail.getOrderUser());
                Glide.with(mContext).load(detail.getOrderUserImage()).into(holder2.iv_user);
                holder2.tv_serviced_time.setText(detail.getServiceTimes() + "");
                if (detail.getClassify() == 1) {
                    holder2.ll_serviced_time.setVisibility(View.VISIBLE);
                } else {
                    holder2.ll_serviced_time.setVisibility(View.GONE);
                }
                holder2.btn_notice_pay.setOnClickListener(new MyClickListener(position));
                holder2.btn_start_service.setOnClickListener(new MyClickListener(position));
                holder2.btn_notice_sure.setOnClickListener(new MyClickListener(position));
                holder2.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder2.btn_del.setOnClickListener(new MyClickListener(position));
                holder2.btn_continue_service.setOnClickListener(new MyClickListener(position));
                holder2.btn_detail.setOnClickListener(new MyClickListener(position));
                holder2.btn_tuikuan.setOnClickListener(new MyClickListener(position));
                holder2.iv_user.setOnClickListener(new MyClickListener(position));
                holder2.tv_countdown.setVisibility(View.GONE);
                switch (detail.getStatus()) {
                    case 10://已退货退款
                        holder2.tv_state.setText("已退货退款");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 11://已退款
                        holder2.tv_state.setText("已退款");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_continue_service.setVisibility(View.GONE);

                        break;
                    // Unlike type 0, status 16 hides the delete button here, which leaves the row
                    // with no action buttons at all.
                    case 16://已退货退款
                        holder2.tv_state.setText("已退货退款");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    // In this layout status 1 shows only the payment reminder; type 0 also shows
                    // delete for the same status.
                    case 1://待付款
                        holder2.tv_state.setText("待付款");
                        holder2.btn_notice_pay.setVisibility(View.VISIBLE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);//s申诉按钮
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);

                        break;
                    // Status 18 shows only the delete button and an empty state text in this
                    // layout.
                    case 18:
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.tv_state.setText("");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 2://已付款
                        holder2.tv_state.setText("已付款");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);

                        // The same countdown rule as type 0: hidden unless countDownFormat returns
                        // text, which then fills the start-service tip.
                        String tips = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips)) {
                            holder2.tv_countdown.setVisibility(View.VISIBLE);
                            holder2.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_start_service), tips));
                        }
                        // The same classify rule as type 0: classify 2 shows detail, while
                        // classify 1 and any other value show start-service.
                        switch (detail.getClassify()) {
                            case 1:
                                holder2.btn_start_service.setVisibility(View.VISIBLE);
                                holder2.btn_detail.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder2.btn_start_service.setVisibility(View.GONE);
                                holder2.btn_detail.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder2.btn_start_service.setVisibility(View.VISIBLE);
                                holder2.btn_detail.setVisibility(View.GONE);
                                break;
                        }

                        break;
                    case 9://申诉中
                        holder2.tv_state.setText("申诉中");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        String tips9 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips9)) {
                            holder2.tv_countdown.setVisibility(View.VISIBLE);
                            holder2.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips9));
                        }
                        break;
                    case 8://申诉中
                        holder2.tv_state.setText("申诉中");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        break;
                    case 4://待确认
                        holder2.tv_state.setText("待确认");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.VISIBLE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);

                        // The detail button is already hidden above, so only continue-service
                        // depends on classify here, and it is shown just for classify 1.
                        switch (detail.getClassify()) {
                            case 1:
                                holder2.btn_continue_service.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                holder2.btn_continue_service.setVisibility(View.GONE);
                                break;
                            default:
                                holder2.btn_continue_service.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 5://已完成
                        holder2.tv_state.setText("已完成");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 6://已评价
                        holder2.tv_state.setText("已评价");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    case 7://已删除
                        holder2.tv_state.setText("已删除");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                    // This default produces the same visible set as the explicit status 18 case:
                    // empty state text and only delete.
                    default:
                        holder2.tv_state.setText("");
                        holder2.btn_notice_pay.setVisibility(View.GONE);
                        holder2.btn_start_service.setVisibility(View.GONE);
                        holder2.btn_notice_sure.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_tuikuan.setVisibility(View.GONE);
                        holder2.btn_detail.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_continue_service.setVisibility(View.GONE);
                        break;
                }

                break;
            case TYPE_3:
                // Sale rows show the total only, with no unit price or hours, because their layout
                // has no such fields.
                Glide.with(mContext).load(detail.getImage()).into(holder3.iv_image);
                holder3.tv_name.setText(detail.getTitle());
                holder3.tv_content.setText(detail.getContent());
                // Only order types 3 and 5 reach this layout, so the else branch applies to type 5
                // orders.
                if (detail.getType() == 3) {
                    holder3.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
                } else {
                    holder3.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
                }
                holder3.tv_user_name.setText(detail.getOrderUser());
                holder3.tv_total.setText(detail.getTotalPrice() + "");
                Glide.with(mContext).load(detail.getOrderUserImage()).into(holder3.iv_user);
                // Listeners are attached to all nine clickable views even when some end up hidden;
                // a view set to GONE is not laid out and receives no taps.
                holder3.btn_tuikuan.setOnClickListener(new MyClickListener(position));
                holder3.btn_notice_pay.setOnClickListener(new MyClickListener(position));
                holder3.btn_send.setOnClickListener(new MyClickListener(position));
                holder3.btn_express.setOnClickListener(new MyClickListener(position));
                holder3.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder3.btn_del.setOnClickListener(new MyClickListener(position));
                holder3.iv_user.setOnClickListener(new MyClickListener(position));
                holder3.btn_confirm_back.setOnClickListener(new MyClickListener(position));
                holder3.btn_accept_exchange.setOnClickListener(new MyClickListener(position));//接收换货

                // Unlike types 0 and 1, this layout hides every button and the countdown before
                // the switch, so each status case only needs to turn on what it shows; the GONE
                // calls inside some cases repeat this reset. Statuses 21, 22 and 24 therefore show
                // a label with no buttons.
                holder3.btn_confirm_back.setVisibility(View.GONE);
                holder3.btn_notice_pay.setVisibility(View.GONE);
                holder3.btn_tuikuan.setVisibility(View.GONE);
                holder3.btn_send.setVisibility(View.GONE);
                holder3.btn_express.setVisibility(View.GONE);
                holder3.btn_shensu_detail.setVisibility(View.GONE);
                holder3.btn_del.setVisibility(View.GONE);
                holder3.tv_countdown.setVisibility(View.GONE);
                holder3.btn_accept_exchange.setVisibility(View.GONE);
                switch (detail.getStatus()) {
                    // Status 31 shows the appeal label with only the appeal-detail button.
                    case 31://申诉中
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 10://已退货退款
                        holder3.tv_state.setText("已退货退款");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 11://已退款
                        holder3.tv_state.setText("已退款");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);

                        break;
                    // Statuses 26 to 30 all read as exchange in progress and show appeal detail.
                    // Status 26 adds accept-exchange, which is handed to the host listener, and 28
                    // adds logistics and confirm-back.
                    case 26://换货中 接受换货
                        holder3.tv_state.setText("换货中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_accept_exchange.setVisibility(View.VISIBLE);
                        break;
                    case 27://换货中
                        holder3.tv_state.setText("换货中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    // Confirm-back in status 28 calls UpdateOrderState with status 29 rather than
                    // posting the appeal request used for 17, and on success the row rebinds under
                    // case 29.
                    case 28://换货中 待收货
                        holder3.tv_state.setText("换货中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_express.setVisibility(View.VISIBLE);//查看物流
                        holder3.btn_confirm_back.setVisibility(View.VISIBLE);//确认收货
                        break;
                    case 29://换货中
                        holder3.tv_state.setText("换货中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 30://换货中
                        holder3.tv_state.setText("换货中");
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    // Status 16 reads as waiting for the other party to send the goods back and
                    // offers only appeal detail.
                    case 16://等待对方寄回
                        holder3.tv_state.setText("等待对方寄回");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    // Status 17 is labelled as under appeal and pairs confirm-back with a
                    // countdown built from the buyer-confirm-back tip. Tapping confirm-back in
                    // this status posts the appeal_take request and, on a 200 reply, sets status
                    // 10, which binds as returned and refunded with delete.
                    case 17://退货申诉已发起
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_confirm_back.setVisibility(View.VISIBLE);
                        String tips17 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips17)) {
                            holder3.tv_countdown.setVisibility(View.VISIBLE);
                            holder3.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_back), tips17));
                        }

                        break;


                    case 15://已退货退款
                        holder3.tv_state.setText("已退货退款");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    // Status 25 and the default case look the same: a cancelled label and the
                    // delete button.
                    case 25://已取消
                        holder3.tv_state.setText("已取消");
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    // Shipped orders offer only logistics, which opens the express detail screen
                    // with this order's current status.
                    case 12://已发货
                        holder3.tv_state.setText("已发货");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    // Status 21 (awaiting postage) shows only its label; status 23 (awaiting
                    // shipment) also offers the send button.
                    case 21://待付邮费
                        holder3.tv_state.setText("待付邮费");
                        break;
                    case 23://待发货
                        holder3.tv_state.setText("待发货");
                        holder3.btn_send.setVisibility(View.VISIBLE);
                        break;
                    case 13://已完成
                        holder3.tv_state.setText("已完成");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    // Paid sale orders show the send button. It opens the shipping screen with a
                    // new entity preset to status 12 and leaves the local row unchanged.
                    case 2://已付款
                        holder3.tv_state.setText("已付款");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.VISIBLE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    case 8://申诉中
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.GONE);
                        // Statuses 8 and 9 bind identically in this layout: refund/appeal, appeal
                        // detail and a countdown built from the seller-back tip.
                        String tips8 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips8)) {
                            holder3.tv_countdown.setVisibility(View.VISIBLE);
                            holder3.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips8));
                        }
                        break;
                    case 9://申诉中
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.GONE);
                        String tips3 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips3)) {
                            holder3.tv_countdown.setVisibility(View.VISIBLE);
                            holder3.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips3));
                        }
                        break;
                    case 1://待付款
                        holder3.tv_state.setText("待付款");
                        holder3.btn_notice_pay.setVisibility(View.VISIBLE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    case 18://已完成
                        holder3.tv_state.setText("已完成");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 6://已评价
                        holder3.tv_state.setText("已评价");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 7://已删除
                        holder3.tv_state.setText("已删除");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    case 14://申诉中
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_notice_pay.setVisibility(View.GONE);
                        holder3.btn_tuikuan.setVisibility(View.GONE);
                        holder3.btn_send.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    case 24://猎场待开始
                        holder3.tv_state.setText("猎场待开始");
                        break;
                    case 22://待填写地址
                        holder3.tv_state.setText("待填写地址");
                        break;
                    // Any status not listed is labelled cancelled and offers delete, the same as
                    // the explicit case 25.
                    default:
                        holder3.tv_state.setText("已取消");
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case TYPE_4:
                // Rows of this type add the back time, shown as text from getBackTime, and always
                // use the same type icon whatever the order type.
                Glide.with(mContext).load(detail.getImage()).into(holder4.iv_image);
                holder4.tv_name.setText(detail.getTitle());
                holder4.tv_content.setText(detail.getContent());
                // Concatenating with an empty string turns the value into text; a null back time
                // would display as the word null.
                holder4.tv_back_time.setText(detail.getBackTime() + "");
                holder4.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);
                holder4.tv_user_name.setText(detail.getOrderUser());
                holder4.tv_total.setText(detail.getTotalPrice() + "");
                Glide.with(mContext).load(detail.getOrderUserImage()).into(holder4.iv_user);
                holder4.btn_tuikuan.setOnClickListener(new MyClickListener(position));
                holder4.btn_notice_pay.setOnClickListener(new MyClickListener(position));
                holder4.btn_send.setOnClickListener(new MyClickListener(position));
                holder4.btn_express.setOnClickListener(new MyClickListener(position));
                holder4.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder4.btn_del.setOnClickListener(new MyClickListener(position));
                holder4.iv_user.setOnClickListener(new MyClickListener(position));
                holder4.btn_confirm_back.setOnClickListener(new MyClickListener(position));
                // In this layout only the confirm button and the countdown are reset before the
                // switch. Every other button is set by the status case, and the default case hides
                // them all.
                holder4.btn_confirm_back.setVisibility(View.GONE);
                holder4.tv_countdown.setVisibility(View.GONE);
                // Statuses 21 to 31 have no case here, so they fall to the default, which shows an
                // in-progress label with no buttons.
                switch (detail.getStatus()) {
                    case 10://已退货退款
                        holder4.tv_state.setText("已退货退款");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 11://已退款
                        holder4.tv_state.setText("已退款");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);

                        break;
                    case 16://等待对方寄回
                        holder4.tv_state.setText("等待对方寄回");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    // This is the only status in which confirm-back is visible in this layout, and
                    // because the status is 17, tapping it posts the appeal_take request.
                    case 17://退货申诉已发起
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_confirm_back.setVisibility(View.VISIBLE);
                        String tips17 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips17)) {
                            holder4.tv_countdown.setVisibility(View.VISIBLE);
                            holder4.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_back), tips17));
                        }

                        break;

                    case 15://已退货退款
                        holder4.tv_state.setText("已退货退款");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 12://已发货
                        holder4.tv_state.setText("已发货");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    case 13://已完成
                        holder4.tv_state.setText("已完成");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 2://已付款
                        holder4.tv_state.setText("已付款");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.VISIBLE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    case 8://申诉中
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.GONE);
                        String tips8 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips8)) {
                            holder4.tv_countdown.setVisibility(View.VISIBLE);
                            holder4.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips8));
                        }
                        break;
                    case 9://申诉中
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.VISIBLE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.GONE);
                        String tips4 = Utils.countDownFormat(detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
                        if (!TextUtils.isEmpty(tips4)) {
                            holder4.tv_countdown.setVisibility(View.VISIBLE);
                            holder4.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_seller_back), tips4));
                        }
                        break;
                    case 1://待付款
                        holder4.tv_state.setText("待付款");
                        holder4.btn_notice_pay.setVisibility(View.VISIBLE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    case 18://已完成
                        holder4.tv_state.setText("已完成");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 6://已评价
                        holder4.tv_state.setText("已评价");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 7://已删除
                        holder4.tv_state.setText("已删除");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    case 14://申诉中
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    // Unlisted statuses are shown as in progress, with no action buttons.
                    default:
                        holder4.tv_state.setText("进行中");
                        holder4.btn_notice_pay.setVisibility(View.GONE);
                        holder4.btn_tuikuan.setVisibility(View.GONE);
                        holder4.btn_send.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                }
                break;
        }

        return convertView;
    }

    /**
     * Cached child views of a type 0 row, looked up once at inflation so that rebinding a recycled
     * row needs no findViewById.
     */
    class Holder1 {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_hour;
        private TextView tv_total;
        private TextView tv_state;
        private ImageView iv_image;
        private ImageView iv_user;
        private ImageView iv_type;
        private TextView tv_user_name;
        private TextView tv_countdown;
        private TextView tv_serviced_time;
        private LinearLayout ll_serviced_time;
        private Button btn_notice_pay, btn_start_service, btn_notice_sure, btn_del, btn_shensu_detail, btn_tuikuan, btn_continue_service, btn_detail;
    }

    /**
     * Holds the same views as Holder1 for the same layout. A separate class keeps the tag cast in
     * getView tied to the view type.
     */
    class Holder2 {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_hour;
        private TextView tv_total;
        private TextView tv_state;
        private ImageView iv_image;
        private ImageView iv_type;
        private ImageView iv_user;
        private TextView tv_user_name;
        private TextView tv_serviced_time;
        private LinearLayout ll_serviced_time;
        private TextView tv_countdown;
        private Button btn_notice_pay, btn_start_service, btn_notice_sure, btn_del, btn_tuikuan, btn_detail, btn_shensu_detail, btn_continue_service;
    }

    /**
     * Child views of a sale row; it is the only holder with an accept-exchange button.
     */
    class Holder3 {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_total;
        private TextView tv_state;
        private ImageView iv_image;
        private ImageView iv_type;
        private ImageView iv_user;
        private Button btn_tuikuan, btn_notice_pay, btn_shensu_detail, btn_express, btn_send, btn_del, btn_confirm_back, btn_accept_exchange;
        private TextView tv_user_name;
        private TextView tv_countdown;
    }

    /**
     * Child views of a type 3 row; it is the only holder with a back-time text.
     */
    class Holder4 {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_total;
        private TextView tv_state;
        private ImageView iv_image;
        private ImageView iv_type;
        private ImageView iv_user;
        private Button btn_tuikuan, btn_notice_pay, btn_send, btn_shensu_detail, btn_express, btn_confirm_back, btn_del;
        private TextView tv_back_time;
        private TextView tv_user_name;
        private TextView tv_countdown;
    }

    /**
     * One count per TYPE_ constant. ListView keeps a separate recycle pool for each type, so a row
     * is only ever reused for an order of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps the order's type: 1 to TYPE_1, 2 to TYPE_2, 3 and 5 to TYPE_3, and any other value, for
     * example 0 or 4, to TYPE_4. getView relies on this mapping for both the layout and the holder
     * cast.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        switch (ReserveList.get(position).getType()) {
            case 1:
                type = TYPE_1;
                break;
            case 2:
                type = TYPE_2;
                break;
            case 3:
            case 5:
                type = TYPE_3;
                break;
            default:
                type = TYPE_4;
                break;
        }
        return type;
    }

    /**
     * One listener class serves every clickable view in every layout. onClick dispatches on the
     * clicked view's ID, so it works across all four layouts as long as they share these IDs.
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * Index into ReserveList fixed when the row was bound; each handler looks the order up
         * again through this index when the view is tapped.
         */
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        /**
         * Any view ID without a case is ignored. Several branches also overwrite the adapter's
         * shared detail field with the tapped order.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Refund and appeal handling is delegated entirely to the host, with only the row
                // position passed along.
                case R.id.btn_tuikuan://退款
                    if (onAppealBackListener != null) {
                        onAppealBackListener.onAppealBack(position);
                    }
                    break;
                case R.id.btn_confirm_back:
                    // What confirm-back does depends on the order's status at the moment of the
                    // tap: 17 posts an appeal_take request, 28 advances the order to 29, and any
                    // other status does nothing.
                    if (ReserveList.get(position).getStatus() == 17) {
                        //卖家确认退款
                        PromptUtil.createDialog(mContext).show();
                        // Shows a progress dialog, then posts a form request to URL.SKILL through
                        // the application's Volley queue. Both the response and the error
                        // callbacks close the dialog.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
                            private JSONObject obj;

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The dialog is closed before parsing, so it does not stay
                                    // open when the reply is not valid JSON. In that case the
                                    // exception is only printed and the row is left unchanged.
                                    PromptUtil.closeProgressDialog();
                                    obj = new JSONObject(response);
                                    // A status of 200 in the JSON reply counts as success, and the
                                    // order moves locally to status 10. Any other value shows the
                                    // reply's message field as a toast; optString returns an empty
                                    // string when that field is absent.
                                    if (obj.optInt("status") == 200) {
                                        ReserveList.get(position).setStatus(10);
                                        notifyDataSetChanged();
                                    } else {
                                        PromptUtil.showToast(mContext, obj.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            // On a network or HTTP failure a fixed failure toast is shown and the
                            // list is not changed.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(mContext, "确认失败");
                            }
                        }) {
                            // Form fields are the action name, the order number read through
                            // position when Volley builds the body, and the current member ID
                            // taken from shared preferences.
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> param = new HashMap<>();
                                param.put("act", "appeal_take");
                                param.put("orderNo", ReserveList.get(position).getOrderNo());
                                param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                                return param;
                            }
                        };
                        // The request joins the application-wide queue, and its callbacks are
                        // delivered on the main thread, where the list is changed and the adapter
                        // refreshed.
                        MyApplication.getmQueue().add(stringRequest);
                    } else if (ReserveList.get(position).getStatus() == 28) {
                        // Captures the order object so the success callback updates that entity
                        // directly instead of looking it up again by position.
                        final OrderSellerEntity e = ReserveList.get(position);
                        // Passes the price converted to text by string concatenation, the target
                        // status 29 and the order number.
                        new UpdateOrderState(mContext).UpdateOrder(e.getPrice() + "", "29", e.getOrderNo(), new UpdateOrderState.UpdateResult() {
                            @Override
                            public void onSuccess() {
                                // Once the status is set to 29, the row rebinds as exchange in
                                // progress with only the appeal-detail button.
                                e.setStatus(29);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed() {
                                PromptUtil.showToast(mContext, "确认失败");
                            }
                        });
                    }
                    break;
                // Caches the buyer's name and avatar in the properties file, then asks the server
                // to move the order to status 4. On success the captured order is updated and the
                // list refreshed, and for classify 1 a video call to the buyer starts.
                case R.id.btn_start_service:
                    detail = ReserveList.get(position);
                    // The name is stored under the user ID and the avatar under the user ID plus
                    // "_image"; for example, user 42 gets the keys 42 and 42_image.
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId(), detail.getOrderUser());
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId() + "_image", detail.getOrderUserImage());
                    final OrderSellerEntity started = detail;
                    // Sends an empty price string, status 4 and the order number. The order is
                    // captured first so the callback updates the tapped entity.
                    new UpdateOrderState(mContext).UpdateOrder("", "4", started.getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            PromptUtil.showToast(mContext, "服务开始");
                            // Updates the order captured when the button was tapped.
                            started.setStatus(4);
                            notifyDataSetChanged();
                            // Only classify 1 orders open a video call after starting; for any
                            // other classify the order only changes status.
                            if(started.getClassify()==1){
                                RongCallKit.startSingleCall(mContext, started.getUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        }

                        @Override
                        public void onFailed() {
                            PromptUtil.showToast(mContext, "操作失败,请稍后再试");
                        }
                    });
                    break;
                // Builds a shipping entity from the order's text, image and number, preset to
                // status 12, and opens the send screen. The local list is not changed in this
                // branch.
                case R.id.btn_send://发货
                    ExpressEntity entity = new ExpressEntity();
                    detail = ReserveList.get(position);
                    entity.setContent(detail.getContent());
                    entity.setTitle(detail.getTitle());
                    entity.setImage(detail.getImage());
                    entity.setOrderNo(detail.getOrderNo());
                    entity.setStatus(12);
                    i = new Intent(mContext, Send2BuyerActivity.class);
                    i.putExtra("entity", entity);
                    mContext.startActivity(i);
                    break;
                // Uses the skill image, not the order image used by the send branch, and passes
                // the current status and the total as text, with the showModifyExpress flag set to
                // true.
                case R.id.btn_express://查看物流
                    ExpressEntity expressEntity = new ExpressEntity();
                    detail = ReserveList.get(position);
                    expressEntity.setContent(detail.getContent());
                    expressEntity.setTitle(detail.getTitle());
                    expressEntity.setImage(detail.getSkillImage());
                    expressEntity.setOrderNo(detail.getOrderNo());
                    expressEntity.setStatus(detail.getStatus());
                    expressEntity.setTotalPrice(String.valueOf(detail.getTotalPrice()));
                    i = new Intent(mContext, ExpressDetailActivity.class);
                    i.putExtra("reserve", expressEntity);
                    i.putExtra("showModifyExpress", true);
                    mContext.startActivity(i);
                    break;
                // Opens the appeal detail screen for this order number with the showJujue flag set
                // to true, whatever the row's type.
                case R.id.btn_shensu_detail:
                    i = new Intent(mContext, ShensuDetailActivity.class);
                    i.putExtra("orderNum", ReserveList.get(position).getOrderNo());
                    i.putExtra("showJujue", true);
                    mContext.startActivity(i);
                    break;
                // Asks for confirmation first; the delete request is sent only from the dialog's
                // confirm button.
                case R.id.btn_del://删除
                    dialog = new MyAlertDialog(mContext);
                    dialog.setMessage("确定删除该订单?", 16, R.color.black, Gravity.CENTER);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order is read when confirm is tapped, not when the delete button
                            // was. The captured object is then the one removed on success.
                            final OrderSellerEntity order = ReserveList.get(position);
                            // Asks the server to delete by order number with the value "2". On
                            // failure a toast is shown and the dialog stays open.
                            new DeleteOrderTask(mContext).UpdateOrder(order.getOrderNo(), "2", new DeleteOrderTask.UpdateResult() {
                                @Override
                                public void onSuccess() {
                                    // Dismisses through the adapter's dialog field, which refers
                                    // to the most recently created confirmation dialog.
                                    dialog.dismiss();
                                    PromptUtil.showToast(mContext, "删除成功");
                                    // Removes the order captured at confirm time, then refreshes
                                    // so remaining rows rebind and their listeners get the shifted
                                    // positions.
                                    ReserveList.remove(order);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailed() {
                                    PromptUtil.showToast(mContext, "删除失败,请稍后再试");
                                }
                            });
                        }
                    });
                    dialog.show();
                    break;
                // Sends the buyer a fixed payment reminder as a private text message. If the
                // instant-messaging connection status value is 2, the branch starts a new login
                // and returns, so nothing is sent on that tap.
                case R.id.btn_notice_pay://提醒付款
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                        RYLoginTask.RYLogin();
                        return;
                    }
                    detail = ReserveList.get(position);
                    // The same name and avatar caching as start-service, keyed by the buyer's user
                    // ID and done before the message is sent.
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId(), detail.getOrderUser());
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId() + "_image", detail.getOrderUserImage());
                    // The callbacks only log and show a toast; the row and its status are not
                    // changed either way.
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, detail.getUserId(), TextMessage.obtain("你好,付款后就可以为您服务哦！"), null, null, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtil.d("发送成功");
                            PromptUtil.showToast(mContext, "提醒发送成功");
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            LogUtil.d("发送失败");
                            PromptUtil.showToast(mContext, "提醒发送失败");
                        }
                    }, null);

                    break;
                // The same flow as the payment reminder, but with a text asking the buyer to
                // confirm that the service is finished; the button is visible in status 4.
                case R.id.btn_notice_sure:
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                        RYLoginTask.RYLogin();
                        return;
                    }
                    detail = ReserveList.get(position);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId(), detail.getOrderUser());
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId() + "_image", detail.getOrderUserImage());
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, detail.getUserId(), TextMessage.obtain("你好,服务已完成,请确认一下吧！"), null, null, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtil.d("发送成功");
                            PromptUtil.showToast(mContext, "提醒发送成功");
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            LogUtil.d("发送失败");
                            PromptUtil.showToast(mContext, "提醒发送失败");
                        }
                    }, null);
                    break;
                // Opens the seller order detail screen with the whole order serialized, plus the
                // skill user's ID, nickname and image.
                case R.id.btn_detail://订单详情
                    i = new Intent(mContext, OrderSellerDetailActivity.class);
                    detail = ReserveList.get(position);
                    // The cast selects the Serializable overload of putExtra. The entity must
                    // implement Serializable, or the cast throws at runtime.
                    i.putExtra("reserve", (Serializable) ReserveList.get(position));
                    // Classify 2 orders whose type is at most 2 also carry a code string made of
                    // 2, the order number and 4 joined by commas (order A100 gives "2,A100,4"),
                    // along with the status and classify.
                    if(detail.getClassify()==2&&ReserveList.get(position).getType()<=2){
                        i.putExtra("showCode", true);
                        i.putExtra("codeStr", "2,"+detail.getOrderNo()+",4");
                        i.putExtra("orderState", detail.getStatus());
                        i.putExtra("classType", detail.getClassify());

                    }
                    // The skill nickname is read from a public field, while the other two values
                    // come through getters.
                    i.putExtra("userId", detail.getSkillUserId());
                    i.putExtra("userName", detail.skillNickName);
                    i.putExtra("userImage", detail.getSkillUserImage());
                    mContext.startActivity(i);
                    break;
                // Caches the buyer's name and avatar, then starts SingleCallActivity directly with
                // the video action string. Unlike start-service, it changes no status and makes no
                // server call.
                case R.id.btn_continue_service:
                    detail = ReserveList.get(position);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId(), detail.getOrderUser());
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(detail.getUserId() + "_image", detail.getOrderUserImage());
                    String action = "io.rong.intent.action.voip.SINGLEVIDEO";
                    Intent it = new Intent(action);
                    it.setClass(mContext, SingleCallActivity.class);
                    // Extras are the private conversation type's name in lower case, the buyer's
                    // user ID, the outgoing-call action name and the order number.
                    it.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                    it.putExtra("targetId", ReserveList.get(position).getUserId());
                    it.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                    it.putExtra("orderNo", ReserveList.get(position).getOrderNo());
                    mContext.startActivity(it);
                    break;
                // Accept-exchange is delegated to the host with the row position; the button is
                // visible only for sale status 26.
                case R.id.btn_accept_exchange:
                    if (onAppealBackListener != null) {
                        onAppealBackListener.onAcceptExchange(position);
                    }
                    break;
                // Tapping the avatar opens the profile screen for the order's user ID, which is
                // the same ID the chat and call branches use.
                case R.id.iv_user:
                    i = new Intent(mContext, OtherIndexActivity.class);
                    i.putExtra("userId", ReserveList.get(position).getUserId());
                    mContext.startActivity(i);
                    break;
            }
        }
    }

    /**
     * Register the listener before rows are tapped; while it is null, both host-delegated buttons
     * do nothing.
     */
    public void setOnAppealBackListener(OnAppealBackListener onAppealBackListener) {
        this.onAppealBackListener = onAppealBackListener;
    }

    /**
     * Implemented by the host for the two actions the adapter does not perform itself. Each method
     * receives the row position, an index into the list passed to the constructor.
     */
    public interface OnAppealBackListener {
        /**
         * Called for the refund/appeal button, which is visible in statuses 8 and 9 in every
         * layout.
         */
        void onAppealBack(int pos); //申诉退款

        /**
         * Called for the accept-exchange button, which exists only in the sale layout.
         */
        void onAcceptExchange(int pos);//接受换货
    }

}
