package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.Image;
import com.jalribex.freetime.R;

import java.util.List;

/**
 * Thumbnails of a post's or a comment's pictures in a grid. An item is an Image (its address in
 * getImage) or the address itself as text.
 */
public class GridImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<?> images;

    public GridImageAdapter(Context context, List<?> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
        Glide.with(mContext).load(address(images.get(position))).into(iv);
        return convertView;
    }

    /** The picture's address: an Image's getImage, otherwise the item as text. */
    static String address(Object item) {
        if (item instanceof Image) {
            return ((Image) item).getImage();
        }
        return item == null ? null : item.toString();
    }
}
