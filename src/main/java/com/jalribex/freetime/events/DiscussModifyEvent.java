/*
 * Carries a target id and a new name for a discussion group; both are set once and read through
 * getters.
 */
package com.jalribex.freetime.events;

/**
 * 修改讨论组信息
 */
public class DiscussModifyEvent {

	private String targetId;
	private String name;
	
	public DiscussModifyEvent(String targetId,String name) {
		this.targetId = targetId;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getTargetId() {
		return targetId;
	}
}
