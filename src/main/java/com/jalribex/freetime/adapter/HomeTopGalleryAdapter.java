/*
 * Supplies the pages of a banner Gallery, each page an ImageView that Glide fills from one image
 * address. setmLists swaps the addresses and redraws; with two or more addresses the count is made
 * endless and positions wrap round the list, while one address gives a single page and none gives
 * nothing.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner gallery: one picture per image URL, as tall as the banner. With two or more
 * pictures the pages repeat without end, so a position maps to the picture position % count.
 */
@SuppressWarnings("deprecation")
public class HomeTopGalleryAdapter extends BaseAdapter {
    /**
     * The caller's Glide RequestManager, so loads follow the lifecycle the caller tied it to.
     */
    private final RequestManager glide;
    private final Context mContext;
    /**
     * Page height in pixels, given by the caller; width always matches the gallery.
     */
    private final int height;
    private List<String> mLists = new ArrayList<>();

    public HomeTopGalleryAdapter(RequestManager glide, Context context, int height) {
        this.glide = glide;
        this.mContext = context;
        this.height = height;
    }

    public List<String> getmLists() {
        return mLists;
    }

    public void setmLists(List<String> mLists) {
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.mLists = mLists == null ? new ArrayList<String>() : mLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 2 or more pictures the gallery gets Integer.MAX_VALUE pages to scroll without end;
        // with 1 or 0 the real size keeps a lone banner from repeating.
        return mLists.size() > 1 ? Integer.MAX_VALUE : mLists.size();
    }

    @Override
    public String getItem(int position) {
        // Wraps the position: with 3 addresses, position 7 gives 7 % 3 = 1, the second address.
        // Reached only when the count is above 0, so the modulo never divides by zero.
        return mLists.get(position % mLists.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused; anything else is replaced with a fresh one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Layout params are reapplied on every call so a reused or new view gets full width and
        // the banner height.
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glide.load(getItem(position)).into(image);
        return image;
    }
}
