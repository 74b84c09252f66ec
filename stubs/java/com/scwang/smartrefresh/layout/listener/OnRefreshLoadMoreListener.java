/* Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh, not served): both callbacks. */
package com.scwang.smartrefresh.layout.listener;

/** Both refresh and load-more callbacks in one. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
