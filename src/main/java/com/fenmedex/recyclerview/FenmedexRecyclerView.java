package com.fenmedex.recyclerview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh list of the app: a SwipeRefreshLayout around a scroll area that holds the
 * header views, a RecyclerView and a "load more" footer. The header and footer sit outside
 * the RecyclerView, so the caller's adapter positions stay its own list indexes. Scrolling
 * to the footer while more items are expected asks the PagingableListener for the next page
 * once, until onFinishLoading.
 */
public class FenmedexRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final NestedScrollView scrollView;
    private final LinearLayout headerContainer;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private PagingableListener pagingableListener;
    private boolean hasMoreItems;
    private boolean loading;

    public FenmedexRecyclerView(Context context) {
        this(context, null);
    }

    public FenmedexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setColorSchemeColors(0xFFFF6A00);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrollView = new NestedScrollView(context);
        scrollView.setFillViewport(true);
        swipeRefreshLayout.addView(scrollView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        // The outer scroll view scrolls; the list lays out all its rows.
        recyclerView.setNestedScrollingEnabled(false);
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerView.setTextColor(0xFF999999);
        int pad = (int) (12 * density);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setText("加载中...");
        footerView.setVisibility(View.GONE);
        content.addView(footerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    checkLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** Adds a view above the list that scrolls with it. */
    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    /** Whether pulling down starts a refresh. */
    public void setSwipeEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /** Hides the refresh spinner. */
    public void setOnRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /** Text of the footer shown while more items are expected. */
    public void setLoadmoreString(String text) {
        footerView.setText(text);
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    /**
     * Ends a page load. hasMoreItems keeps the footer (and further loading) on; scrollToEnd
     * moves the list to its last row.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean scrollToEnd) {
        this.hasMoreItems = hasMoreItems;
        loading = false;
        footerView.setVisibility(hasMoreItems ? View.VISIBLE : View.GONE);
        if (scrollToEnd) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /** Loads the next page when the footer has come into view. */
    private void checkLoadMore() {
        if (!hasMoreItems || loading || pagingableListener == null || footerView.getVisibility() != View.VISIBLE) {
            return;
        }
        int visibleBottom = scrollView.getScrollY() + scrollView.getHeight();
        View content = scrollView.getChildAt(0);
        if (content != null && visibleBottom >= content.getTop() + footerView.getTop()) {
            loading = true;
            pagingableListener.onLoadMoreItems();
        }
    }

    /** Asked for the next page of items. */
    public interface PagingableListener {
        void onLoadMoreItems();
    }
}
