package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Asks whether userId may chat with toId; the reply's isChat is 1 when allowed.
 */
@RequestConfig(path = "user.do")
public class ChatIsEnableRequest extends BaseRequest {
    private String act = "chat_enable";
    private String toId;
    private String userId;

    public ChatIsEnableRequest(Context context) {
        super(context);
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
