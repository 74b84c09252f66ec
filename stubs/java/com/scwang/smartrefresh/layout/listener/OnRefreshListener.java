/* Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh, not served): refresh callback. */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user pulls to refresh; call finishRefresh when done. */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
