/*
 * Banner that inflates banner_view, fixes the height of its content area and shows a list of image
 * URLs in an AutoGallery through a HomeTopGalleryAdapter backed by Glide. Data comes in through
 * the list constructor or through setData, and both end in getAdv. getAdv hands the list to the
 * adapter, tells the gallery its length, rebuilds the row of page dots and registers the selection
 * listener. On each selection the gallery position is folded into a page index that drives the
 * dots and the optional onBannerPageChangedListener. bannerStartPlay and bannerStopPlay pass
 * straight through to the gallery.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmedex.utils.util.WindowUtil;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.HomeTopGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅控件
 */
public class BannerView extends LinearLayout {
    private AutoGallery gallery;
    private ViewGroup group;
    private ImageView[] imageViews;
    private onBannerPageChangedListener onBannerPageChangedListener;
    /**
     * Number of pages from the last getAdv call; dots exist only when it is above 1.
     */
    private int pageCount;
    private ArrayList<String> images = new ArrayList<>();
    private Context context;
    private RelativeLayout layout;
    private HomeTopGalleryAdapter galleryAdapter;

    //带有4个参数的构造函数，由代码生成view对象时候调用，即NEW的时候
    public BannerView(Context context, ArrayList<String> images, boolean isAutoScroll, int height) {
        super(context);
        // The list must be stored before initView runs, because initView only calls getAdv when
        // this list is non-empty.
        this.images = images;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_view, this);
        initView(context, height);
    }

    /**
     * The XML constructor starts with the field's empty list, so no pages are built until setData
     * is called; the content height is set to the screen width.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_view, this);
        int screenWidth = WindowUtil.getWindowWidth(getContext());
        initView(context, screenWidth);
    }

    private void initView(Context context, int height) {
        layout = (RelativeLayout) findViewById(R.id.view_pager_content);
        gallery = (AutoGallery) findViewById(R.id.gallery);
        gallery.setSoundEffectsEnabled(false);
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast needs the content
        // view's parent in banner_view to be a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
        group = (ViewGroup) findViewById(R.id.iv_image);
        galleryAdapter = new HomeTopGalleryAdapter(Glide.with(context), context, height);
        gallery.setAdapter(galleryAdapter);
        if (images != null && images.size() > 0) {
            getAdv();
        }
    }

    public void setData(ArrayList<String> images) {
        this.images = images;
        getAdv();
    }

    public List<String> getData() {
        return galleryAdapter.getmLists();
    }

    public void bannerStartPlay() {
        if (gallery != null)
            gallery.start();
    }

    public void bannerStopPlay() {
        if (gallery != null)
            gallery.stop();
    }

    /**
     * Only the dots are removed; the gallery and its adapter keep their images.
     */
    public void removeAll() {
        if (group != null)
            group.removeAllViews();
    }

    /**
     * Runs again on every setData, so the dots are rebuilt from scratch and the selection listener
     * is replaced each time.
     */
    private void getAdv() {
        galleryAdapter.setmLists(images);
        gallery.setLength(images.size());
        pageCount = images.size();
        if (group != null) {
            group.removeAllViews();
        }
        // A single image gets no dots. With, say, 4 images, four 15x15 px dots are added and the
        // first starts focused.
        if (pageCount > 1) {
            imageViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                LayoutParams layoutParams = new LayoutParams(15,
                        15);
                layoutParams.setMargins(10, 0, 0, 0);
                imageViews[i] = new ImageView(context);
                imageViews[i].setLayoutParams(new LayoutParams(15,
                        15));
                if (i == 0) {
                    imageViews[i]
                            .setImageResource(R.drawable.page_indicator_focused);
                } else {
                    imageViews[i]
                            .setImageResource(R.drawable.page_indicator_unfocused);
                }
                // The params passed here, with the 10 px left margin, are the ones the dot keeps,
                // replacing those set just above.
                group.addView(imageViews[i], layoutParams);
            }
        }
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The gallery position can run past the list size, so it is reduced modulo the
                // size: position 7 with 3 images gives page 1. The listener reads the images field
                // at call time, so it sees the list from the latest setData.
                int index = arg2 % images.size();
                if (onBannerPageChangedListener != null) {
                    onBannerPageChangedListener.onPageChanged(index);
                }
                // imageViews is only allocated when there is more than one page, so this guard
                // keeps the loop from touching it otherwise.
                if (pageCount > 1) {
                    for (int i = 0; i < images.size(); i++) {
                        if (index == i) {
                            imageViews[index]
                                    .setImageResource(R.drawable.page_indicator_focused);
                        } else {
                            imageViews[i]
                                    .setImageResource(R.drawable.page_indicator_unfocused);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    public onBannerPageChangedListener getOnBannerPageChangedListener() {
        return onBannerPageChangedListener;
    }

    public AutoGallery getGallery() {
        return gallery;
    }

    public void setGallery(AutoGallery gallery) {
        this.gallery = gallery;
    }

    public void setOnBannerPageChangedListener(onBannerPageChangedListener onBannerPageChangedListener) {
        this.onBannerPageChangedListener = onBannerPageChangedListener;
    }

    public interface onBannerPageChangedListener {
        void onPageChanged(int position);
    }
}
