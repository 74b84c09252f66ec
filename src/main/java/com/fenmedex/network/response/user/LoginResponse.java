/*
 * Extends BaseResponse with the account data of a login reply as plain fields with getters and
 * setters. It shares the identity and address fields with GetUserInfoResponse under the same names
 * (user_id, nickname, faceimage, province, city, district, birthday, inviteCode, sex). It also
 * carries a token, two password strings and several flags that GetUserInfoResponse lacks. Nothing
 * is derived or validated. Strings stay null and ints stay 0 until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * The account returned by a login (also handed on as an Intent extra).
 */
public class LoginResponse extends BaseResponse {
    /**
     * Uses the underscore spelling, so the accessors are getUser_id and setUser_id.
     */
    private String user_id;
    private String username;
    /**
     * password and hidingPassword are two separate fields. Setting one leaves the other unchanged.
     */
    private String password;
    private String nickname;
    private String province;
    private String city;
    private String district;
    private String faceimage;
    private String birthday;
    private String hidingPassword;
    /**
     * The token is stored as received. This class does not read it or check when it expires.
     */
    private String token;
    private String inviteCode;
    private int sex;
    /**
     * Like the other int flags below, isGuarantee and isCoupon have no documented values here, and
     * an unset one reads 0.
     */
    private int isGuarantee;
    private int isCoupon;
    private int isShake;
    private int isRegion;
    /**
     * isShake, isVoiceSohu and isNew exist only in this login reply, not in GetUserInfoResponse.
     */
    private int isVoiceSohu;
    private int isNew;
    /**
     * Uses the underscore spelling, so its accessors are getIs_time and setIs_time.
     */
    private int is_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHidingPassword() {
        return hidingPassword;
    }

    public void setHidingPassword(String hidingPassword) {
        this.hidingPassword = hidingPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public void setIsGuarantee(int isGuarantee) {
        this.isGuarantee = isGuarantee;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getIsRegion() {
        return isRegion;
    }

    public void setIsRegion(int isRegion) {
        this.isRegion = isRegion;
    }

    public int getIsVoiceSohu() {
        return isVoiceSohu;
    }

    public void setIsVoiceSohu(int isVoiceSohu) {
        this.isVoiceSohu = isVoiceSohu;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIs_time() {
        return is_time;
    }

    public void setIs_time(int is_time) {
        this.is_time = is_time;
    }
}
