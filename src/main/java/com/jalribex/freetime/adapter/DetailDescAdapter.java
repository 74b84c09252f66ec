/*
 * Lists a listing's description blocks, each an image with optional title and text, in a list
 * view. A block with no title or no text hides that view, so a row can shrink to the image alone.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.DescriptionEntity;

import java.util.List;

/**
 * The description rows of a listing's detail: each row an image with its title and text.
 */
public class DetailDescAdapter extends BaseAdapter {
    private Context context;
    private List<DescriptionEntity> list;

    public DetailDescAdapter(Context context, List<DescriptionEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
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
            // Rows are recycled, so each field below is set on every call, visibility included.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_desc, parent, false);
        }
        DescriptionEntity entity = list.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        // Only a placeholder is given, with no error drawable, so a failed load falls back to
        // Glide's default failure handling.
        Glide.with(context).load(entity.image).placeholder(R.drawable.img_load_640x640).into(image);
        title.setText(entity.title);
        // Visibility is set both ways: a recycled row whose last block had a title must show it
        // again, and an empty title (null or "") collapses instead of leaving a gap.
        title.setVisibility(TextUtils.isEmpty(entity.title) ? View.GONE : View.VISIBLE);
        content.setText(entity.content);
        content.setVisibility(TextUtils.isEmpty(entity.content) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
