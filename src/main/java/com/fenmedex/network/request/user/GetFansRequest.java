package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * A page of the fans (act item_fans) or recent visitors (act item_come) of userId.
 */
@RequestConfig(path = "user.do")
public class GetFansRequest extends BaseListRequest {
    private String act = "item_fans";
    private int userId;
    private int type;

    public GetFansRequest(Context context) {
        super(context);
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
