package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The pictures of a form (local paths or picture URLs) in a three-column grid. While selecting is
 * on and fewer than maxNum are shown, an "add" cell follows them at index list.size().
 */
public class ChooseImageThreeGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final GridView gridView;
    private ArrayList<String> list;
    private int maxNum;
    private boolean select;

    /** Selecting is on: the forms that build it this way (consignment, appeal, reply) pick pictures with the add cell. */
    public ChooseImageThreeGridViewAdapter(Context context, ArrayList<String> list, GridView gridView, int maxNum) {
        this(context, list, gridView, maxNum, true);
    }

    public ChooseImageThreeGridViewAdapter(Context context, ArrayList<String> list, GridView gridView, int maxNum,
                                           boolean select) {
        mContext = context;
        this.list = list;
        this.gridView = gridView;
        this.maxNum = maxNum;
        this.select = select;
    }

    /** Shows the given list (kept, not copied). */
    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        return select && list.size() < maxNum ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_image, gridView, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
        if (position < list.size()) {
            Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.img_load_160x160).into(iv);
        } else {
            Glide.with(mContext).clear(iv);
            iv.setImageResource(R.drawable.icon_addphoto_n);
        }
        return convertView;
    }
}
