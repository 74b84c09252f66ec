package com.fenmedex.network.response.map;

/**
 * The owner of a shop as shown in its detail (ShopDetailResponse.userInfo).
 */
public class ShopUserInfoBean {
}
