package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Applies for the refund of the merchant deposit (诚信押金) of userId.
 */
@RequestConfig(path = "user.do")
public class RefundRequest extends BaseRequest {
    private String act = "guarantee_refund";
    private int userId;

    public RefundRequest(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
