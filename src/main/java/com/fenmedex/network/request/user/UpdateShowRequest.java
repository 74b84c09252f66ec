package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Switches one home module (code in shows) on or off for userId; pairs with GetShowRequest.
 */
@RequestConfig(path = "user.do")
public class UpdateShowRequest extends BaseRequest {
    private String act = "update_shows";
    private String userId;
    private String shows;

    public UpdateShowRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShows(String shows) {
        this.shows = shows;
    }
}
