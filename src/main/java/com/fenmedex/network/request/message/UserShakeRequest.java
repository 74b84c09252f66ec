/*
 * Holds the sender and receiver ids as strings with setters only; act is fixed to user_shake with
 * no setter, and the RequestConfig annotation binds the class to userchat.do.
 */
package com.fenmedex.network.request.message;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Sends a shake (抖一抖) from userId to toId.
 */
@RequestConfig(path = "userchat.do")
public class UserShakeRequest extends BaseRequest {
    private String act = "user_shake";
    private String toId;
    private String userId;

    public UserShakeRequest(Context context) {
        super(context);
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
