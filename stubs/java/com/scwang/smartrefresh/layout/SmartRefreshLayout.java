/* Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh, not served): pull-to-refresh container. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one scrolling child. Pulling it down past the header height from its top refreshes;
 * pushing it up past the footer height from its bottom loads more (once a load-more listener is
 * set). A spinner shows until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int ANIMATION_MS = 200;

    private final int barHeight;
    private final int touchSlop;
    private final FrameLayout header;
    private final FrameLayout footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down, -1 while pushing up, 0 otherwise. */
    private int dragMode;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header and footer here are fixed 56dp bars that hold only an indeterminate spinner,
        // built in the constructor. The library instead uses replaceable RefreshHeader and
        // RefreshFooter views whose height can be configured.
        barHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newBar(Gravity.TOP);
        footer = newBar(Gravity.BOTTOM);
        setOffset(0);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loadingMore) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            animateTo(0);
        }
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
        footer.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragMode = dragModeFor(ev.getY() - downY);
                return dragMode != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    dragMode = dragModeFor(dy);
                }
                if (dragMode == 1) {
                    // The drag follows the finger at half speed and stops at two bar heights, with
                    // no other drag rate or damping. For example, a 300px pull with 168px bars
                    // gives an offset of 150px, which is short of one bar, so releasing there
                    // springs back without a refresh.
                    setOffset(Math.min(2 * barHeight, Math.max(0, dy / 2)));
                } else if (dragMode == -1) {
                    setOffset(Math.max(-2 * barHeight, Math.min(0, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == 1 && offset >= barHeight) {
                    startRefresh();
                } else if (dragMode == -1 && -offset >= barHeight) {
                    loadingMore = true;
                    animateTo(-barHeight);
                    loadMoreListener.onLoadMore(this);
                } else {
                    animateTo(0);
                }
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(barHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private int dragModeFor(float dy) {
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    /** The wrapped child: the first child that is not the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(Math.max(0, value) - barHeight);
        footer.setTranslationY(barHeight + Math.min(0, value));
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private FrameLayout newBar(int gravity) {
        FrameLayout bar = new FrameLayout(getContext());
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        int size = barHeight * 2 / 3;
        bar.addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }
}
