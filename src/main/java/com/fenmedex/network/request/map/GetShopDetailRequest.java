/*
 * Request for a merchant's detail. The path names only merchant.do, and the operation name sits in
 * the act field, which defaults to merchant_detail.
 */
package com.fenmedex.network.request.map;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "merchant.do")
public class GetShopDetailRequest extends BaseRequest {

    /**
     * Because status is a primitive int, it is 0 when never set and cannot be left out the way the
     * String fields can stay null.
     */
    public int status;
    public String lookId;
    /**
     * This default holds unless setAct replaces it, so the same class can carry a different act
     * value at the same path.
     */
    public String act ="merchant_detail";
    public String userId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public GetShopDetailRequest(Context context) {
        super(context);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
