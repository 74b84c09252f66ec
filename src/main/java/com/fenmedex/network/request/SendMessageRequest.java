/*
 * Holds the parameters of a reminder request to the user.do path: the sender id, the recipient id
 * and an action string preset to message_hint, each public and also exposed through plain
 * accessors.
 */
package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * 发送提醒消息
 */
@RequestConfig(path = "user.do")
public class SendMessageRequest extends BaseRequest {


    /**
     * 被催促人
     */
    public int toId;

    /**
     * 方法
     */
    public String act = "message_hint";

    /**
     * 发送人
     */
    public int userId;
    /**
     * The Context is only forwarded to BaseRequest; this class keeps no reference of its own.
     */
    public SendMessageRequest(Context context) {
        super(context);
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
