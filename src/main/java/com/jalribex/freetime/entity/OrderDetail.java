/*
 * Holds one order's details as plain fields with getters and setters that store values unchanged.
 * The exception is categoryName, a public field with no accessors that is read or written
 * directly. The int codes type, classify, status and skillStatus all start at 0 until set.
 * Serializing the whole needs the Category elements in categorys to be serializable as well.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The details of an order (order_detail): goods, buyer's address and state.
 */
public class OrderDetail implements Serializable {
    private String skillId;
    private int type;
    private int classify;
    private int status;
    private int skillStatus;
    private String image;
    private String createTime;
    private String memo;
    private String userName;
    /**
     * mobile, address and street are separate strings; nothing here joins them, so a full address
     * is built by the caller.
     */
    private String mobile;
    private String address;
    private String street;
    /**
     * Null until set, and the getter returns the stored list, so a caller changing it changes the
     * order.
     */
    private ArrayList<Category> categorys;
    /**
     * Public unlike the fields above, so it bypasses accessors and is not reached through
     * getCategorys.
     */
    public String categoryName;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSkillStatus() {
        return skillStatus;
    }

    public void setSkillStatus(int skillStatus) {
        this.skillStatus = skillStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public ArrayList<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<Category> categorys) {
        this.categorys = categorys;
    }
}
