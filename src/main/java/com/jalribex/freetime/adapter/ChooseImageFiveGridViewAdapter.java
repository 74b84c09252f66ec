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

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures chosen for a post (local paths), followed by an "add" cell at index list.size()
 * while fewer than nine are chosen.
 */
public class ChooseImageFiveGridViewAdapter extends BaseAdapter {
    /** The most pictures one post takes. */
    private static final int MAX = 9;
    private final Context mContext;
    private final GridView gridView;
    private ArrayList<String> list;

    public ChooseImageFiveGridViewAdapter(Context context, ArrayList<String> list, GridView gridView) {
        mContext = context;
        this.list = list;
        this.gridView = gridView;
    }

    /** Shows the given paths (the caller's list is kept, not copied). */
    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() < MAX ? list.size() + 1 : list.size();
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
            Glide.with(mContext).load(new File(list.get(position))).into(iv);
        } else {
            Glide.with(mContext).clear(iv);
            iv.setImageResource(R.drawable.icon_addphoto_n);
        }
        return convertView;
    }
}
