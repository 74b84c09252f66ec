package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Orders a year of ranking membership; the reply carries the paySn.
 */
@RequestConfig(path = "user.do")
public class RankingMemberRequest extends BaseRequest {
    private String act = "ranking_member";
    private String userId;

    public RankingMemberRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
