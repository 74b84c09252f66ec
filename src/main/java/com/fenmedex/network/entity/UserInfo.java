/*
 * Holds a user's profile as plain fields with getters and setters; no method derives, checks or
 * combines values. Several pairs differ only in spelling, namely nickname/nickName,
 * faceimage/faceImage and district/dist, and each is a separate field with its own accessors, so a
 * reader must use the one that was filled. The counts are kept as strings and sex as an int.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A user's profile (own page, friends, black list); sortLetters is the pinyin initial used to
 * sort.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String nickname;
    private String nickName;
    private String faceimage;
    private String faceImage;
    private String background;
    /**
     * An int that reads 0 when never set; no value range is enforced.
     */
    private int sex;
    /**
     * A string, not a date, so its format is whatever the caller set.
     */
    private String birthday;
    private String province;
    private String city;
    private String district;
    /**
     * A separate field from district; no accessor copies a value between the two.
     */
    private String dist;
    /**
     * skillNum, makeNum and fansNum are strings, so any arithmetic or numeric sorting on them
     * needs parsing, and an empty or non-numeric value will not parse.
     */
    private String skillNum;
    private String makeNum;
    private String fansNum;
    private String makeId;
    /** 1 = already a friend */
    private int isMake;
    /**
     * Public with no getter or setter, so callers read and write it directly; unset, it is 0.
     */
    public int isGuarantee;
    /**
     * Set only through setRemarkAndname; nothing here builds it from other fields.
     */
    private String remarkAndname;
    /**
     * Only stored and returned; nothing here derives it from a name, so it is null until set.
     */
    private String sortLetters;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getSkillNum() {
        return skillNum;
    }

    public void setSkillNum(String skillNum) {
        this.skillNum = skillNum;
    }

    public String getMakeNum() {
        return makeNum;
    }

    public void setMakeNum(String makeNum) {
        this.makeNum = makeNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public int getIsMake() {
        return isMake;
    }

    public void setIsMake(int isMake) {
        this.isMake = isMake;
    }

    public String getRemarkAndname() {
        return remarkAndname;
    }

    public void setRemarkAndname(String remarkAndname) {
        this.remarkAndname = remarkAndname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
