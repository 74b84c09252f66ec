package com.fenmedex.network.response.map;

/**
 * The owner of a shop as shown in its detail (ShopDetailResponse.userInfo).
 */
public class ShopUserInfoBean {
    public String userId;
    public String nickname;
    public String faceimage;
    public int sex;
    public String city;
    public int fansNum;
}
