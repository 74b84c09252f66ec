/*
 * Requests the application panel data at user.do. act defaults to merchant_data and version to V2,
 * and callers adjust either one through its setter.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 影友圈申请接口，用户是否可以申请会员
 */

@RequestConfig(path = "user.do")
public class GetHuiYuanDataRequest extends BaseRequest {
    /*
          merchant_data：获取影友圈申请面板数据
      */
    public String act = "merchant_data";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Although version is declared below the act accessors, it is still initialized at
     * construction time like any other field initializer.
     */
    public String version = "V2";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public GetHuiYuanDataRequest(Context context) {
        super(context);
    }
}
