/*
 * Carries a single isAdded flag, set once through the constructor.
 */
package com.jalribex.freetime.events;

/**
 * 添加好友
 */
public class AddfriendsEvent {
	
	public AddfriendsEvent(boolean isadd){
		this.isAdded = isadd;
	}
	
	public boolean isAdded;
}
