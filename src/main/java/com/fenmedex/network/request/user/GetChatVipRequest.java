/*
 * Fetches chat member data at user.do. act defaults to chat_member, and userId is a String that
 * remains null unless set.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 聊天影友和金牌影友接口
 */

@RequestConfig(path="user.do")
public class GetChatVipRequest extends BaseRequest {

    /**
     * The action travels as a field rather than in the annotation path, and setAct can replace it.
     */
    public String act = "chat_member";
    public String userId;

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

    public GetChatVipRequest(Context context) {
        super(context);
    }
}
