/*
 * Gathers shop detail data: two int ids, a ShopUserInfoBean, and two lists (ShopType1Bean items
 * and MerchantBean merchantInfo), each with a plain getter and setter. Nothing ties the fields
 * together, so callers read each one on its own.
 */
package com.fenmedex.network.response.map;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class ShopDetailResponse extends BaseResponse {


    /**
     * chatId : 1019
     * userType : 1
     */

    private int chatId;
    /**
     * chatId and userType are ints, so a missing value reads as 0; the sample gives 1019 and 1 as
     * real values.
     */
    private int userType;
    private ShopUserInfoBean userInfo;
    private ArrayList<ShopType1Bean> items;
    /**
     * Both lists and userInfo stay null until set, so check them before use.
     */
    private ArrayList<MerchantBean> merchantInfo;

    public ArrayList<MerchantBean> getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(ArrayList<MerchantBean> merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ShopUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ShopUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<ShopType1Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopType1Bean> items) {
        this.items = items;
    }
}
