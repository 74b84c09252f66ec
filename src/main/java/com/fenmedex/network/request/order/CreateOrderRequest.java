/*
 * Order creation request that takes part in SignRequest signing. toString writes every order
 * field, joined by splitStr, into one string, and signStr hands that string to StrToMap to produce
 * the map that SignRequest works with. The class also implements Serializable, so the request can
 * be passed around as a serialized object.
 */
package com.fenmedex.network.request.order;

import android.content.Context;

import com.fenmedex.network.request.SignRequest;
import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * 生成订单
 */

@RequestConfig(path = "skill.do?act=apply_skill")
public class CreateOrderRequest extends SignRequest implements Serializable {
    /**
     * userId	买家id
     */
    public String userId;
    /**
     * skillId	套餐id
     */
    public String skillId;
    /**
     * 年-月-日(yyyy-MM-dd 类型)摄影启动时间
     */
    public String date;
    /**
     * memo	留言
     */
    public String memo;
    /**
     * pay	应付总额
     */
    public String pay;
    /**
     * categroys	定制商品分类id（多个#分割）
     */
    public String categroys;

    /**
     * buyNum	个数（多个#分割）
     */
    public String buyNum;

    /**
     * 配送地址
     */
    public String addressId;

    /**
     * 版本号	是	V6
     */
    public String version = "V6";


    /**
     * The returned map depends entirely on the text toString produces, so any field added to or
     * dropped from toString changes what signStr returns.
     */
    @Override
    public Map<String, Object> signStr() {
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // String concatenation writes null as the text null. If userId is "12" and date was never
        // set, the result contains userId='12' followed later by date='null'. Each entry except
        // the last is followed by splitStr, and version goes last without one.
        return "CreateOrderRequest{" +
                "userId='" + userId + "'" + splitStr +
                " skillId='" + skillId + "'" + splitStr +
                " date='" + date + "'" + splitStr +
                " memo='" + memo + "'" + splitStr +
                " pay='" + pay + "'" + splitStr +
                " categroys='" + categroys + "'" + splitStr +
                " buyNum='" + buyNum + "'" + splitStr +
                " addressId='" + addressId + "'" + splitStr +
                " version='" + version + "'" +
                '}';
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCategroys() {
        return categroys;
    }

    public void setCategroys(String categroys) {
        this.categroys = categroys;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * version already holds V6 at this point, and every other field stays null until its setter is
     * called.
     */
    public CreateOrderRequest(Context context) {
        super(context);
    }
}
