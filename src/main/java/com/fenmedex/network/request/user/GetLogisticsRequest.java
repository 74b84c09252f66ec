/*
 * List request at skill.do for logistics entries, with the private act field defaulting to
 * logistics_list and readable or replaceable only through its accessors.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取物流列表
 */

@RequestConfig(path = "skill.do")
public class GetLogisticsRequest extends BaseListRequest {

    /**
     * logistics_list
     */
    private String act = "logistics_list";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * The constructor only forwards the Context, so any list settings come from BaseListRequest.
     */
    public GetLogisticsRequest(Context context) {
        super(context);
    }
}
