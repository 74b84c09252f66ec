/*
 * Holds one order as seen in the order lists: goods, prices, both parties, payment and, for hunts,
 * the hunt's progress. Reserve wraps an instance as its detail, and Reserve's own type field is
 * independent of the type held here. The first block of fields is private behind getters and
 * setters that store values unchanged. From skillNickName on, the fields are public and are read
 * or written directly. Nothing here computes totals or checks codes, so every value is whatever
 * the setter or field write put there.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order with its goods, prices, parties and (for hunts) the hunt's state.
 */
public class OrderSellerEntity implements Serializable {
    private String orderNo;
    /**
     * status, type and classify are int codes that start at 0 until set; this class gives them no
     * meaning and checks no range.
     */
    private int status;
    private int type;
    private int classify;
    private String skillId;
    private String title;
    private String content;
    private String image;
    private String unit;
    /**
     * price, skillPrice and totalPrice are stored separately; totalPrice is not worked out from
     * price and buyNum here, so changing either leaves it as it was.
     */
    private double price;
    private double skillPrice;
    private double totalPrice;
    private int buyNum;
    /**
     * times and serviceTimes are separate counts with no link kept between them.
     */
    private int times;
    private int serviceTimes;
    private int backTime;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private ArrayList<Category> cate;
    /**
     * A long timestamp beside an int day count, orderUpdateDay; the two are set independently and
     * not kept in step.
     */
    private long orderUpdateTime;
    private int orderUpdateDay;
    private String payNo;
    private String payType;
    private String name;
    private String phone;
    private String address;
    private String street;
    /**
     * userId, orderUser and skillUserId are separate fields; none is filled from another.
     */
    private String userId;
    private String orderUser;
    private String orderUserImage;
    private String skillUser;
    private String skillUserId;
    private String skillUserImage;
    private String skillImage;
    private String skillMobile;
    /**
     * Public and without accessors, so code that copies an order through its getters and setters
     * leaves these fields behind.
     */
    public String skillNickName;
    /**
     * expressFee and exemptionFee are doubles that default to 0.0, and totalPrice is not adjusted
     * by them here.
     */
    public double expressFee;
    public double exemptionFee;
    public String exemptionId;
    public String shootingId;
    /**
     * shootingStatus, isWin and ranking are ints that read 0 on any order where they were never
     * written.
     */
    public int shootingStatus;
    /**
     * Start time kept as text, so comparing or ordering start times needs it parsed.
     */
    public String shootingStartTime;
    /**
     * playback and recording are strings that stay null unless written.
     */
    public String playback;
    public String recording;
    public int isWin;
    public int ranking;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSkillPrice() {
        return skillPrice;
    }

    public void setSkillPrice(double skillPrice) {
        this.skillPrice = skillPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(int serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public int getBackTime() {
        return backTime;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public ArrayList<Category> getCate() {
        return cate;
    }

    public void setCate(ArrayList<Category> cate) {
        this.cate = cate;
    }

    public long getOrderUpdateTime() {
        return orderUpdateTime;
    }

    public void setOrderUpdateTime(long orderUpdateTime) {
        this.orderUpdateTime = orderUpdateTime;
    }

    public int getOrderUpdateDay() {
        return orderUpdateDay;
    }

    public void setOrderUpdateDay(int orderUpdateDay) {
        this.orderUpdateDay = orderUpdateDay;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderUser() {
        return orderUser;
    }

    public void setOrderUser(String orderUser) {
        this.orderUser = orderUser;
    }

    public String getOrderUserImage() {
        return orderUserImage;
    }

    public void setOrderUserImage(String orderUserImage) {
        this.orderUserImage = orderUserImage;
    }

    public String getSkillUser() {
        return skillUser;
    }

    public void setSkillUser(String skillUser) {
        this.skillUser = skillUser;
    }

    public String getSkillUserId() {
        return skillUserId;
    }

    public void setSkillUserId(String skillUserId) {
        this.skillUserId = skillUserId;
    }

    public String getSkillUserImage() {
        return skillUserImage;
    }

    public void setSkillUserImage(String skillUserImage) {
        this.skillUserImage = skillUserImage;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getSkillMobile() {
        return skillMobile;
    }

    public void setSkillMobile(String skillMobile) {
        this.skillMobile = skillMobile;
    }
}
