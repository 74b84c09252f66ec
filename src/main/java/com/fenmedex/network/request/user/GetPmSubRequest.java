/*
 * List request at user.do for manager detail. act defaults to manager_detail, and userId is an int
 * identifying the user.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do")
public class GetPmSubRequest extends BaseListRequest {
    /**
     * 接口编号
     */
    public String act = "manager_detail";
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

    public GetPmSubRequest(Context context) {
        super(context);
    }
}
