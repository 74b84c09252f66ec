/*
 * Shows a list of Reserve orders in five row layouts and turns taps on each row's action buttons
 * into order updates, payment or detail screens, chat reminders or host callbacks. getItemViewType
 * picks a layout from the item's type. getView inflates that layout once, caches its views in a
 * matching holder tag, fills the row, and uses the detail's numeric status to choose the label and
 * the visible buttons. Each button gets a MyClickListener holding the row position, which re-reads
 * ReserveList when tapped and dispatches on the view id. Successful order tasks change ReserveList
 * in place and call notifyDataSetChanged to redraw.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.ExpressEntity;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.task.DeleteOrderTask;
import com.jalribex.freetime.task.RYLoginTask;
import com.jalribex.freetime.task.UpdateOrderState;
import com.jalribex.freetime.ui.ExpressDetailActivity;
import com.jalribex.freetime.ui.HunterHistoryActivity;
import com.jalribex.freetime.ui.PayWayActivity;
import com.jalribex.freetime.ui.PublishEvaActivity;
import com.jalribex.freetime.ui.SaoActivity;
import com.jalribex.freetime.ui.ShensuDetailActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The adapter keeps the caller's list object itself, not a copy. Removals and status changes made
 * by the click handlers are therefore also seen by whoever passed the list in. Any outside change
 * to that list needs a notifyDataSetChanged call before the ListView shows it.
 */
public class MyReserveAdapter extends BaseAdapter {
    /**
     * Backing data for every row. getCount, getItem, getItemViewType, getView and the click
     * handlers all index into it by position, so rows appear on screen in the order of this list.
     */
    private ArrayList<Reserve> ReserveList;
    LayoutInflater inflater;
    private Context mContext;
    /**
     * Intent field reused by the click handlers. Each branch that opens a screen first assigns a
     * fresh Intent here, then adds extras and starts it, so no extras carry over from an earlier
     * tap.
     */
    Intent i;
    /**
     * Holds the confirmation dialog built by the most recent cancel or delete tap. The dialog's
     * negative button and the task's success callback both dismiss it through this field, not
     * through a local reference.
     */
    MaterialDialog mMaterialDialog;
    /**
     * Order being bound by the current getView call; it is replaced on every call. The click
     * handlers do not read it: they fetch the order from ReserveList with the position they
     * captured.
     */
    private Reserve reserve;

    /**
     * Optional host callback for the appeal and address buttons. While it is null, tapping those
     * two buttons does nothing.
     */
    private OnOrderButtonClickListener onOrderButtonClickListener;

    /**
     * Only stores the context and the list and builds the inflater. The same context is then used
     * for every Glide load, string resource, dialog, toast and startActivity call the adapter
     * makes.
     */
    public MyReserveAdapter(Context context, ArrayList<Reserve> ReserveList) {
        this.mContext = context;
        this.ReserveList = ReserveList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * View-type ids returned by getItemViewType. ListView expects ids from 0 up to
     * getViewTypeCount() minus one, so the values 0 to 4 match the count of 5. Adding a layout
     * means adding a constant, raising that count and adding cases to the inflate, recycle and
     * bind switches in getView.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;

    @Override
    public int getCount() {
        // The row count is the current list size, so after a handler removes an item the next
        // layout pass shows one row fewer.
        return ReserveList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Reserve at this position as an Object; callers cast it back.
        return ReserveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position. It is not tied to a particular order, and the ids of
        // later rows shift down after an item above them is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's view type is assigned below. The other four stay
        // null, and the binding switch never touches them because it branches on the same type.
        Holder1 holder1 = null;
        Holder2 holder2 = null;
        Holder3 holder3 = null;
        Holder4 holder4 = null;
        Holder5 holder5 = null;
        // The type is computed before the null check so that the inflate branch and the
        // recycled-view branch agree. ListView only hands back a convertView that was created for
        // the same view type, which makes the cast of getTag() to the matching holder class valid
        // in the else branch.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    // TYPE_1 and TYPE_2 inflate the same layout and look up the same views. They
                    // differ only in the type icon and the label for status 2, both set during
                    // binding.
                    convertView = inflater.inflate(R.layout.lv_myyuyue_item, null, false);
                    holder1 = new Holder1();
                    holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder1.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
                    holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder1.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder1.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder1.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder1.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

                    holder1.tv_serviced_time = (TextView) convertView.findViewById(R.id.tv_serviced_time);
                    holder1.ll_serviced_time = (LinearLayout) convertView.findViewById(R.id.ll_serviced_time);


                    holder1.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                    holder1.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                    holder1.btn_notice = (Button) convertView.findViewById(R.id.btn_notice);
                    holder1.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
                    holder1.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder1.btn_sure = (Button) convertView.findViewById(R.id.btn_sure);
                    holder1.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
                    holder1.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder1.btn_sao_sure = (Button) convertView.findViewById(R.id.btn_sao_sure);
                    holder1.btn_call = (Button) convertView.findViewById(R.id.btn_call);

                    // Storing the holder as the tag lets a recycled row skip all of these
                    // findViewById lookups on later getView calls.
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.lv_myyuyue_item, null, false);
                    holder2 = new Holder2();
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder2.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
                    holder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder2.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder2.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder2.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder2.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

                    holder2.tv_serviced_time = (TextView) convertView.findViewById(R.id.tv_serviced_time);
                    holder2.ll_serviced_time = (LinearLayout) convertView.findViewById(R.id.ll_serviced_time);


                    holder2.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                    holder2.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                    holder2.btn_notice = (Button) convertView.findViewById(R.id.btn_notice);
                    holder2.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
                    holder2.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder2.btn_sure = (Button) convertView.findViewById(R.id.btn_sure);
                    holder2.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
                    holder2.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder2.btn_sao_sure = (Button) convertView.findViewById(R.id.btn_sao_sure);
                    holder2.btn_call = (Button) convertView.findViewById(R.id.btn_call);

                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    // TYPE_3 uses the sale layout. It has no price or hours fields, but it adds a
                    // shipping reminder, confirm-receipt and express buttons, and the
                    // return-address block shown when a return is agreed.
                    convertView = inflater.inflate(R.layout.lv_sale_item, null, false);
                    holder3 = new Holder3();
                    holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder3.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder3.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder3.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder3.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder3.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder3.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

                    holder3.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                    holder3.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                    holder3.btn_notice_send = (Button) convertView.findViewById(R.id.btn_notice_send);
                    holder3.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
                    holder3.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder3.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder3.btn_sure_receive = (Button) convertView.findViewById(R.id.btn_sure_receive);
                    holder3.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
                    holder3.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder3.btn_call = (Button) convertView.findViewById(R.id.btn_call);

                    holder3.llBackAddress = (LinearLayout) convertView.findViewById(R.id.ll_back_address);
                    holder3.tvBackAddress = (TextView) convertView.findViewById(R.id.tv_back_address);
                    holder3.tvBackUserName = (TextView) convertView.findViewById(R.id.tv_back_username);
                    holder3.tvBackPhone = (TextView) convertView.findViewById(R.id.tv_back_phone);

                    convertView.setTag(holder3);
                    break;
                case TYPE_4:
                    // TYPE_4 has the same buttons and return-address block as TYPE_3, in its own
                    // layout, plus a tv_back_time text.
                    convertView = inflater.inflate(R.layout.lv_daili_item, null, false);
                    holder4 = new Holder4();
                    holder4.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder4.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder4.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder4.tv_back_time = (TextView) convertView.findViewById(R.id.tv_back_time);
                    holder4.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder4.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder4.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder4.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

                    holder4.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                    holder4.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                    holder4.btn_notice_send = (Button) convertView.findViewById(R.id.btn_notice_send);
                    holder4.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
                    holder4.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder4.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder4.btn_sure_receive = (Button) convertView.findViewById(R.id.btn_sure_receive);
                    holder4.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
                    holder4.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder4.btn_call = (Button) convertView.findViewById(R.id.btn_call);

                    holder4.llBackAddress = (LinearLayout) convertView.findViewById(R.id.ll_back_address);
                    holder4.tvBackAddress = (TextView) convertView.findViewById(R.id.tv_back_address);
                    holder4.tvBackUserName = (TextView) convertView.findViewById(R.id.tv_back_username);
                    holder4.tvBackPhone = (TextView) convertView.findViewById(R.id.tv_back_phone);

                    convertView.setTag(holder4);
                    break;
                case TYPE_5:
                    // TYPE_5 uses the hunter layout. It adds click-count and start-time texts plus
                    // address and join buttons, and it has no call button, so the binding code for
                    // this type never uses btn_call.
                    convertView = inflater.inflate(R.layout.lv_my_hunter_item, null, false);
                    holder5 = new Holder5();
                    holder5.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder5.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder5.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder5.tv_click_num = ((TextView) convertView.findViewById(R.id.tv_click_num));
                    holder5.tv_start_time = ((TextView) convertView.findViewById(R.id.tv_start_time));
                    holder5.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder5.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
                    holder5.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder5.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

                    holder5.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                    holder5.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                    holder5.btn_notice_send = (Button) convertView.findViewById(R.id.btn_notice_send);
                    holder5.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
                    holder5.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
                    holder5.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder5.btn_express = (Button) convertView.findViewById(R.id.btn_express);
                    holder5.btn_sure_receive = (Button) convertView.findViewById(R.id.btn_sure_receive);
                    holder5.btn_address = (Button) convertView.findViewById(R.id.btn_address);
                    holder5.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                    holder5.btn_join = (Button) convertView.findViewById(R.id.btn_join);
                    holder5.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);

                    holder5.llBackAddress = (LinearLayout) convertView.findViewById(R.id.ll_back_address);
                    holder5.tvBackAddress = (TextView) convertView.findViewById(R.id.tv_back_address);
                    holder5.tvBackUserName = (TextView) convertView.findViewById(R.id.tv_back_username);
                    holder5.tvBackPhone = (TextView) convertView.findViewById(R.id.tv_back_phone);

                    convertView.setTag(holder5);
                    break;
            }
        } else {
            // A recycled row already carries its holder, so only the cast for this row's type is
            // needed.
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
                case TYPE_5:
                    holder5 = (Holder5) convertView.getTag();
                    break;
            }
        }
        // Every value shown below comes from this order's getDetail(). The read happens after the
        // holder is ready, so new and recycled rows share the same binding path.
        reserve = ReserveList.get(position);
        switch (type) {
            case TYPE_1:
                // Glide loads the detail image into the row's image view. Because rows are
                // recycled, starting a new load into the same view replaces the image that the
                // previous order put there.
                Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder1.iv_image);
                holder1.tv_name.setText(reserve.getDetail().getTitle());
                holder1.tv_content.setText(reserve.getDetail().getContent());
                // Prefixing an empty string turns each detail value into its string form before it
                // is set as the text.
                holder1.tv_price.setText("" + reserve.getDetail().getSkillPrice());
                holder1.tv_hour.setText("" + reserve.getDetail().getTimes());
                holder1.tv_total.setText("" + reserve.getDetail().getTotalPrice());

                //服务周期
                holder1.tv_serviced_time.setText("" + reserve.getDetail().getServiceTimes());
                //需要显示服务周期
                if (reserve.getDetail().getClassify() == 1) {
                    holder1.ll_serviced_time.setVisibility(View.VISIBLE);
                } else {
                    // The service-period row is hidden explicitly, not left as inflated, because a
                    // recycled row may still show it from an earlier order whose classify was 1.
                    holder1.ll_serviced_time.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind because a recycled row may now show a
                // different position, and each new MyClickListener captures the current one.
                // Buttons that the status switch below hides keep their listeners, but a GONE view
                // cannot be tapped.
                holder1.btn_cancel.setOnClickListener(new MyClickListener(position));
                holder1.btn_pay.setOnClickListener(new MyClickListener(position));
                holder1.btn_notice.setOnClickListener(new MyClickListener(position));
                holder1.btn_shensu.setOnClickListener(new MyClickListener(position));
                holder1.btn_sure.setOnClickListener(new MyClickListener(position));
                holder1.btn_eva.setOnClickListener(new MyClickListener(position));
                holder1.btn_sao_sure.setOnClickListener(new MyClickListener(position));
                holder1.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder1.btn_call.setOnClickListener(new MyClickListener(position));
                holder1.btn_del.setOnClickListener(new MyClickListener(position));

                // Icon marking the order type. TYPE_2 to TYPE_5 each set their own drawable at the
                // same point in their branch.
                holder1.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
                // The countdown is hidden before the status switch, and only the status 4 branch
                // can show it again. A recycled row therefore never keeps the countdown of the
                // order it showed before.
                holder1.tv_countdown.setVisibility(View.GONE);

                // The status code chooses the label and the button set. Each listed case sets the
                // visibility of all ten buttons, so the row's look depends only on this order's
                // status. Statuses 8 and 9 share one layout, and so do 10, 11 and 16.
                switch (reserve.getDetail().getStatus()) {
                    case 1:
                        // Status 1: only cancel and pay are offered, and every other action button
                        // is hidden.
                        holder1.tv_state.setText("待付款");
                        holder1.btn_cancel.setVisibility(View.VISIBLE);
                        holder1.btn_pay.setVisibility(View.VISIBLE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Status 2: the reminder, appeal and call buttons are shown, and the rest
                        // depend on classify below.
                        holder1.tv_state.setText("已付款");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.VISIBLE);
                        holder1.btn_shensu.setVisibility(View.VISIBLE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.VISIBLE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        // btn_sao_sure appears only when classify is 2. For 1, or any other value
                        // through the default branch, it is hidden, so a recycled row cannot keep
                        // it visible.
                        switch (reserve.getDetail().getClassify()) {
                            case 1:
                                holder1.btn_sao_sure.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder1.btn_sao_sure.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder1.btn_sao_sure.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 4:
                        holder1.tv_state.setText("待确认");
                        // Status 4: Utils.countDownFormat builds the remaining-time text from the
                        // order's update time and its day count. Only a non-empty result is
                        // formatted into the tips_buyer_confirm string and shown; with an empty
                        // result the countdown stays hidden from the reset above.
                        String str = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                        if (!TextUtils.isEmpty(str)) {
                            holder1.tv_countdown.setVisibility(View.VISIBLE);
                            holder1.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm), str));

                        }
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        // At status 4 the available actions are appeal and confirm (btn_sure).
                        // Confirming sends status 5 through UpdateOrderState and moves the row to
                        // the next case locally.
                        holder1.btn_shensu.setVisibility(View.VISIBLE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.VISIBLE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 5:
                        // Status 5: evaluation and delete are offered. The confirm-service handler
                        // moves an order into this state without reloading the list.
                        holder1.tv_state.setText("已完成");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.VISIBLE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 6:
                        // Status 6: after evaluation only delete remains.
                        holder1.tv_state.setText("已评价");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 7:
                        // Status 7 also leaves delete as the only visible button.
                        holder1.tv_state.setText("已删除");
                        holder1.btn_call.setVisibility(View.GONE);
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 8:
                        // Statuses 8 and 9 get the same label and layout: only the appeal-detail
                        // button is shown, which opens ShensuDetailActivity for this order.
                        holder1.tv_state.setText("申诉中");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 9:
                        holder1.tv_state.setText("申诉中");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 10:
                        // Statuses 10, 11 and 16 differ only in their label. Each leaves delete as
                        // the only visible button.
                        holder1.tv_state.setText("已退货退款");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 11:
                        holder1.tv_state.setText("已退款");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    case 16:
                        holder1.tv_state.setText("已同意退货退款");
                        holder1.btn_cancel.setVisibility(View.GONE);
                        holder1.btn_pay.setVisibility(View.GONE);
                        holder1.btn_notice.setVisibility(View.GONE);
                        holder1.btn_shensu.setVisibility(View.GONE);
                        holder1.btn_shensu_detail.setVisibility(View.GONE);
                        holder1.btn_sure.setVisibility(View.GONE);
                        holder1.btn_eva.setVisibility(View.GONE);
                        holder1.btn_sao_sure.setVisibility(View.GONE);
                        holder1.btn_del.setVisibility(View.VISIBLE);
                        holder1.btn_call.setVisibility(View.GONE);
                        break;
                    default:
                        // Any status not listed above gets an empty state label.
                        holder1.tv_state.setText("");
                        break;
                }
                break;
            // TYPE_2 binds exactly like TYPE_1 apart from its type icon and the label used for
            // status 2. Changes to one of these two branches usually need the same change in the
            // other.
            case TYPE_2:
                Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder2.iv_image);
                holder2.tv_name.setText(reserve.getDetail().getTitle());
                holder2.tv_content.setText(reserve.getDetail().getContent());
                holder2.tv_price.setText("" + reserve.getDetail().getSkillPrice());
                holder2.tv_hour.setText("" + reserve.getDetail().getTimes());
                holder2.tv_total.setText("" + reserve.getDetail().getTotalPrice());
                holder2.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);

                //服务周期
                holder2.tv_serviced_time.setText("" + reserve.getDetail().getServiceTimes());
                //需要显示服务周期
                if (reserve.getDetail().getClassify() == 1) {
                    holder2.ll_serviced_time.setVisibility(View.VISIBLE);
                } else {
                    holder2.ll_serviced_time.setVisibility(View.GONE);
                }

                holder2.btn_cancel.setOnClickListener(new MyClickListener(position));
                holder2.btn_pay.setOnClickListener(new MyClickListener(position));
                holder2.btn_notice.setOnClickListener(new MyClickListener(position));
                holder2.btn_shensu.setOnClickListener(new MyClickListener(position));
                holder2.btn_sure.setOnClickListener(new MyClickListener(position));
                holder2.btn_eva.setOnClickListener(new MyClickListener(position));
                holder2.btn_sao_sure.setOnClickListener(new MyClickListener(position));
                holder2.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder2.btn_call.setOnClickListener(new MyClickListener(position));
                holder2.btn_del.setOnClickListener(new MyClickListener(position));

                // As in TYPE_1, the countdown is hidden first and only status 4 can show it again.
                holder2.tv_countdown.setVisibility(View.GONE);

                // Same status codes and the same ten-button sets as TYPE_1. Each listed case sets
                // every button, and the default only clears the label.
                switch (reserve.getDetail().getStatus()) {
                    case 1:
                        holder2.tv_state.setText("待付款");
                        holder2.btn_cancel.setVisibility(View.VISIBLE);
                        holder2.btn_pay.setVisibility(View.VISIBLE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        holder2.btn_call.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Status 2 has its own label in this type but the same buttons as TYPE_1,
                        // including btn_sao_sure, which depends on classify.
                        holder2.tv_state.setText("待发货");
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.VISIBLE);
                        holder2.btn_shensu.setVisibility(View.VISIBLE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_call.setVisibility(View.VISIBLE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        switch (reserve.getDetail().getClassify()) {
                            case 1:
                                holder2.btn_sao_sure.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder2.btn_sao_sure.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder2.btn_sao_sure.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 4:
                        holder2.tv_state.setText("待确认");
                        // Status 4 builds the countdown text from the update time and day count
                        // exactly as in TYPE_1, and shows it only when the result is not empty.
                        String str = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                        if (!TextUtils.isEmpty(str)) {
                            holder2.tv_countdown.setVisibility(View.VISIBLE);
                            holder2.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm), str));

                        }
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.VISIBLE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.VISIBLE);
                        holder2.btn_call.setVisibility(View.GONE);
                        break;
                    case 5:
                        holder2.tv_state.setText("已完成");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.VISIBLE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder2.tv_state.setText("已评价");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 7:
                        holder2.tv_state.setText("已删除");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 8:
                        holder2.tv_state.setText("申诉中");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 9:
                        holder2.tv_state.setText("申诉中");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.GONE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;

                    case 10:
                        holder2.tv_state.setText("已退货退款");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 11:
                        holder2.tv_state.setText("已退款");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    case 16:
                        holder2.tv_state.setText("已同意退货退款");
                        holder2.btn_call.setVisibility(View.GONE);
                        holder2.btn_cancel.setVisibility(View.GONE);
                        holder2.btn_pay.setVisibility(View.GONE);
                        holder2.btn_notice.setVisibility(View.GONE);
                        holder2.btn_shensu.setVisibility(View.GONE);
                        holder2.btn_shensu_detail.setVisibility(View.GONE);
                        holder2.btn_sure.setVisibility(View.GONE);
                        holder2.btn_eva.setVisibility(View.GONE);
                        holder2.btn_del.setVisibility(View.VISIBLE);
                        holder2.btn_sao_sure.setVisibility(View.GONE);
                        break;
                    default:
                        holder2.tv_state.setText("");
                        break;
                }
                break;
            case TYPE_3:

                // TYPE_3 shows only the total price. Its status codes differ from the first two
                // types: there are separate codes for shipped, completed and return-agreed orders,
                // and 13 or 18 take the place of 5 as completed.
                Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder3.iv_image);
                holder3.tv_name.setText(reserve.getDetail().getTitle());
                holder3.tv_content.setText(reserve.getDetail().getContent());
                holder3.tv_total.setText("" + reserve.getDetail().getTotalPrice());
                holder3.iv_type.setBackgroundResource(R.drawable.icon_order_sale);

                holder3.btn_cancel.setOnClickListener(new MyClickListener(position));
                holder3.btn_pay.setOnClickListener(new MyClickListener(position));
                holder3.btn_notice_send.setOnClickListener(new MyClickListener(position));
                holder3.btn_shensu.setOnClickListener(new MyClickListener(position));
                holder3.btn_sure_receive.setOnClickListener(new MyClickListener(position));
                holder3.btn_express.setOnClickListener(new MyClickListener(position));
                holder3.btn_eva.setOnClickListener(new MyClickListener(position));
                holder3.btn_del.setOnClickListener(new MyClickListener(position));
                holder3.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder3.btn_call.setOnClickListener(new MyClickListener(position));

                // The countdown and the return-address block start hidden. Only status 12 shows
                // the countdown and only status 16 shows the address, so recycled rows do not
                // carry either over.
                holder3.tv_countdown.setVisibility(View.GONE);
                holder3.llBackAddress.setVisibility(View.GONE);

                // Each listed case sets all ten buttons; the default branch only sets a generic
                // in-progress label.
                switch (reserve.getDetail().getStatus()) {
                    case 1:
                        // Status 1: cancel and pay only.
                        holder3.tv_state.setText("待付款");
                        holder3.btn_cancel.setVisibility(View.VISIBLE);
                        holder3.btn_pay.setVisibility(View.VISIBLE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_call.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Status 2: the shipping reminder, appeal and call buttons are offered.
                        holder3.tv_state.setText("已付款");
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.VISIBLE);
                        holder3.btn_shensu.setVisibility(View.VISIBLE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_call.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        // Statuses 13 and 18 render the same way, with evaluation and delete. A
                        // successful confirm-receipt tap sets 13 locally, which lands here.
                        holder3.tv_state.setText("已完成");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 18:
                        holder3.tv_state.setText("已完成");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 6:
                        // Status 6 in this type: only delete remains.
                        holder3.tv_state.setText("已评价");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 8:
                        // Statuses 8 and 9 show only the appeal-detail button.
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        // Status 10 shows appeal detail next to delete, while status 11 below
                        // shows delete alone.
                        holder3.tv_state.setText("已退货退款");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        holder3.tv_state.setText("已退款");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 12:
                        // Status 12: the countdown uses the tips_buyer_confirm_package text and
                        // appears only when countDownFormat returns a non-empty string. Appeal,
                        // confirm-receipt and the express button are offered.
                        String str = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                        if (!TextUtils.isEmpty(str)) {
                            holder3.tv_countdown.setVisibility(View.VISIBLE);
                            holder3.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_package), str));

                        }
                        holder3.tv_state.setText("已发货");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.VISIBLE);
                        holder3.btn_sure_receive.setVisibility(View.VISIBLE);
                        holder3.btn_express.setVisibility(View.VISIBLE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 14:
                        // Statuses 14 and 17 show only the appeal-detail button.
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        break;
                    case 15:
                        // Status 15 offers evaluation and delete.
                        holder3.tv_state.setText("已退货退款");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.VISIBLE);
                        holder3.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 16:
                        // Status 16 is the only case in this type that fills and shows the
                        // return-address block, alongside appeal detail.
                        holder3.tv_state.setText("同意退货退款");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);

                        holder3.llBackAddress.setVisibility(View.VISIBLE);
                        // The address line is getAddress() followed directly by getStreet() with
                        // no separator, so "A" and "B" display as "AB".
                        holder3.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                        holder3.tvBackUserName.setText(reserve.getDetail().getName());
                        holder3.tvBackPhone.setText(reserve.getDetail().getPhone());
                        break;
                    case 17:
                        holder3.tv_state.setText("申诉中");
                        holder3.btn_call.setVisibility(View.GONE);
                        holder3.btn_cancel.setVisibility(View.GONE);
                        holder3.btn_pay.setVisibility(View.GONE);
                        holder3.btn_notice_send.setVisibility(View.GONE);
                        holder3.btn_shensu.setVisibility(View.GONE);
                        holder3.btn_sure_receive.setVisibility(View.GONE);
                        holder3.btn_express.setVisibility(View.GONE);
                        holder3.btn_eva.setVisibility(View.GONE);
                        holder3.btn_del.setVisibility(View.GONE);
                        holder3.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Unlisted statuses get a generic in-progress label, and the buttons are
                        // not changed by this branch.
                        holder3.tv_state.setText("进行中");
                        break;
                }
                break;
            case TYPE_4:
                // TYPE_4 follows TYPE_3 case by case. It also shows getBackTime() and uses a
                // different countdown string for status 12.
                Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder4.iv_image);
                holder4.tv_name.setText(reserve.getDetail().getTitle());
                holder4.tv_content.setText(reserve.getDetail().getContent());
                holder4.tv_back_time.setText("" + reserve.getDetail().getBackTime());
                holder4.tv_total.setText("" + reserve.getDetail().getTotalPrice());
                holder4.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);

                holder4.btn_cancel.setOnClickListener(new MyClickListener(position));
                holder4.btn_pay.setOnClickListener(new MyClickListener(position));
                holder4.btn_notice_send.setOnClickListener(new MyClickListener(position));
                holder4.btn_shensu.setOnClickListener(new MyClickListener(position));
                holder4.btn_sure_receive.setOnClickListener(new MyClickListener(position));
                holder4.btn_express.setOnClickListener(new MyClickListener(position));
                holder4.btn_eva.setOnClickListener(new MyClickListener(position));
                holder4.btn_del.setOnClickListener(new MyClickListener(position));
                holder4.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder4.btn_call.setOnClickListener(new MyClickListener(position));

                // As in TYPE_3, the countdown and the return-address block are reset to hidden
                // before the status switch.
                holder4.tv_countdown.setVisibility(View.GONE);
                holder4.llBackAddress.setVisibility(View.GONE);

                switch (reserve.getDetail().getStatus()) {
                    case 1:
                        holder4.tv_state.setText("待付款");
                        holder4.btn_cancel.setVisibility(View.VISIBLE);
                        holder4.btn_pay.setVisibility(View.VISIBLE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_call.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Status 2: the shipping reminder, appeal and call buttons, as in TYPE_3.
                        holder4.tv_state.setText("已付款");
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.VISIBLE);
                        holder4.btn_shensu.setVisibility(View.VISIBLE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_call.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        // Statuses 13 and 18 are both shown as completed, with evaluation and
                        // delete.
                        holder4.tv_state.setText("已完成");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 18:
                        holder4.tv_state.setText("已完成");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder4.tv_state.setText("已评价");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 8:
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        // Status 10 keeps both delete and appeal detail visible; status 11 keeps
                        // only delete.
                        holder4.tv_state.setText("已退货退款");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        holder4.tv_state.setText("已退款");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 12:
                        // Status 12 here formats the countdown with
                        // tips_buyer_confirm_package_late instead of the TYPE_3 text. The rule
                        // that an empty countdown stays hidden is the same.
                        String str = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                        if (!TextUtils.isEmpty(str)) {
                            holder4.tv_countdown.setVisibility(View.VISIBLE);
                            holder4.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_package_late), str));

                        }
                        holder4.tv_state.setText("已发货");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.VISIBLE);
                        holder4.btn_sure_receive.setVisibility(View.VISIBLE);
                        holder4.btn_express.setVisibility(View.VISIBLE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        break;
                    case 14:
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        break;
                    case 15:
                        // Status 15 offers evaluation and delete.
                        holder4.tv_state.setText("已退货退款");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.VISIBLE);
                        holder4.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 16:
                        holder4.tv_state.setText("同意退货退款");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);

                        // As in TYPE_3, status 16 fills the return-address block from the detail's
                        // address, street, name and phone, and shows appeal detail.
                        holder4.llBackAddress.setVisibility(View.VISIBLE);
                        holder4.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                        holder4.tvBackUserName.setText(reserve.getDetail().getName());
                        holder4.tvBackPhone.setText(reserve.getDetail().getPhone());

                        break;
                    case 17:
                        holder4.tv_state.setText("申诉中");
                        holder4.btn_call.setVisibility(View.GONE);
                        holder4.btn_cancel.setVisibility(View.GONE);
                        holder4.btn_pay.setVisibility(View.GONE);
                        holder4.btn_notice_send.setVisibility(View.GONE);
                        holder4.btn_shensu.setVisibility(View.GONE);
                        holder4.btn_sure_receive.setVisibility(View.GONE);
                        holder4.btn_express.setVisibility(View.GONE);
                        holder4.btn_eva.setVisibility(View.GONE);
                        holder4.btn_del.setVisibility(View.GONE);
                        holder4.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Unlisted statuses get the generic in-progress label only.
                        holder4.tv_state.setText("进行中");
                        break;
                }
                break;
            case TYPE_5:
                // TYPE_5 binds hunter orders. It does not set every button in every case. Instead
                // it hides everything first, and each status case turns on only what it needs.
                Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder5.iv_image);
                holder5.tv_name.setText(reserve.getDetail().getTitle());
                holder5.tv_content.setText(reserve.getDetail().getContent());
                holder5.tv_total.setText("" + reserve.getDetail().getTotalPrice());
                holder5.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);

                holder5.btn_cancel.setOnClickListener(new MyClickListener(position));
                holder5.btn_pay.setOnClickListener(new MyClickListener(position));
                holder5.btn_notice_send.setOnClickListener(new MyClickListener(position));
                holder5.btn_shensu.setOnClickListener(new MyClickListener(position));
                holder5.btn_sure_receive.setOnClickListener(new MyClickListener(position));
                holder5.btn_express.setOnClickListener(new MyClickListener(position));
                holder5.btn_del.setOnClickListener(new MyClickListener(position));
                holder5.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
                holder5.btn_address.setOnClickListener(new MyClickListener(position));
                holder5.btn_join.setOnClickListener(new MyClickListener(position));
                holder5.btn_eva.setOnClickListener(new MyClickListener(position));

                // Reset block: every optional text, the address block and all eleven buttons are
                // hidden here. A recycled row therefore starts clean, and the cases below only
                // switch views on.
                holder5.tv_countdown.setVisibility(View.GONE);
                holder5.tv_start_time.setVisibility(View.GONE);
                holder5.tv_click_num.setVisibility(View.GONE);

                holder5.llBackAddress.setVisibility(View.GONE);
                holder5.btn_address.setVisibility(View.GONE);
                holder5.btn_cancel.setVisibility(View.GONE);
                holder5.btn_pay.setVisibility(View.GONE);
                holder5.btn_notice_send.setVisibility(View.GONE);
                holder5.btn_shensu.setVisibility(View.GONE);
                holder5.btn_sure_receive.setVisibility(View.GONE);
                holder5.btn_express.setVisibility(View.GONE);
                holder5.btn_del.setVisibility(View.GONE);
                holder5.btn_shensu_detail.setVisibility(View.GONE);
                holder5.btn_join.setVisibility(View.GONE);
                holder5.btn_eva.setVisibility(View.GONE);

                // This switch also handles codes 21 to 31, which the other types do not. Its
                // default branch also differs: it shows a cancelled label and a delete button
                // instead of a bare label.
                switch (reserve.getDetail().getStatus()) {
                    case 1:
                        // Status 1: cancel and pay.
                        holder5.tv_state.setText("待付款");
                        holder5.btn_cancel.setVisibility(View.VISIBLE);
                        holder5.btn_pay.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // Status 2 shows the shipping reminder, then refines the row by
                        // shootingStatus below.
                        holder5.tv_state.setText("待发货");
                        holder5.btn_notice_send.setVisibility(View.VISIBLE);
                        // Values 1 and 2 show the join button and the start time, 3 shows the
                        // click-count text, and 4 replaces the label and offers delete. Any other
                        // value adds nothing.
                        switch (reserve.getDetail().shootingStatus) {
                            case 1:
                            case 2:
                                holder5.btn_join.setVisibility(View.VISIBLE);
                                holder5.tv_start_time.setVisibility(View.VISIBLE);
                                // The start time is appended to a fixed label prefix exactly as
                                // stored, with no formatting.
                                holder5.tv_start_time.setText("开猎时间：" + reserve.getDetail().shootingStartTime);
                                break;
                            case 3:
                                holder5.tv_click_num.setVisibility(View.VISIBLE);
                                // The click-count text is made visible but set to an empty string;
                                // the same pattern repeats in the later cases.
                                holder5.tv_click_num.setText("");
                                break;
                            case 4:
                                holder5.tv_state.setText("未开猎，已退款");
                                holder5.btn_del.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }

                        break;
                    case 13:
                        // Status 13: completed, with delete, evaluation and the click-count text.
                        holder5.tv_state.setText("已完成");
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        holder5.btn_eva.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        // Status 6: delete only.
                        holder5.tv_state.setText("已评价");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        // Statuses 8 and 9 show only the appeal-detail button.
                        holder5.tv_state.setText("申诉中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        holder5.tv_state.setText("申诉中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        // Status 10 shows delete and appeal detail; status 11 shows delete alone.
                        holder5.tv_state.setText("已退货退款");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        holder5.tv_state.setText("已退款");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        // Status 12: the countdown uses tips_buyer_confirm_package and is shown
                        // only when non-empty. Appeal, confirm-receipt and express are offered.
                        String str12 = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                        if (!TextUtils.isEmpty(str12)) {
                            holder5.tv_countdown.setVisibility(View.VISIBLE);
                            holder5.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_package), str12));

                        }
                        holder5.tv_state.setText("已发货");
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        holder5.btn_shensu.setVisibility(View.VISIBLE);
                        holder5.btn_sure_receive.setVisibility(View.VISIBLE);
                        holder5.btn_express.setVisibility(View.VISIBLE);
                        break;
                    case 14:
                        // Status 14: appeal detail only.
                        holder5.tv_state.setText("申诉中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 15:
                        // Status 15: only evaluation, without the delete button that TYPE_3 and
                        // TYPE_4 show here.
                        holder5.tv_state.setText("已退货退款");
                        holder5.btn_eva.setVisibility(View.VISIBLE);
                        break;
                    case 16:
                        // Status 16 shows appeal detail and fills the return-address block, as in
                        // TYPE_3.
                        holder5.tv_state.setText("同意退货退款");

                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder5.llBackAddress.setVisibility(View.VISIBLE);
                        holder5.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                        holder5.tvBackUserName.setText(reserve.getDetail().getName());
                        holder5.tvBackPhone.setText(reserve.getDetail().getPhone());
                        break;
                    case 17:
                        holder5.tv_state.setText("申诉中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 18:
                        // Status 18 renders like 13: delete, evaluation and the click-count text.
                        holder5.tv_state.setText("已完成");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.btn_eva.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        break;
                    case 21:
                        // Status 21: the total text is replaced by a freight line built from
                        // exemptionFee, pay is offered, and a fixed tip fills the countdown slot.
                        // The pay handler treats status 21 as a freight payment.
                        holder5.tv_state.setText("待付邮费");
                        holder5.tv_total.setText("运费￥" + reserve.getDetail().exemptionFee);
                        holder5.btn_pay.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        holder5.tv_countdown.setVisibility(View.VISIBLE);
                        holder5.tv_countdown.setText(mContext.getResources().getString(R.string.tips_hunter_address_fee));
                        break;
                    case 22:
                        // When isWin is 1 the label is set here. Otherwise it is cleared and delete is offered.
                        // In both cases the address button and tip are shown.
                        if (reserve.getDetail().isWin == 1) {
                            holder5.tv_state.setText("待填写地址");
                        } else {
                            holder5.tv_state.setText("");
                            holder5.btn_del.setVisibility(View.VISIBLE);
                        }
                        holder5.btn_address.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        holder5.tv_countdown.setVisibility(View.VISIBLE);
                        holder5.tv_countdown.setText(mContext.getResources().getString(R.string.tips_hunter_address));
                        break;
                    case 23:
                        // Status 23: appeal, the shipping reminder and the click-count text.
                        holder5.tv_state.setText("待发货");
                        holder5.btn_shensu.setVisibility(View.VISIBLE);
                        holder5.btn_notice_send.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        break;
                    case 24:
                        // Status 24 repeats the shootingStatus split of status 2, with one
                        // difference: for shootingStatus 3, delete appears when isWin is not 1.
                        // Values outside 1 to 4 add nothing.
                        holder5.tv_state.setText("进行中");
                        switch (reserve.getDetail().shootingStatus) {
                            case 1:
                            case 2:
                                holder5.btn_join.setVisibility(View.VISIBLE);
                                holder5.tv_start_time.setVisibility(View.VISIBLE);
                                holder5.tv_start_time.setText("开猎时间：" + reserve.getDetail().shootingStartTime);
                                break;
                            case 3:
                                holder5.tv_click_num.setVisibility(View.VISIBLE);
                                holder5.tv_click_num.setText("");
                                if (reserve.getDetail().isWin != 1) {
                                    holder5.btn_del.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 4:
                                holder5.tv_state.setText("未开猎，已退款");
                                holder5.btn_del.setVisibility(View.VISIBLE);
                                break;
                        }

                        break;
                    case 25:
                        // Status 25: cancelled, with delete.
                        holder5.tv_state.setText("已取消");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        break;
                    case 26:
                        // Statuses 26 to 30 cover the exchange flow. 26 shows appeal detail, 27
                        // shows the return-address block, 28 adds the express button, 29 repeats
                        // status 23, and 30 offers appeal, appeal detail, express and
                        // confirm-receipt.
                        holder5.tv_state.setText("换货中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 27:
                        holder5.tv_state.setText("同意换货");
                        holder5.llBackAddress.setVisibility(View.VISIBLE);
                        holder5.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                        holder5.tvBackUserName.setText(reserve.getDetail().getName());
                        holder5.tvBackPhone.setText(reserve.getDetail().getPhone());
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 28:
                        holder5.tv_state.setText("换货中");
                        holder5.btn_express.setVisibility(View.VISIBLE);
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    case 29:
                        holder5.tv_state.setText("换货待发货");
                        holder5.btn_shensu.setVisibility(View.VISIBLE);
                        holder5.btn_notice_send.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setVisibility(View.VISIBLE);
                        holder5.tv_click_num.setText("");
                        break;
                    case 30:
                        holder5.tv_state.setText("换货待收货");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        holder5.btn_shensu.setVisibility(View.VISIBLE);
                        holder5.btn_express.setVisibility(View.VISIBLE);
                        holder5.btn_sure_receive.setVisibility(View.VISIBLE);
                        break;
                    case 31:
                        // Status 31: appeal detail only.
                        holder5.tv_state.setText("申诉中");
                        holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Any other code is shown as cancelled with delete available.
                        holder5.tv_state.setText("已取消");
                        holder5.btn_del.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants. A value from getItemViewType at or above this
        // count would fall outside the range ListView uses to recycle views.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes 1 to 4 map to TYPE_1 to TYPE_4, and any other code falls through to TYPE_5.
        // For example, getType() 3 gives view type 2 (the sale layout), and getType() 0 or 9 gives
        // view type 4 (the hunter layout).
        int p = ReserveList.get(position).getType();
        return p == 1 ? TYPE_1 : p == 2 ? TYPE_2 : p == 3 ? TYPE_3 : p == 4 ? TYPE_4 : TYPE_5;
    }

    /**
     * Holds the views of a TYPE_1 row so that binding does not repeat findViewById.
     */
    class Holder1 {
        private Button btn_cancel, btn_pay, btn_notice, btn_shensu, btn_sure, btn_eva, btn_del, btn_sao_sure, btn_shensu_detail, btn_call;
        private TextView tv_name, tv_content, tv_price, tv_hour, tv_total, tv_state, tv_countdown, tv_serviced_time;
        private ImageView iv_image, iv_type;
        private LinearLayout ll_serviced_time;
    }

    /**
     * Same fields as Holder1, used for TYPE_2 rows of the same layout.
     */
    class Holder2 {
        private Button btn_cancel, btn_pay, btn_notice, btn_shensu, btn_sure, btn_eva, btn_del, btn_sao_sure, btn_shensu_detail, btn_call;
        private TextView tv_name, tv_content, tv_price, tv_hour, tv_total, tv_state, tv_countdown, tv_serviced_time;
        private ImageView iv_image, iv_type;
        private LinearLayout ll_serviced_time;
    }

    /**
     * Views of a TYPE_3 row, including the return-address block.
     */
    class Holder3 {
        private Button btn_cancel, btn_pay, btn_notice_send, btn_shensu, btn_sure_receive, btn_express, btn_eva, btn_del, btn_shensu_detail, btn_call;
        private TextView tv_name, tv_content, tv_total, tv_state, tv_countdown, tvBackAddress, tvBackUserName, tvBackPhone;
        private ImageView iv_image, iv_type;
        private LinearLayout llBackAddress;
    }

    /**
     * Like Holder3, plus tv_back_time for the TYPE_4 layout.
     */
    class Holder4 {
        private Button btn_cancel, btn_pay, btn_notice_send, btn_shensu, btn_sure_receive, btn_express, btn_eva, btn_del, btn_shensu_detail, btn_call;
        private TextView tv_name, tv_content, tv_total, tv_back_time, tv_state, tv_countdown, tvBackAddress, tvBackUserName, tvBackPhone;
        private ImageView iv_image, iv_type;
        private LinearLayout llBackAddress;
    }

    /**
     * Views of a TYPE_5 row. It has address and join buttons and the click-count and start-time
     * texts, but no call button.
     */
    class Holder5 {
        private Button btn_cancel, btn_pay, btn_notice_send, btn_shensu, btn_sure_receive, btn_express, btn_eva, btn_del, btn_shensu_detail, btn_address, btn_join;
        private TextView tv_name, tv_content, tv_total, tv_state, tv_countdown, tv_click_num, tv_start_time, tvBackAddress, tvBackUserName, tvBackPhone;
        private ImageView iv_image, iv_type;
        private LinearLayout llBackAddress;
    }

    /**
     * Registers the host callback. A later call replaces the earlier one, and passing null makes
     * the appeal and address buttons do nothing again.
     */
    public void setOnOrderButtonClickListener(OnOrderButtonClickListener onOrderButtonClickListener) {
        this.onOrderButtonClickListener = onOrderButtonClickListener;
    }

    /**
     * Implemented by the hosting screen. Each method receives the list position of the tapped row
     * and can fetch the order from the same list.
     */
    public interface OnOrderButtonClickListener {
        /**
         * Called from btn_shensu in any row type.
         */
        void onReturnClick(int position);

        /**
         * Called from btn_address, which only TYPE_5 rows have.
         */
        void onCommitAddress(int position);
    }

    /**
     * One instance is created per button per bind. The position is fixed when getView runs, but
     * the order is read from ReserveList only when a tap happens, so a tap sees status changes
     * made since binding.
     */
    private class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int postion) {
            this.position = postion;
        }

        @Override
        public void onClick(View v) {

            // Dispatch is by view id. This works across all five layouts because they reuse the
            // same button ids; ids without a case are ignored.
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // Cancel asks for confirmation first. Confirming calls
                    // DeleteOrderTask.UpdateOrder with the order number and "1". On success the
                    // row is removed, the list is redrawn and the dialog is dismissed; on failure
                    // only a toast appears and the dialog stays open. The negative button just
                    // dismisses.
                    mMaterialDialog = new MaterialDialog(mContext).setTitle("提示")
                            .setMessage("确定取消该订单?").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DeleteOrderTask(mContext).UpdateOrder(ReserveList.get(position).getDetail().getOrderNo(), "1", new DeleteOrderTask.UpdateResult() {

                                        @Override
                                        public void onSuccess() {
                                            PromptUtil.showToast(mContext, "取消成功");
                                            // Removing by index shifts every later order down one
                                            // place. notifyDataSetChanged rebinds the rows so
                                            // their new listeners capture the new positions.
                                            ReserveList.remove(position);
                                            MyReserveAdapter.this.notifyDataSetChanged();
                                            mMaterialDialog.dismiss();
                                        }

                                        @Override
                                        public void onFailed() {
                                            PromptUtil.showToast(mContext, "取消失败,请稍后再试");
                                        }
                                    });

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                    break;
                case R.id.btn_del:
                    // Delete runs the same confirmation flow and the same DeleteOrderTask call
                    // with "1" as cancel. Only the dialog message and the toasts differ.
                    mMaterialDialog = new MaterialDialog(mContext).setTitle("提示")
                            .setMessage("确定删除该订单?").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DeleteOrderTask(mContext).UpdateOrder(ReserveList.get(position).getDetail().getOrderNo(), "1", new DeleteOrderTask.UpdateResult() {

                                        @Override
                                        public void onSuccess() {
                                            PromptUtil.showToast(mContext, "删除成功");
                                            // As with cancel, the order leaves the shared list,
                                            // and the host sees the change through the same list
                                            // object.
                                            ReserveList.remove(position);
                                            MyReserveAdapter.this.notifyDataSetChanged();
                                            mMaterialDialog.dismiss();
                                        }

                                        @Override
                                        public void onFailed() {
                                            PromptUtil.showToast(mContext, "删除失败,请稍后再试");
                                        }
                                    });

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                    break;
                case R.id.btn_pay:

                    // Opens the payment screen. For status 21 the amount is the detail's
                    // expressFee and the title is fixed. For any other status the pay number, pay
                    // type, price, title, image and category are passed. isHunter is set to true
                    // on both paths.
                    i = new Intent(mContext, PayWayActivity.class);
                    if (ReserveList.get(position).getDetail().getStatus() == 21) {
                        i.putExtra("PaySn", ReserveList.get(position).getDetail().getPayNo());
                        i.putExtra("total", String.valueOf(ReserveList.get(position).getDetail().expressFee));
                        i.putExtra("title", "猎物运费");
                    } else {
                        i.putExtra("PaySn", ReserveList.get(position).getDetail().getPayNo());
                        i.putExtra("pay", ReserveList.get(position).getDetail().getPayType());
                        i.putExtra("total", "" + ReserveList.get(position).getDetail().getPrice());
                        i.putExtra("title", "" + ReserveList.get(position).getDetail().getTitle());
                        i.putExtra("imageUrl", "" + ReserveList.get(position).getDetail().getImage());
                        i.putExtra("category", ReserveList.get(position).getDetail().getCate());
                    }
                    i.putExtra("isHunter", true);
                    mContext.startActivity(i);
                    break;
                case R.id.btn_join:
                    // The join tap is refused when this order's shootingId equals the id saved
                    // under exit_hunter_id in shared preferences. Otherwise HunterHistoryActivity
                    // opens with a ShootEntity that carries only the shooting id and image, plus
                    // flag true.
                    if (ReserveList.get(position).getDetail().shootingId.equals(CommonUtils.getStringFromSP("exit_hunter_id"))) {
                        PromptUtil.showToast(mContext, "您已放弃该猎物，不可再次进入");
                    } else {
                        i = new Intent(mContext, HunterHistoryActivity.class);
                        ShootEntity shootEntity = new ShootEntity();
                        shootEntity.shootingId = ReserveList.get(position).getDetail().shootingId;
                        shootEntity.productImage = ReserveList.get(position).getDetail().getImage();
                        i.putExtra("model", shootEntity);
                        i.putExtra("flag", true);
                        mContext.startActivity(i);
                    }
                    break;
                case R.id.btn_history:
                    // Builds a fuller ShootEntity than the join path: it copies recording,
                    // playback, buy count and shooting status. It then opens HunterHistoryActivity
                    // without the flag extra.
                    ShootEntity e = new ShootEntity();
                    OrderSellerEntity detail = ReserveList.get(position).getDetail();

                    e.shootingId = detail.shootingId;
                    e.recording = detail.recording;
                    e.playback = detail.playback;
                    e.buyNum = detail.getBuyNum();
                    e.status = detail.shootingStatus;
                    i = new Intent(mContext, HunterHistoryActivity.class);
                    i.putExtra("model", e);
                    mContext.startActivity(i);
                    break;
                case R.id.btn_sure:
                    // Confirm service calls UpdateOrderState.UpdateOrder with an empty first
                    // argument, "5" and the order number. On success the status is set to 5
                    // locally and the list is redrawn, so the row switches to the completed layout
                    // with evaluation and delete without reloading the list.
                    UpdateOrderState updateOrderState = new UpdateOrderState(mContext);
                    updateOrderState.UpdateOrder("", "5", ReserveList.get(position).getDetail().getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            PromptUtil.showToast(mContext, "确认服务成功");
                            ReserveList.get(position).getDetail().setStatus(5);
                            MyReserveAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
                            PromptUtil.showToast(mContext, "确认服务失败,请稍后再试");
                        }
                    });

                    break;
                case R.id.btn_sure_receive:
                    // Confirm receipt sends "13". On success the local status becomes 13, which
                    // TYPE_3, TYPE_4 and TYPE_5 all render as completed. Unlike confirm service,
                    // no success toast is shown.
                    UpdateOrderState updateOrderState2 = new UpdateOrderState(mContext);
                    updateOrderState2.UpdateOrder("", "13", ReserveList.get(position).getDetail().getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            ReserveList.get(position).getDetail().setStatus(13);
                            MyReserveAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
                            PromptUtil.showToast(mContext, "确认收货失败,请稍后再试");
                        }
                    });

                    break;
                case R.id.btn_shensu_detail:
                    // Opens the appeal detail screen for this order number, with showJujue passed
                    // as false.
                    i = new Intent(mContext, ShensuDetailActivity.class);
                    i.putExtra("orderNum", ReserveList.get(position).getDetail().getOrderNo());
                    i.putExtra("showJujue", false);
                    mContext.startActivity(i);
                    break;
                // Shipping reminder. When the chat connection status value is 2, the tap only
                // calls RYLoginTask.RYLogin() and sends nothing, so the user has to tap again.
                // Otherwise the skill user's display name and avatar are stored in the properties
                // file under the user id and under the id plus "_image", and then a fixed private
                // text message is sent to that id.
                case R.id.btn_notice_send:
                    //提醒发货
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                        RYLoginTask.RYLogin();
                    } else {
                        String id = ReserveList.get(position).getDetail().getSkillUserId();
                        String name = ReserveList.get(position).getDetail().getSkillUser();
                        String phone = ReserveList.get(position).getDetail().getSkillMobile();
                        // Name fallback: a non-empty skill user name is stored. If the name is
                        // empty the mobile number is stored, and if both are empty an empty string
                        // is stored. For example, name "" with mobile "123" stores "123".
                        PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id,
                                TextUtils.isEmpty(name) ? (TextUtils.isEmpty(phone) ? "" : phone) : name);
                        PropertiesConfig.getInstance("/sdcard/client_config.xml")
                                .setProperty(ReserveList.get(position).getDetail().getSkillUserId() + "_image",
                                        ReserveList.get(position).getDetail().getSkillUserImage());

                        // The result of the send is reported only through a log line and a toast,
                        // and the row itself does not change.
                        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ReserveList.get(position).getDetail().getSkillUserId(), TextMessage.obtain("你好,我买了你的物品,请尽快发货哦"), null, null, new RongIMClient.SendMessageCallback() {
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
                    }
                    break;
                case R.id.btn_address:
                    // Forwarded to the host with the row position when a listener is registered.
                    if (onOrderButtonClickListener != null) {
                        onOrderButtonClickListener.onCommitAddress(position);
                    }
                    break;
                // Scheduling reminder: the same connection check and send flow as btn_notice_send.
                // Here the stored name is getSkillUser() with no phone fallback, and the message
                // text is different.
                case R.id.btn_notice:
                    //提醒排单
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                        RYLoginTask.RYLogin();
                    } else {
                        PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(ReserveList.get(position).getDetail().getSkillUserId(), ReserveList.get(position).getDetail().getSkillUser());
                        PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(ReserveList.get(position).getDetail().getSkillUserId() + "_image", ReserveList.get(position).getDetail().getSkillUserImage());

                        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                                ReserveList.get(position).getDetail().getSkillUserId(), TextMessage.obtain("你好，我下单啦，请尽快排单哦！谢谢。"), null, null, new RongIMClient.SendMessageCallback() {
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
                    }
                    break;
                case R.id.btn_sao_sure:
                    // Opens SaoActivity without any order extras.
                    i = new Intent(mContext, SaoActivity.class);
                    mContext.startActivity(i);
                    break;
                case R.id.btn_eva:
                    // The evaluation screen receives the skill id, the order's user id as makeId,
                    // and the whole Reserve. The cast to Serializable succeeds only if Reserve
                    // implements Serializable.
                    i = new Intent(mContext, PublishEvaActivity.class);
                    i.putExtra("skillId", ReserveList.get(position).getDetail().getSkillId());
                    i.putExtra("makeId", ReserveList.get(position).getDetail().getUserId());
                    i.putExtra("reserve", (Serializable) ReserveList.get(position));
                    mContext.startActivity(i);
                    break;
                case R.id.btn_call:
                    // ACTION_CALL places the call to the skill user's mobile number directly
                    // instead of opening the dialer, which needs the CALL_PHONE permission.
                    i = new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + ReserveList.get(position).getDetail().getSkillMobile()));
                    mContext.startActivity(i);
                    break;
                case R.id.btn_shensu:
                    // The appeal flow is left to the host, which gets the position when a listener
                    // is set.
                    if (onOrderButtonClickListener != null) {
                        onOrderButtonClickListener.onReturnClick(position);
                    }
                    break;
                case R.id.btn_express:
                    // Copies the fields the express screen needs into an ExpressEntity; the total
                    // price is converted with String.valueOf. This local reserve hides the adapter
                    // field of the same name inside this case.
                    Reserve reserve = ReserveList.get(position);
                    ExpressEntity entity = new ExpressEntity();
                    entity.setContent(reserve.getDetail().getContent());
                    entity.setTitle(reserve.getDetail().getTitle());
                    entity.setImage(reserve.getDetail().getImage());
                    entity.setOrderNo(reserve.getDetail().getOrderNo());
                    entity.setStatus(reserve.getDetail().getStatus());
                    entity.setTotalPrice(String.valueOf(reserve.getDetail().getTotalPrice()));
                    i = new Intent(mContext, ExpressDetailActivity.class);
                    i.putExtra("reserve", entity);
                    mContext.startActivity(i);
                    break;
                // Taps on any other view id are ignored.
                default:
                    break;
            }

        }
    }
}
