/*
 * Serializable request for the manage_epitome action under epitome.do that sets one epitome
 * entry's status for a user, sent with the shared headers and no signature.
 */
package com.fenmedex.network.request.epitome;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;

/**
 * 管理生平
 */
@RequestConfig(path = "epitome.do?act=manage_epitome")
public class ManageEpitomeRequest extends BaseRequest implements Serializable {

    /**
     * 生平Id
     */
    public int epitomeId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 状态码【上架，下架】
     */
    public int status;
    public ManageEpitomeRequest(Context context) {
        super(context);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEpitomeId() {
        return epitomeId;
    }

    public void setEpitomeId(int epitomeId) {
        this.epitomeId = epitomeId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range is checked here, so any int is stored as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
