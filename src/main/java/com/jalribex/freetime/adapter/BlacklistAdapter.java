/*
 * Binds a list of UserInfo to rows showing an avatar loaded with Glide and a nickname. A Holder
 * stored as the row's tag saves the view lookups when a row is recycled.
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
import com.fenmedex.network.entity.UserInfo;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * One row per blacklisted user: avatar and nickname.
 */
public class BlacklistAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<UserInfo> list;

    public BlacklistAdapter(Context context, ArrayList<UserInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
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
        // A new row gets its views looked up once and stored as its tag; a recycled row reads them
        // back from the tag.
        Holder holder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_blacklist, parent, false);
            holder = new Holder();
            holder.head = (ImageView) conView.findViewById(R.id.iv_head);
            holder.name = (TextView) conView.findViewById(R.id.tv_name);
            conView.setTag(holder);
        } else {
            holder = (Holder) conView.getTag();
        }
        UserInfo user = list.get(position);
        // Glide drops any earlier load on the same ImageView, so a recycled row shows this user's
        // avatar and not the previous one.
        Glide.with(mContext).load(user.getFaceimage()).into(holder.head);
        holder.name.setText(user.getNickname());
        return conView;
    }

    class Holder {
        ImageView head;
        TextView name;
    }
}
