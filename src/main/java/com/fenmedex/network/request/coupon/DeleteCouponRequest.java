/*
 * Unsigned request for the delete_user_coupon action under user.do, carrying only the id of the
 * user's coupon to remove, sent with the shared headers.
 */
package com.fenmedex.network.request.coupon;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 删除优惠券
 */
@RequestConfig(path = "user.do?act=delete_user_coupon")
public class DeleteCouponRequest extends BaseRequest {

    public DeleteCouponRequest(Context context) {
        super(context);
    }

    /**
     * 优惠券ID
     */

    public int userCouponId;

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }
}
