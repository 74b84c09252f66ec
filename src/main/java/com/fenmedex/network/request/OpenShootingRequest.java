/*
 * Signed, serializable request for the apply_skill action under skill.do, holding the booking
 * details from the ids and message through coupon, delivery flag and prices. SignRequest.getSign
 * calls signStr, which passes this class's toString through StrToMap. That means the toString
 * layout decides which keys and values get signed.
 */
package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * 预约技能
 */
@RequestConfig(path = "skill.do?act=apply_skill")
public class OpenShootingRequest extends SignRequest implements Serializable{

    /**
     * The signing timestamp is already fixed when SignRequest's field initializer runs during this
     * constructor. A request built well before it is sent keeps its creation time unless
     * setTimestamp is called.
     */
    public OpenShootingRequest(Context context) {
        super(context);
    }

    /**
     * 用户id
     */
    public String userId;

    /**
     * 技能Id
     */
    public String skillId;

    /**
     * v7
     */
    public String version = "V7";

    /**
     * 留言
     */
    public String memo;


    /**
     * 购买数量
     */
    public int buyNum;

    /**
     * 输入的出镜人数
     */
    public int userNum;

    /**
     * 地址id
     */
    public String addressId;

    /**
     * 优惠券
     */
    public String couponId;

    /**
     * 是否邮寄
     */
    public int isLogistics;

    /**
     * 品类
     */
    public String categroys;

    /**
     * 实际金额
     */
    public double realPrice;

    /**
     * 总金额
     */
    public double totalPrice;

    @Override
    public Map<String, Object> signStr() {
        // With userId 7, skillId 3, a null memo and buyNum 2, the map holds userId=7, skillId=3,
        // version=V7, memo=null as the text "null", buyNum=2 and the rest, plus timestamp. Every
        // value comes back as a string.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // Each entry is name=value followed by splitStr. cleanStr strips the quotes afterwards, so
        // quoted and unquoted fields sign the same. Text fields such as memo must not contain '='
        // or the splitStr text, because StrToMap splits on both and keeps only the part before a
        // second '='.
        return "OpenShootingRequest{" +
                "userId='" + userId + "'" + splitStr +
                " skillId='" + skillId + "'" + splitStr +
                " version='" + version + "'" + splitStr +
                " memo='" + memo + "'" + splitStr +
                " buyNum=" + buyNum + splitStr +
                " userNum=" + userNum + splitStr +
                " addressId='" + addressId + "'" + splitStr +
                " couponId='" + couponId + "'" + splitStr +
                " isLogistics=" + isLogistics + "'" + splitStr +
                " categroys='" + categroys + "'" + splitStr +
                " realPrice=" + realPrice + "'" + splitStr +
                " totalPrice=" + totalPrice +
                '}';
    }

    public String getCategroys() {
        return categroys;
    }

    public void setCategroys(String categroys) {
        this.categroys = categroys;
    }

    public double getRealPrice() {
        return realPrice;
    }

    /**
     * Prices enter the signature as Java's double text, so 10 is signed as 10.0 and 0.1 + 0.2 as
     * 0.30000000000000004.
     */
    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public void setIsLogistics(int isLogistics) {
        this.isLogistics = isLogistics;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
