/*
 * List request on epitome.do for the comments on one epitome entry, keyed by a numeric epitome id
 * and the viewer's user id as a string. The act field defaults to epitome_comment and selects the
 * action on the shared path.
 */
package com.fenmedex.network.request.epitome;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 生平评论列表接口
 */
@RequestConfig(path = "epitome.do")
public class GetEpitomeCommentListRequest extends BaseListRequest {

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 生平Id
     */
    public int epitomeId;

    /**
     * 方法
     */
    public String act = "epitome_comment";
    public GetEpitomeCommentListRequest(Context context) {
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

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
