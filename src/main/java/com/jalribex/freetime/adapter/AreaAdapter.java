package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalribex.freetime.R;

import java.util.List;

/**
 * Base of the region lists (province, city, district): one name per row, the current row in the accent colour.
 */
abstract class AreaAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> items;
    private final int textCol;
    private int curPosition = -1;

    /** textCol is a colour resource id, used for every row but the current one. */
    AreaAdapter(Context context, List<T> items, int textCol) {
        mContext = context;
        this.items = items;
        this.textCol = textCol;
    }

    /** The name shown for an item. */
    abstract String nameOf(T item);

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_area_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(nameOf(items.get(position)));
        name.setTextColor(mContext.getResources().getColor(
                position == curPosition ? R.color.colorPrimary : textCol));
        return convertView;
    }
}
