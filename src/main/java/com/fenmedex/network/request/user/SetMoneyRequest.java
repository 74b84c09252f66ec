/*
 * Updates the amount limit for signature-free payment, with the action fixed in the path. The user
 * id and the amount are private fields set through accessors.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 免签支付上限修改
 */

@RequestConfig(path = "user.do?act=update_shootingDiscountsAmount")
public class SetMoneyRequest extends BaseRequest {
    private String userId;
    /**
     * The amount is a double and defaults to 0.0, so a request sent without calling the setter
     * carries zero rather than no value.
     */
    private double shootingDiscountsAmount;

    public double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public void setShootingDiscountsAmount(double shootingDiscountsAmount) {
        this.shootingDiscountsAmount = shootingDiscountsAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SetMoneyRequest(Context context) {
        super(context);
    }
}
