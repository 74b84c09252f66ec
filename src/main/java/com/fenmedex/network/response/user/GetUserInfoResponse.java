/*
 * Extends BaseResponse with the member's profile as one flat set of fields with getters and
 * setters, plus a toString listing them all. The membership data is spread over parallel fields
 * per kind, such as isCoupon, couponDate and couponAmount. The class does not tie these together,
 * so reading one kind means reading each field separately. Nothing is parsed or validated. Strings
 * stay null and ints stay 0 until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * The member's own profile, memberships and flags (user.do act free_info).
 */
public class GetUserInfoResponse extends BaseResponse {
    /**
     * Keeps the underscore spelling, so its accessors are getUser_id and setUser_id, unlike the
     * userId of other beans.
     */
    private String user_id;
    private String username;
    private String nickname;
    private String faceimage;
    /**
     * birthday and the address parts are plain strings. No date or region parsing happens here.
     */
    private String birthday;
    private String province;
    private String city;
    private String district;
    /**
     * inviteCode and apkUrl are kept exactly as received.
     */
    private String inviteCode;
    private String apkUrl;
    /** FAQ page URL (already holds a query string) */
    private String question;
    /** why the real-name check failed */
    private String userReason;
    /**
     * guaranteeStr is text beside the numeric guarantee fields below. It is not computed from
     * them.
     */
    private String guaranteeStr;
    private String appletCode;
    private String xianshiCode;
    /**
     * Each membership date is a string in whatever form the server sent. An expiry check needs its
     * own parsing.
     */
    private String fansMemberDate;
    private String rankingDate;
    private String couponDate;
    private String guaranteeDate;
    private String chatMemberDate;
    /**
     * Stored as a bare int, and this class gives no meaning for its values.
     */
    private int sex;
    /** real-name check: 1 passed, 2 pending, 3 refused */
    private int authentication;
    /** 1 = a pay password is set */
    private int payPassword;
    /**
     * These flags are ints rather than booleans, and no values are documented for them. An unset
     * flag reads 0.
     */
    private int isVoiceAuthentication;
    private int isGuarantee;
    private int isRegion;
    private int isFansMember;
    private int isRanking;
    private int isCoupon;
    private int isChatMember;
    /**
     * The amounts are whole ints whose unit is not stated here. chatMember has a flag and a date
     * but no amount field.
     */
    private int guaranteeAmount;
    private int fansMemberAmount;
    private int rankingAmount;
    private int couponAmount;
    /**
     * freeNum is a plain count as received. Nothing here decrements or limits it.
     */
    private int freeNum;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * Because the URL already has a query string, extra parameters have to be joined with '&', not
     * '?'.
     */
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getUserReason() {
        return userReason;
    }

    public void setUserReason(String userReason) {
        this.userReason = userReason;
    }

    public String getGuaranteeStr() {
        return guaranteeStr;
    }

    public void setGuaranteeStr(String guaranteeStr) {
        this.guaranteeStr = guaranteeStr;
    }

    public String getAppletCode() {
        return appletCode;
    }

    public void setAppletCode(String appletCode) {
        this.appletCode = appletCode;
    }

    public String getXianshiCode() {
        return xianshiCode;
    }

    public void setXianshiCode(String xianshiCode) {
        this.xianshiCode = xianshiCode;
    }

    public String getFansMemberDate() {
        return fansMemberDate;
    }

    public void setFansMemberDate(String fansMemberDate) {
        this.fansMemberDate = fansMemberDate;
    }

    public String getRankingDate() {
        return rankingDate;
    }

    public void setRankingDate(String rankingDate) {
        this.rankingDate = rankingDate;
    }

    public String getCouponDate() {
        return couponDate;
    }

    public void setCouponDate(String couponDate) {
        this.couponDate = couponDate;
    }

    public String getGuaranteeDate() {
        return guaranteeDate;
    }

    public void setGuaranteeDate(String guaranteeDate) {
        this.guaranteeDate = guaranteeDate;
    }

    public String getChatMemberDate() {
        return chatMemberDate;
    }

    public void setChatMemberDate(String chatMemberDate) {
        this.chatMemberDate = chatMemberDate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns 0 when the field was never set, which is none of the three documented states.
     */
    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    /**
     * Any value other than 1, including the default 0, falls outside the documented case.
     */
    public int getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }

    public int getIsVoiceAuthentication() {
        return isVoiceAuthentication;
    }

    public void setIsVoiceAuthentication(int isVoiceAuthentication) {
        this.isVoiceAuthentication = isVoiceAuthentication;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public void setIsGuarantee(int isGuarantee) {
        this.isGuarantee = isGuarantee;
    }

    public int getIsRegion() {
        return isRegion;
    }

    public void setIsRegion(int isRegion) {
        this.isRegion = isRegion;
    }

    public int getIsFansMember() {
        return isFansMember;
    }

    public void setIsFansMember(int isFansMember) {
        this.isFansMember = isFansMember;
    }

    public int getIsRanking() {
        return isRanking;
    }

    public void setIsRanking(int isRanking) {
        this.isRanking = isRanking;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public int getIsChatMember() {
        return isChatMember;
    }

    public void setIsChatMember(int isChatMember) {
        this.isChatMember = isChatMember;
    }

    public int getGuaranteeAmount() {
        return guaranteeAmount;
    }

    public void setGuaranteeAmount(int guaranteeAmount) {
        this.guaranteeAmount = guaranteeAmount;
    }

    public int getFansMemberAmount() {
        return fansMemberAmount;
    }

    public void setFansMemberAmount(int fansMemberAmount) {
        this.fansMemberAmount = fansMemberAmount;
    }

    public int getRankingAmount() {
        return rankingAmount;
    }

    public void setRankingAmount(int rankingAmount) {
        this.rankingAmount = rankingAmount;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    /**
     * Prints every field in declaration order, strings first and then ints. String concatenation
     * turns a null field into the text null instead of throwing, so a partly filled reply still
     * prints. A new field is left out of the output unless it is also added here.
     */
    @Override
    public String toString() {
        return "GetUserInfoResponse{" +
                "user_id=" + user_id +
                ", username=" + username +
                ", nickname=" + nickname +
                ", faceimage=" + faceimage +
                ", birthday=" + birthday +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", inviteCode=" + inviteCode +
                ", apkUrl=" + apkUrl +
                ", question=" + question +
                ", userReason=" + userReason +
                ", guaranteeStr=" + guaranteeStr +
                ", appletCode=" + appletCode +
                ", xianshiCode=" + xianshiCode +
                ", fansMemberDate=" + fansMemberDate +
                ", rankingDate=" + rankingDate +
                ", couponDate=" + couponDate +
                ", guaranteeDate=" + guaranteeDate +
                ", chatMemberDate=" + chatMemberDate +
                ", sex=" + sex +
                ", authentication=" + authentication +
                ", payPassword=" + payPassword +
                ", isVoiceAuthentication=" + isVoiceAuthentication +
                ", isGuarantee=" + isGuarantee +
                ", isRegion=" + isRegion +
                ", isFansMember=" + isFansMember +
                ", isRanking=" + isRanking +
                ", isCoupon=" + isCoupon +
                ", isChatMember=" + isChatMember +
                ", guaranteeAmount=" + guaranteeAmount +
                ", fansMemberAmount=" + fansMemberAmount +
                ", rankingAmount=" + rankingAmount +
                ", couponAmount=" + couponAmount +
                ", freeNum=" + freeNum +
                '}';
    }
}
