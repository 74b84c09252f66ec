package com.jalribex.freetime.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages the grids of third-level categories, one view per page (same paging as ViewPagerAdapter).
 */
public class CategoryPagerAdapter extends ViewPagerAdapter {

    public CategoryPagerAdapter(List<View> views) {
        super(views);
    }
}
