package com.jalribex.freetime.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * Asks whether a hunt of skillId for userNum people can be opened or joined by userId.
 */
@RequestConfig(path = "skill.do")
public class CheckShootingRequest extends BaseRequest {
    private String act = "check_shooting";
    public int userId;
    public int skillId;
    public int userNum;

    public CheckShootingRequest(Context context) {
        super(context);
    }
}
