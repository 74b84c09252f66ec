/*
 * Holds one skill listing as public fields, each also wrapped by a getter and setter, so callers
 * may use either form and both reach the same storage. Values are stored as given with no
 * validation; int flags and counts default to 0 and strings to null when never set. SkillDetail
 * uses this type for its industryList, and Serializable lets instances pass through Java
 * serialization.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * 技能
 */

public class Skill implements Serializable {

    public String peddleVoice;
    /**
     * saleAmount is a String here, while SkillDetail.SkillDetailItem holds its saleAmount as an
     * int, so copying between the two needs parsing.
     */
    public String saleAmount;
    public int skillType;
    public int skillStatus;
    public int joinUserNum;
    public int applyStatus;
    /**
     * minPrice and price are separate doubles; setting one never changes the other.
     */
    public double minPrice;
    public int authentication;
    public  int  mediaType;
    public String mediaUrl;

    /**
     * This accessor sits above isShooting's declaration; Java lets methods refer to fields
     * declared later in the class, so the order here has no effect.
     */
    public int getIsShooting() {
        return isShooting;
    }

    public void setIsShooting(int isShooting) {
        this.isShooting = isShooting;
    }

    public  int isShooting;
    public  int issueCoupon;
    public  int isGift;
    public  int isOnlyDoor;

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getJoinUserNum() {
        return joinUserNum;
    }

    public void setJoinUserNum(int joinUserNum) {
        this.joinUserNum = joinUserNum;
    }

    /**
     * joinNum and joinUserNum are distinct fields with distinct accessors; neither is derived from
     * the other.
     */
    public  int joinNum;
    public String  makeId;
       public String createtime;
       public String userphone;
       public  int isPeddleVoice;

       /**
        * week, makestartime and makeendtime are plain Strings; no parsing or format check happens
        * here.
        */
       public String week;

    public String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }



    public int getSkillStatus() {
        return skillStatus;
    }

    public void setSkillStatus(int skillStatus) {
        this.skillStatus = skillStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city is declared after its accessors; like the other late fields, it is public and defaults
     * to null.
     */
    public String city;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int status;


    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMakestartime() {
        return makestartime;
    }

    public void setMakestartime(String makestartime) {
        this.makestartime = makestartime;
    }

    public String getMakeendtime() {
        return makeendtime;
    }

    public void setMakeendtime(String makeendtime) {
        this.makeendtime = makeendtime;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(String industryId) {
        IndustryId = industryId;
    }

    /**
     * One statement declares four public String fields, each null until assigned; their getters
     * and setters appear above.
     */
    public String makestartime,makeendtime,faceimage,IndustryId;
    public String skillId;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /**
     * userphone is all lower case here, unlike userPhone in SkillDetail.SkillDetailItem; the
     * accessor names follow each spelling.
     */
    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * isTime, like the other is-prefixed ints, holds whatever integer it is given; nothing here
     * limits it to 0 or 1.
     */
    public int isTime;
    /**
     * ID is an int here, while skillId is a separate String; the two are not linked in this class.
     */
    public int ID;
    public String content;
    public String makeNum;
    public String nickname;
    public double price;

    public String preferentialType;
    /**
     * score is a double here; SkillDetail.SkillDetailItem keeps its score as a float, so copying
     * into that type needs a cast and can lose precision.
     */
    public double score;
    public String skillImage;
    public String title;
    public String userId;

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getIsTime() {
        return isTime;
    }

    public void setIsTime(int isTime) {
        this.isTime = isTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMakeNum() {
        return makeNum;
    }

    public void setMakeNum(String makeNum) {
        this.makeNum = makeNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPeddleVoice() {
        return peddleVoice;
    }

    public void setPeddleVoice(String peddleVoice) {
        this.peddleVoice = peddleVoice;
    }

    public int getIssueCoupon() {
        return issueCoupon;
    }

    public void setIssueCoupon(int issueCoupon) {
        this.issueCoupon = issueCoupon;
    }

    public int getIsPeddleVoice() {
        return isPeddleVoice;
    }

    public void setIsPeddleVoice(int isPeddleVoice) {
        this.isPeddleVoice = isPeddleVoice;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    /**
     * isOnlyDoor, isGift and issueCoupon are ints too, returned exactly as stored.
     */
    public int getIsOnlyDoor() {
        return isOnlyDoor;
    }

    public void setIsOnlyDoor(int isOnlyDoor) {
        this.isOnlyDoor = isOnlyDoor;
    }
}
