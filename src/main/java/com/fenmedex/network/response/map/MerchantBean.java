package com.fenmedex.network.response.map;

/**
 * One merchant of a shop's detail (ShopDetailResponse.merchantInfo).
 */
public class MerchantBean {
}
