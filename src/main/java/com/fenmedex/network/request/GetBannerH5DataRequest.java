package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * The banner pictures of a page with their H5 links; type says which page.
 */
@RequestConfig(path = "user.do")
public class GetBannerH5DataRequest extends BaseRequest {
    private String act = "banner_h5";
    private int type;

    public GetBannerH5DataRequest(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }
}
