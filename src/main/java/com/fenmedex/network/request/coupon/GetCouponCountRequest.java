/*
 * Request on user.do for a user's coupon count. The action is chosen by the act field, which
 * defaults to coupon_count, rather than by the path's query. It extends BaseListRequest instead of
 * BaseRequest.
 */
package com.fenmedex.network.request.coupon;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 优惠券数量
 */
@RequestConfig(path = "user.do")
public class GetCouponCountRequest extends BaseListRequest {

    /**
     * 方法
     */
    public String act = "coupon_count";

    /**
     * 用户id
     */
    public String userId;

    public GetCouponCountRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
