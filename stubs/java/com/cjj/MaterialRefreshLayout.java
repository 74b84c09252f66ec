/* Stand-in for the MaterialRefreshLayout library (com.cjj, not served): pull-to-refresh container. */
package com.cjj;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one scrolling child. Pulling it down past the header height from its top starts a refresh;
 * pushing it up past the footer height from its bottom (when load-more is on) starts a load-more.
 * The listener is told, and the spinner stays until finishRefresh / finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private static final int ANIMATION_MS = 200;

    private final int barHeight;
    private final int touchSlop;
    private final FrameLayout header;
    private final FrameLayout footer;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final TextView headerArrow;
    private final TextView footerArrow;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean showArrow = true;
    private boolean waveShow = true;
    private int progressColor = Color.DKGRAY;
    private float downY;
    /** 1 while pulling down, -1 while pushing up, 0 otherwise. */
    private int dragMode;
    private float offset;
    private ValueAnimator animator;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the FrameLayout attributes are applied: the library's own XML attributes (wave
        // colour, progress colours, header height and so on) have no effect in this stub, and the
        // header and footer are always 56dp high.
        barHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A plain indeterminate ProgressBar stands in for the library's circular material progress
        // view, so the spinner looks and animates differently.
        headerProgress = newProgress();
        footerProgress = newProgress();
        headerArrow = newArrow("\u2193");
        footerArrow = newArrow("\u2191");
        header = newBar(headerProgress, headerArrow, Gravity.TOP);
        footer = newBar(footerProgress, footerArrow, Gravity.BOTTOM);
        setShowProgressBg(true);
        setWaveShow(true);
        setOffset(0);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether pushing up at the bottom loads more. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Colours of the spinner, as colour resource ids; the first is used. */
    public void setProgressColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        progressColor = ContextCompat.getColor(getContext(), colors[0]);
        ColorStateList tint = ColorStateList.valueOf(progressColor);
        headerProgress.setIndeterminateTintList(tint);
        footerProgress.setIndeterminateTintList(tint);
        headerArrow.setTextColor(progressColor);
        footerArrow.setTextColor(progressColor);
        setWaveShow(waveShow);
    }

    /** Whether the spinner sits on a white disc. */
    public void setShowProgressBg(boolean showProgressBg) {
        headerProgress.setBackground(showProgressBg ? newDisc() : null);
        footerProgress.setBackground(showProgressBg ? newDisc() : null);
    }

    /** Whether the uncovered strip is tinted with the spinner colour while pulling. */
    public void setWaveShow(boolean waveShow) {
        this.waveShow = waveShow;
        // A flat band of the spinner colour at about 20% alpha (0x33 of 0xFF) stands in for the
        // animated wave that the real library draws under the header.
        int band = waveShow ? (progressColor & 0x00FFFFFF) | 0x33000000 : Color.TRANSPARENT;
        header.setBackgroundColor(band);
        footer.setBackgroundColor(band);
    }

    /** Whether an arrow, rather than the spinner, shows while the user is still pulling. */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        setOffset(offset);
    }

    /** Shows the refresh spinner and calls onRefresh, as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        animateTo(barHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            animateTo(0);
        }
    }

    public void finishRefreshLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            animateTo(0);
        }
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
                    setOffset(Math.min(2 * barHeight, Math.max(0, dy / 2)));
                } else if (dragMode == -1) {
                    setOffset(Math.max(-2 * barHeight, Math.min(0, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    private int dragModeFor(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && loadMore && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    private void release() {
        if (dragMode == 1 && offset >= barHeight) {
            refreshing = true;
            animateTo(barHeight);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (dragMode == -1 && -offset >= barHeight) {
            loadingMore = true;
            animateTo(-barHeight);
            if (listener != null) {
                listener.onRefreshLoadMore(this);
            }
        } else {
            animateTo(0);
        }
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
        boolean pulling = !refreshing && !loadingMore;
        headerArrow.setVisibility(showArrow && pulling ? VISIBLE : GONE);
        footerArrow.setVisibility(showArrow && pulling ? VISIBLE : GONE);
        headerProgress.setVisibility(showArrow && pulling ? GONE : VISIBLE);
        footerProgress.setVisibility(showArrow && pulling ? GONE : VISIBLE);
        headerArrow.setRotation(value >= barHeight ? 180 : 0);
        footerArrow.setRotation(-value >= barHeight ? 180 : 0);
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

    private ProgressBar newProgress() {
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        int pad = barHeight / 12;
        progress.setPadding(pad, pad, pad, pad);
        return progress;
    }

    private TextView newArrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(20);
        arrow.setGravity(Gravity.CENTER);
        return arrow;
    }

    private FrameLayout newBar(ProgressBar progress, TextView arrow, int gravity) {
        FrameLayout bar = new FrameLayout(getContext());
        int size = barHeight * 3 / 4;
        bar.addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        bar.addView(arrow, new LayoutParams(size, size, Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    private static GradientDrawable newDisc() {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.WHITE);
        disc.setStroke(1, 0x22000000);
        return disc;
    }
}
