/*
 * Carries one message string for an area selection; it cannot change.
 */
package com.jalribex.freetime.events;

/**
 * 区域选择
 */
public class AreaSelectEvent {
	private String mMsg;
	public AreaSelectEvent(String msg){
		mMsg=msg;
	}
	public String getMsg() {
		return mMsg;
	}
}
