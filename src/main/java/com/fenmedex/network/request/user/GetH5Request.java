/*
 * Asks for the H5 link list under a fixed act, with the user id as an int and a version string;
 * the fields have setters but no getters, so nothing in this class reads them back.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * The named H5 links of the app (e.g. 推荐应用, 做任务).
 */
@RequestConfig(path = "user.do")
public class GetH5Request extends BaseRequest {
    private String act = "h5_list";
    private int userId;
    private String version;

    public GetH5Request(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
