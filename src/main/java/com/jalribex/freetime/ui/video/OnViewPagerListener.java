package com.jalribex.freetime.ui.video;

/**
 * What a {@link ViewPagerLayoutManager} tells about its pages.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position has left the screen; isNext when it went up (the next page came). */
    void onPageRelease(boolean isNext, int position);

    /** The page at position has settled on screen; isBottom when it is the last page. */
    void onPageSelected(int position, boolean isBottom);
}
