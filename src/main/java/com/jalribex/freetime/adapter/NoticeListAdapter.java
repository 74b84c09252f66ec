/*
 * Lists the comments and replies sent to the member, each row the writer's name, the content after
 * emoji parsing, the time and the avatar. Rows are inflated once and fully refilled on reuse.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.ReplayBean;
import com.jalribex.freetime.R;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;

import java.util.ArrayList;

/**
 * The comments and replies addressed to the member: who wrote, what and when. Item ids are the
 * list positions (the screen indexes its list by them).
 */
public class NoticeListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ReplayBean> list;

    public NoticeListAdapter(Context context, ArrayList<ReplayBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list, parent, false);
        }
        // The name shown is the bean's toName field; the content goes through
        // ParseEmojiMsgUtil.getExpressionString before it is set, so a recycled row always shows
        // freshly parsed text.
        ReplayBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getToName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(
                ParseEmojiMsgUtil.getExpressionString(mContext, bean.getContent()));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTime());
        // No placeholder is set, so a recycled row may show the previous avatar until the new
        // image loads.
        Glide.with(mContext).load(bean.getFaceimage()).into((ImageView) convertView.findViewById(R.id.iv_avator));
        return convertView;
    }
}
