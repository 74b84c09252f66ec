package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Orders a year of coupon membership; the reply carries the paySn.
 */
@RequestConfig(path = "user.do")
public class GetCouponDataRequest extends BaseRequest {
    private String act = "coupon_member";
    private String userId;

    public GetCouponDataRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
