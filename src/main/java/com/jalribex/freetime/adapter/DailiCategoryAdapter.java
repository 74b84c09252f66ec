/*
 * Shows a listing's categories in a list view, one inflated row each with picture, category name,
 * price and pieces left. The list is kept by reference, so each getView reads the caller's current
 * contents.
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
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Category;

import java.util.List;

/**
 * The categories of a sale, consignment or hunter listing: picture, name, price and pieces left.
 */
public class DailiCategoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Category> categories;

    public DailiCategoryAdapter(Context context, List<Category> categories) {
        mContext = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem or getView on it.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row the list view hands back is reused; every field below is rewritten, so a recycled
        // row keeps no earlier category's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daili_category, parent, false);
        }
        Category c = categories.get(position);
        // The same drawable stands in while loading and on failure, so a missing or broken picture
        // still fills the square.
        Glide.with(mContext).load(c.getImage()).placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into((ImageView) convertView.findViewById(R.id.iv_image));
        ((TextView) convertView.findViewById(R.id.tv_fenlei)).setText(c.getCategory());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + c.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("剩余" + c.getNum());
        return convertView;
    }
}
