/*
 * Collects the choices made while placing an order as plain fields with getters and setters;
 * nothing here checks or computes them. The amount in total is a double set by the caller, not
 * derived from buyNum. Whoever changes the count must also set total again to keep the two
 * consistent.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

/**
 * The order being placed, handed to the pay screen.
 */
public class OrderPre implements Serializable {
    private String skillId;
    private String title;
    private String imageUrl;
    private String addressId;
    /**
     * The count travels as text while total is a double, so a caller working out a sum must parse
     * it first.
     */
    private String buyNum;
    private String date;
    /**
     * One string rather than a list, so several categories have to be packed into it by the
     * caller.
     */
    private String categroys;
    private String memo;
    private double total;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategroys() {
        return categroys;
    }

    public void setCategroys(String categroys) {
        this.categroys = categroys;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
