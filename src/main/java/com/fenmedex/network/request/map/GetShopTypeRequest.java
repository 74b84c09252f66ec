/*
 * List request at merchant.do whose operation name comes from the act field rather than from the
 * path.
 */
package com.fenmedex.network.request.map;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "merchant.do")
public class GetShopTypeRequest extends BaseListRequest {

    /**
     * offline_shooting is the starting value, and setAct can overwrite it.
     */
    public String act="offline_shooting";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public GetShopTypeRequest(Context context) {
        super(context);
    }
}
