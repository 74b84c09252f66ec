/*
 * Requests the shoot list at user.do with act shows_list. Both fields are private and reached only
 * through accessors, and userId may be left null.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取上拍单
 */

@RequestConfig(path = "user.do")
public class GetShowRequest extends BaseRequest {

    /**
     * shows_list
     */
    private String act = "shows_list";
    /**
     * 用户id 非必填
     */
    private String userId;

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

    /**
     * After construction, act holds shows_list and userId is null.
     */
    public GetShowRequest(Context context) {
        super(context);
    }
}
