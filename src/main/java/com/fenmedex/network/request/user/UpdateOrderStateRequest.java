/*
 * Carries an order change under the fixed act update_order: the order number, the new status, the
 * price and the acting user, all as strings.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Moves an order (orderNo) to a new status; price is "" when it does not change.
 */
@RequestConfig(path = "user.do")
public class UpdateOrderStateRequest extends BaseRequest {
    private String act = "update_order";
    private String orderNo;
    /**
     * Stored as given with no numeric check; an unset field stays null.
     */
    private String price;
    /**
     * A string, so any status text is accepted here; no list of allowed values is enforced.
     */
    private String status;
    private String userId;

    public UpdateOrderStateRequest(Context context) {
        super(context);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
