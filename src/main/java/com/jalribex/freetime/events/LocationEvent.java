/*
 * Carries a location string and optionally a city id, both fixed after construction.
 */
package com.jalribex.freetime.events;

/**
 * 用户位置
 */
public class LocationEvent {
	private String location;
	private String cityId;
	
	/**
	 * Leaves cityId null, so getCityId returns null for events built this way.
	 */
	public LocationEvent(String location){
		this.location=location;
	}
	
	public LocationEvent(String location, String cityId) {
		super();
		this.location = location;
		this.cityId = cityId;
	}

	public String getLocation() {
		return location;
	}
	
	public String getCityId() {
		return cityId;
	}
}
