/*
 * Wraps a single CouponCountModel, reachable both as the public field couponCount and through its
 * accessors; it is null until set.
 */
package com.fenmedex.network.response.hunter;

import com.fenmedex.network.response.BaseResponse;

public class GetCouponCountResponse extends BaseResponse {

    public CouponCountModel couponCount;

    public CouponCountModel getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(CouponCountModel couponCount) {
        this.couponCount = couponCount;
    }
}
