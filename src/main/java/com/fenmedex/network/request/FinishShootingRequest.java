/*
 * Signed request for the shooting_over action under skill.do. Its toString builds the text that
 * SignRequest.StrToMap parses into the map to be signed, so the two must agree on format.
 */
package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

import java.util.Map;

/**
 * 完成拍摄
 */
@RequestConfig(path = "skill.do?act=shooting_over")
public class FinishShootingRequest extends SignRequest {

    public FinishShootingRequest(Context context) {
        super(context);
    }

    /**
     * 用户id
     */
    public int userId;

    /**
     * 拍摄id
     */
    public int shootingId;

    /**
     * 版本号
     */
    public String version = "V3";

    /**
     * 图片点击数量
     */
    public int clickNum;
    @Override
    public Map<String, Object> signStr() {
        // For userId 5, shootingId 9 and clickNum 2 this yields userId=5, shootingId=9,
        // version=V3, clickNum=2 and timestamp. The stray quote after each number is removed by
        // cleanStr.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // Keep each field as name=value followed by splitStr, and end with '}'. StrToMap drops
        // everything up to the first '{' and also the last character, and renaming a field here
        // renames its signing key.
        return "FinishShootingRequest{" +
                "userId=" + userId + "'" + splitStr +
                " shootingId=" + shootingId + "'" + splitStr +
                " version='" + version + "'" + splitStr +
                " clickNum=" + clickNum +
                '}';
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

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
