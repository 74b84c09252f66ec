/*
 * Carries the search text in phone and the searcher's id as an int under the fixed act
 * search_user; phone is stored as given with no format check, so an ID typed there goes through
 * unchanged.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Looks a user up by phone number (or ID) for userId.
 */
@RequestConfig(path = "user.do")
public class GetSearchUserInfoRequest extends BaseRequest {
    private String act = "search_user";
    private String phone;
    private int userId;

    public GetSearchUserInfoRequest(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
