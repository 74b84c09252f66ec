/*
 * Unsigned request on found.do for a user's home-page videos. It extends BaseRequest rather than
 * BaseListRequest, and act defaults to found_ad_video.
 */
package com.fenmedex.network.request.epitome;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 首页视屏
 */
@RequestConfig(path = "found.do")
public class HomeVideoRequest extends BaseRequest {

    /**
     * 方法字符串
     */
    public String act = "found_ad_video";
    /**
     * 用户id
     */
    public String userId;

    public HomeVideoRequest(Context context) {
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
}
