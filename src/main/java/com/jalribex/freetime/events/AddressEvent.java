/*
 * Carries the id of a chosen address, fixed at construction and read-only.
 */
package com.jalribex.freetime.events;

/**
 * 选择地址
 */
public class AddressEvent {
	private String addressId;
	public AddressEvent(String addressId){
		super();
		this.addressId=addressId;
	}
	public String getAddressId() {
		return addressId;
	}
}
