/*
 * List request on found.do for the videos on a fan's home page. It is keyed by the viewer's user
 * id and the fan's found id, both as strings. The act field, which defaults to found_video,
 * selects the action on the shared path.
 */
package com.fenmedex.network.request.epitome;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 粉丝个人主页视屏列表
 */
@RequestConfig(path = "found.do")
public class DoveHomeListRequest extends BaseListRequest {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 粉丝id
     */
    public String foundId;

    /**
     * 调用接口标志位
     */
    public String act = "found_video";
    public DoveHomeListRequest(Context context) {
        super(context);
    }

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

    public String getFoundId() {
        return foundId;
    }

    public void setFoundId(String foundId) {
        this.foundId = foundId;
    }
}
