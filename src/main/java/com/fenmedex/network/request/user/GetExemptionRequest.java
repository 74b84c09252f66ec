/*
 * Fetches the disclaimer text at user.do using act express_back. Both fields are private, so
 * callers can change them only through the accessors.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取免责声明
 */

@RequestConfig(path="user.do")
public class GetExemptionRequest extends BaseRequest {

    /**
     * 接口编号
     */
    private String act = "express_back";
    /**
     * userId has no default and stays null until setUserId is called.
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
     * Only the Context is forwarded, and act keeps express_back unless overwritten.
     */
    public GetExemptionRequest(Context context) {
        super(context);
    }
}
