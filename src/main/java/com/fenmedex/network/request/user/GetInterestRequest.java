package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * A page of the users that userId may be interested in.
 */
@RequestConfig(path = "user.do")
public class GetInterestRequest extends BaseListRequest {
    private String act = "item_interest";
    private String userId;

    public GetInterestRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
