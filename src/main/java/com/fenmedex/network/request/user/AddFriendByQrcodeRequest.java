package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Adds the user whose QR code was scanned (toId) as a friend of userId.
 */
@RequestConfig(path = "user.do")
public class AddFriendByQrcodeRequest extends BaseRequest {
    private String act = "qrcode_friend";
    private int userId;
    private int toId;

    public AddFriendByQrcodeRequest(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }
}
