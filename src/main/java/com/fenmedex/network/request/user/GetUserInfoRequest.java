/*
 * Fetches another user's information at user.do using act free_info. The target user is given as
 * an int userId.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取用户信息
 */

@RequestConfig(path = "user.do")
public class GetUserInfoRequest extends BaseRequest {
    /**
     * 	free_info
     */
    public String act = "free_info";
    /**
     * 查找的用户ID
     */
    public int userId;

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

    public GetUserInfoRequest(Context context) {
        super(context);
    }
}
