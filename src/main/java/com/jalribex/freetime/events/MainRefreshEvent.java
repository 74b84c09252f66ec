/*
 * Carries a mutable refresh flag that starts false and changes only through setRefresh.
 */
package com.jalribex.freetime.events;

//刷新主界面

public class MainRefreshEvent {
	
	private boolean isRefresh;
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public MainRefreshEvent(){
	}

}
