/*
 * List request at user.do that looks up the region manager for a user. act defaults to
 * region_manager, and userId is an int.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取客户经理
 */

@RequestConfig(path = "user.do")
public class GetPmRequest extends BaseListRequest {
    /**
     * 	接口编号
     */
    public String act = "region_manager";
    /**
     * 用户ID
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

    public GetPmRequest(Context context) {
        super(context);
    }
}
