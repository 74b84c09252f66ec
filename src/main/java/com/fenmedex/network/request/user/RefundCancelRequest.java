/*
 * Carries only the user id, as an int, under the fixed act guarantee_refund_cancel; an unset id
 * stays 0, and the class does not reject it.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Cancels the pending refund of the merchant deposit of userId.
 */
@RequestConfig(path = "user.do")
public class RefundCancelRequest extends BaseRequest {
    private String act = "guarantee_refund_cancel";
    private int userId;

    public RefundCancelRequest(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
