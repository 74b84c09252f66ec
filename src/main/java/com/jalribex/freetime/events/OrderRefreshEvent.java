/*
 * Carries a refresh flag that is false until set; the field is also package-visible.
 */
package com.jalribex.freetime.events;

public class OrderRefreshEvent {
	public OrderRefreshEvent(){
	}

	boolean isRefresh;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
}
