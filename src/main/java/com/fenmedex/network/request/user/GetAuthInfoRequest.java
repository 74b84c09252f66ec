/*
 * Request at user.do whose only field is the operation name, defaulting to product_authentication;
 * apart from that it relies entirely on what BaseRequest supplies.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do")
public class GetAuthInfoRequest extends BaseRequest {

    /**
     * 接口编号	是	product_authentication
     */
    public String act = "product_authentication";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * No user id field exists here, so any user context must come from BaseRequest.
     */
    public GetAuthInfoRequest(Context context) {
        super(context);
    }
}
