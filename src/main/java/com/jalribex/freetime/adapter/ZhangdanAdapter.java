/*
 * Feeds a list view the records of one list of Zhangdan entries, one item_zhangdan row each.
 * getCount, getItem and getView all read the list the constructor got, so changes to it appear
 * once the adapter is told its data changed. Each row shows the record's title, creation time,
 * signed amount and face picture.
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
import com.fenmedex.network.entity.Zhangdan;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The bill: one row per wallet entry, with its title, time and amount (type 1 money in, otherwise money out).
 */
public class ZhangdanAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference, not copied; a null list counts as empty in getCount.
     */
    private final ArrayList<Zhangdan> items;

    public ZhangdanAdapter(Context context, ArrayList<Zhangdan> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Zero rows means the list view asks for no rows at all.
        return items == null ? 0 : items.size();
    }

    @Override
    public Zhangdan getItem(int position) {
        return items.get(position);
    }

    /** The position: ZhangdanActivity indexes its list with the id of a long-pressed row. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled convertView is filled again. Passing false
            // takes parent's layout params without adding the row twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhangdan, parent, false);
        }
        Zhangdan item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(
                (item.getType() == 1 ? "+" : "-") + String.format("%.2f", item.getPrice()));
        // On a reused row the new load replaces the one started for the row's earlier record.
        Glide.with(mContext).load(item.getFaceImage()).into((ImageView) convertView.findViewById(R.id.iv_face));
        return convertView;
    }
}
