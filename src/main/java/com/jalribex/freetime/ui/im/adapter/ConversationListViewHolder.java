package com.jalribex.freetime.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.imui.response.ConversationBean;

import com.fenmedex.utils.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.utils.UserUtils;

/**
 * 会话列表
 */
public class ConversationListViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_avatar;
    private TextView tv_time;
    private TextView tv_count;

    public ConversationListViewHolder(View view) {
        super(view);
        tv_title = view.findViewById(R.id.aurora_tv_conv_title);
        tv_content = view.findViewById(R.id.aurora_tv_conv_last_msg);
        iv_avatar = view.findViewById(R.id.aurora_cir_conv_avatar);
        tv_time = view.findViewById(R.id.aurora_tv_conv_date);
        tv_count = view.findViewById(R.id.aurora_tv_conv_count);
    }

    /**
     * Binds one conversation row. A click reports (view type, adapter position), and a long press
     * reports (999, adapter position).
     */
    public void setView(final Context mContext, ConversationBean bean, final AdapterItemViewClickListener clickListener) {
        Glide.with(mContext).load(bean.getChatFaceImage()).into(iv_avatar);
        tv_title.setText(bean.getChatNickName());
        StringBuffer sb = new StringBuffer();
        if (bean.getMessageLogExp() != null) {
            // Only messages from other users get a "nickname:" prefix. UserUtils.getUserId() must
            // parse as an int, or this throws NumberFormatException.
            if (bean.getMessageLogExp().getUserInfoId() != Integer.parseInt(UserUtils.getUserId())) {
                if (!TextUtils.isEmpty(bean.getMessageLogExp().getNickName())) {
                    sb.append(bean.getMessageLogExp().getNickName() + ":");
                }
            }
            // Message type codes 1 (image), 2 (video) and 3 (voice) show a placeholder tag. Any
            // other code shows the raw message detail.
            if (bean.getMessageLogExp().getMsgType() == 2) {
                sb.append("[视频]");
            } else if (bean.getMessageLogExp().getMsgType() == 1) {
                sb.append("[图片]");
            } else if (bean.getMessageLogExp().getMsgType() == 3) {
                sb.append("[语音]");
            } else {
                sb.append(bean.getMessageLogExp().getMsgDetail());
            }
        }
        tv_content.setText(sb.toString());
        // A zero or negative unread count hides the badge.
        if (bean.getUnMsgNum() > 0) {
            tv_count.setText(bean.getUnMsgNum() + "");
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.GONE);
        }
        // Shows the last message time as "HH:mm", or an empty string when there is no last
        // message.
        tv_time.setText(bean.getMessageLogExp() != null ? TimeUtils.getTime(bean.getMessageLogExp().getCreateTime(), "HH:mm") : "");
        // Listeners are set again on every bind, so a recycled view never keeps an earlier row's
        // handler. The position is read when the click happens, not when the row is bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.OnClickListener(999, getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so the normal click may also
                // fire when the finger is released.
                return false;
            }
        });
    }

}
