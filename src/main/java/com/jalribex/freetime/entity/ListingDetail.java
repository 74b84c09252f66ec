/*
 * Carries the shared detail of a listing as plain fields behind getters and setters that store and
 * return values unchanged. HunterEntity.HunterDetail extends it, so a field added here appears in
 * every hunt detail too. Some values use sentinels: dist holds "-1" when the distance is not
 * known, and exemptionId packs several city ids into one string. Ints left unset read as 0, so an
 * unset authentication is not 1 and an unset totalNum reads as no pieces left. With no
 * serialVersionUID, changing fields here makes earlier serialized listings, hunt details included,
 * unreadable.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What item_detail tells of every kind of listing (rental, consignment, hunter item): its owner, place,
 * category, text, stock and counters.
 */
public class ListingDetail implements Serializable {
    /**
     * Named ID, so its accessors are getID and setID rather than getId.
     */
    private String ID;
    private String userId;
    private String nickname;
    private String skillFaceImage;
    private int sex;
    /**
     * Kept as a string, so any age figure needs the caller to parse it.
     */
    private String birthday;
    /** 1 = real-name checked */
    private int authentication;
    private String province;
    private String city;
    private String address;
    /** "-1" = unknown */
    private String dist;
    private String parentClassName;
    private String className;
    private String title;
    private String content;
    private String unit;
    /** pieces left */
    private int totalNum;
    private int saleAmount;
    /**
     * A float while expressFee is a double; mixed in arithmetic, score widens to double.
     */
    private float score;
    /**
     * View count kept as text, unlike the int counters beside it.
     */
    private String lookNum;
    /** 1 pictures, 2 video */
    private int mediaType;
    private int isCollect;
    private int isMake;
    private String refreshTime;
    /**
     * 0.0 when never set, so an unset detail cannot be told from a free one by this field alone.
     */
    private double expressFee;
    /** ids of the cities delivered free, joined by ; */
    private String exemptionId;
    /**
     * Null until set; the getter hands back the stored list itself, so changes through it alter
     * this detail.
     */
    private ArrayList<Category> categoryList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSkillFaceImage() {
        return skillFaceImage;
    }

    public void setSkillFaceImage(String skillFaceImage) {
        this.skillFaceImage = skillFaceImage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getParentClassName() {
        return parentClassName;
    }

    public void setParentClassName(String parentClassName) {
        this.parentClassName = parentClassName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsMake() {
        return isMake;
    }

    public void setIsMake(int isMake) {
        this.isMake = isMake;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public String getExemptionId() {
        return exemptionId;
    }

    public void setExemptionId(String exemptionId) {
        this.exemptionId = exemptionId;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
