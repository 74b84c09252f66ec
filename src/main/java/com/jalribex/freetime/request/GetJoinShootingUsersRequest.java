/*
 * Holds the two string ids of a shooting_users query, each stored by its setter; act has no
 * setter, so every instance asks for shooting_users.
 */
package com.jalribex.freetime.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * The users taking part in a hunt (shootingId).
 */
@RequestConfig(path = "skill.do")
public class GetJoinShootingUsersRequest extends BaseRequest {
    private String act = "shooting_users";
    /**
     * Both ids stay null until set.
     */
    private String userId;
    private String shootingId;

    public GetJoinShootingUsersRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShootingId(String shootingId) {
        this.shootingId = shootingId;
    }
}
