/*
 * Requests the seller's order count at newskill.do. It has the same shape as the buyer count
 * request and differs only in its act default, seller_order_num.
 */
package com.fenmedex.network.request.order;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 获取卖家订单数量
 */
@RequestConfig(path = "newskill.do")
public class GetSellerOrderCountRequest extends BaseRequest {
    /**
     * 接口编号
     */
    public String act = "seller_order_num";
    /**
     * 用户id
     */
    public String userId;

    public String getAct() {
        return act;
    }

    /**
     * A caller can swap act here, so the class name alone does not guarantee which count is asked
     * for.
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

    public GetSellerOrderCountRequest(Context context) {
        super(context);
    }
}
