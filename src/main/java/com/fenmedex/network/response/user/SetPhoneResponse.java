package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * Reply of binding a phone: the id of the account it now belongs to.
 */
public class SetPhoneResponse extends BaseResponse {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
