/*
 * Lists the users who registered with the member's invite code, each row the avatar, nickname and
 * time. A Holder kept as the row's tag saves finding the three views again when a row is recycled.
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
import com.fenmedex.network.entity.InviteEntity;
import com.jalribex.freetime.R;

import java.util.List;

/**
 * One row per user invited with the member's code: avatar, nickname and registration time.
 */
public class InviteDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<InviteEntity> list;

    public InviteDetailAdapter(Context context, List<InviteEntity> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is not checked for null; callers must pass at least an empty one.
        return list.size();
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
    public View getView(int position, View conView, ViewGroup parent) {
        Holder holder;
        // On first inflation the three child views are looked up once and kept in a Holder set as
        // the row's tag.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_detail, parent, false);
            holder = new Holder();
            holder.head = (ImageView) conView.findViewById(R.id.iv_head);
            holder.name = (TextView) conView.findViewById(R.id.tv_name);
            holder.time = (TextView) conView.findViewById(R.id.tv_time);
            conView.setTag(holder);
        } else {
            // A recycled row gives its Holder back, so no findViewById calls happen on reuse.
            holder = (Holder) conView.getTag();
        }
        InviteEntity entity = list.get(position);
        // No placeholder is set, so a recycled row may show the previous user's face until the new
        // load replaces it.
        Glide.with(mContext).load(entity.getFaceimage()).into(holder.head);
        holder.name.setText(entity.getNickname());
        holder.time.setText(entity.getTime());
        return conView;
    }

    /**
     * Caches a row's avatar, name and time views.
     */
    class Holder {
        ImageView head;
        TextView name;
        TextView time;
    }
}
