package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Moves a friend into the invisible friends (type 2) or back out of them (type 1).
 */
@RequestConfig(path = "user.do")
public class AddPrivateRequest extends BaseRequest {
    private String act = "update_hiding";
    private int userId;
    private int toId;
    private int type;

    public AddPrivateRequest(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
