/* Stand-in for the MaterialRefreshLayout library (com.cjj, not served): refresh callbacks. */
package com.cjj;

/** Told when the user pulls to refresh or pushes up to load more. */
public abstract class MaterialRefreshListener {

    /** The layout is refreshing; call finishRefresh when done. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The layout is loading more; call finishRefreshLoadMore when done. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
