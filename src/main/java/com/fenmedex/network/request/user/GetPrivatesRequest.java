/*
 * List request at user.do for private shoot entries. act defaults to item_hiding, and a required
 * int userId selects the user.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 私拍信息列表接口
 */

@RequestConfig(path = "user.do")
public class GetPrivatesRequest extends BaseListRequest {

    /**
     * item_hiding
     */
    public String act = "item_hiding";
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

    public GetPrivatesRequest(Context context) {
        super(context);
    }
}
