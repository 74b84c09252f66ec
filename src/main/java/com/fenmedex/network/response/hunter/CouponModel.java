package com.fenmedex.network.response.hunter;

/**
 * One coupon of the user (GetCouponResponse.item).
 */
public class CouponModel {
}
