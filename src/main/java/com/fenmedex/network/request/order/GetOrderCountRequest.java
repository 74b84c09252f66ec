/*
 * Requests the buyer's order count at newskill.do. The operation name is held in the act field,
 * defaulting to buyer_order_num, and userId identifies the buyer.
 */
package com.fenmedex.network.request.order;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取买家订单数量
 */
@RequestConfig(path = "newskill.do")
public class GetOrderCountRequest extends BaseRequest {
    /**
     * 接口编号
     */
    public String act = "buyer_order_num";
    /**
     * 用户id
     */
    public String userId;

    public String getAct() {
        return act;
    }

    /**
     * Changing act makes this same object target a different operation at newskill.do.
     */
    public void setAct(String act) {
        this.act = act;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GetOrderCountRequest(Context context) {
        super(context);
    }
}
