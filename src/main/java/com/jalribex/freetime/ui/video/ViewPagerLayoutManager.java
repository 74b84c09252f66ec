/*
 * Pages a RecyclerView one item at a time and tells an OnViewPagerListener what happened. A
 * PagerSnapHelper settles every fling or drag on one item, and the scroll overrides store the sign
 * of the latest scroll step in drift. A child attach/detach listener turns drift into page-release
 * events and the first-page-ready event. When scrolling goes idle, the item the helper snapped to
 * is reported as selected. The attach and detach callbacks must bracket use, because the child
 * listener relies on recyclerView.
 */
package com.jalribex.freetime.ui.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-page-at-a-time list: each item fills the list, a fling or drag settles on one page, and
 * the listener hears which page came and which left.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Set while attached to a window and null after detaching; the child callbacks check it so
     * that nothing is reported for a detached list.
     */
    private RecyclerView recyclerView;
    /** Direction of the last scroll: positive when moving to the next page. */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Gives the list its one-page snapping; the same helper later names the settled page in
        // onScrollStateChanged.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only a fully settled list reports a page. Example: with 5 items settling on position 4,
        // the second argument is true because 4 == 5 - 1.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            if (view != null && listener != null) {
                int position = getPosition(view);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every scroll step overwrites drift, so it holds the direction of the latest step only.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // The first page on screen means the list is ready to play.
                    if (listener != null && getChildCount() == 1 && recyclerView != null
                            && recyclerView.getChildAdapterPosition(view) == 0 && drift == 0) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener != null && recyclerView != null) {
                        int position = recyclerView.getChildAdapterPosition(view);
                        // A drift of 0 counts as forward, so a release that happens before any
                        // scroll is reported as moving to the next page.
                        listener.onPageRelease(drift >= 0, position);
                    }
                }
            };
}
