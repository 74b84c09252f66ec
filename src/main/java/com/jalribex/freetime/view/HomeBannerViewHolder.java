/*
 * Builds one centre-cropped ImageView per banner page and loads the page's url into it with Glide;
 * createView must run before UpdateUI, which draws into the view it stored.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;

/**
 * ConvenientBanner page for the membership banner: one full-size picture loaded from its url.
 */
public class HomeBannerViewHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The same placeholder drawable shows while loading and when the url fails to load.
        Glide.with(context).load(data)
                .placeholder(R.drawable.img_load_640x640)
                .error(R.drawable.img_load_640x640)
                .into(imageView);
    }
}
