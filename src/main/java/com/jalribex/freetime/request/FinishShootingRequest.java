/*
 * Request object for the path skill.do?act=shooting_over. It holds the user id, shooting id,
 * version, playback address and click count as public fields, each with a plain getter and setter.
 */
package com.jalribex.freetime.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "skill.do?act=shooting_over")
public class FinishShootingRequest extends BaseRequest {

    /**
     * userId, shootingId and clickNum stay 0, and playback stays null, until their setters are
     * called.
     */
    public int userId;
    public int shootingId;
    /**
     * Starts as "V3" so it is non-null unless setVersion replaces it.
     */
    public String version = "V3";
    public String playback;
    public int clickNum;

    public FinishShootingRequest(Context context) {
        super(context);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShootingId() {
        return shootingId;
    }

    public void setShootingId(int shootingId) {
        this.shootingId = shootingId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
