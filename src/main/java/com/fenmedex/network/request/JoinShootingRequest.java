package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * Joins the buyer to the hunt of a paid order; the reply carries the shootingId.
 */
@RequestConfig(path = "skill.do")
public class JoinShootingRequest extends BaseRequest {
    private String act = "join_shooting";
    public int userId;
    public String orderNo;

    public JoinShootingRequest(Context context) {
        super(context);
    }
}
