/*
 * A Serializable holder for one address, with a getter and setter per field and no checks, so any
 * field stays null until it is set.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

/**
 * A delivery address of the user (handed between screens as an Intent extra).
 */
public class Address implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or renaming fields changes it and breaks reading older serialized copies.
     */
    private String addressId;
    private String name;
    private String userName;
    private String mobile;
    /**
     * provinceId and cityId sit beside the text in address; nothing here keeps the ids and the
     * text in step.
     */
    private String provinceId;
    private String cityId;
    /** province, city and district as text */
    private String address;
    /**
     * Kept apart from address, which holds only the province, city and district.
     */
    private String street;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
