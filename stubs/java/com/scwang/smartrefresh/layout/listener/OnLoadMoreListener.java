/* Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh, not served): load-more callback. */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user pushes up to load more; call finishLoadMore when done. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
