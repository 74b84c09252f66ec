package com.jalribex.freetime.pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * ExpandableListView with pull-down refresh and load-more at the end (XListView style).
 * Pulling the top down past a threshold asks for a refresh; scrolling to the last row,
 * pulling up there or tapping the footer asks for the next page, once until stopLoadMore().
 */
public class MySimpleXExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private static final String FOOTER_NORMAL = "查看更多";
    private static final String FOOTER_LOADING = "正在加载...";
    private static final String HEADER_NORMAL = "下拉刷新";
    private static final String HEADER_READY = "松开刷新数据";
    /** Pull distance (dp) that triggers a refresh or a load. */
    private static final int TRIGGER_DP = 50;

    private final TextView headerView;
    private final TextView footerView;
    private final int trigger;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean loading;
    private float lastY = -1;
    private float pullUp;
    /** Current height of the pulled-down header, in px. */
    private int headerHeight;

    public MySimpleXExpandableListView(Context context) {
        this(context, null);
    }

    public MySimpleXExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trigger = (int) (TRIGGER_DP * density);
        int pad = (int) (12 * density);

        headerView = label(context);
        headerView.setText(HEADER_NORMAL);
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);

        footerView = label(context);
        footerView.setText(FOOTER_NORMAL);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    private static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /** Shows the "查看更多" footer and allows loading further pages. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footerView.setText(FOOTER_NORMAL);
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Ends a load started by this list, so the next end of list can load again. */
    public void stopLoadMore() {
        loading = false;
        footerView.setText(FOOTER_NORMAL);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footerView.setText(FOOTER_LOADING);
        listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        headerView.setHeight(height);
        headerView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean lastRowVisible() {
        return getAdapter() != null && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || dy > 0)) {
                    // The header grows with half the finger's travel.
                    int height = Math.max(0, headerHeight + (int) (dy / 2));
                    setHeaderHeight(height);
                    headerView.setText(height > trigger ? HEADER_READY : HEADER_NORMAL);
                    if (height > 0) {
                        return true;
                    }
                } else if (lastRowVisible() && dy < 0) {
                    pullUp -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnable && headerHeight > 0) {
                    boolean refresh = headerHeight > trigger
                            && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    setHeaderHeight(0);
                    headerView.setText(HEADER_NORMAL);
                    if (refresh && listener != null) {
                        listener.onRefresh();
                    }
                } else if (pullUp > trigger && lastRowVisible()) {
                    startLoadMore();
                }
                pullUp = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A scroll by the user that comes to rest on the last row loads the next page. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastRowVisible()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Told when the user asks for fresh data or for the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
