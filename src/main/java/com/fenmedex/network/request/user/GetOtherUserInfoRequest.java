/*
 * Holds the viewer's id as an int, the viewed user's toId as a string and the position as two
 * strings, with act fixed to other_info. Only setters exist, so the values are written here and
 * read nowhere in this class.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * The profile of another user (toId) as seen by userId from lat/lng.
 */
@RequestConfig(path = "user.do")
public class GetOtherUserInfoRequest extends BaseRequest {
    private String act = "other_info";
    private int userId;
    private String toId;
    private String lat;
    private String lng;

    public GetOtherUserInfoRequest(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
