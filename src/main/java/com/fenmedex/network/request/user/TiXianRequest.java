/*
 * Signed withdrawal request with the action fixed in the path. The caller sets the user, bank,
 * payment password and amount as strings. toString lays these four fields out separated by
 * splitStr, and signStr converts that text into the map through StrToMap.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.SignRequest;
import com.net.app.interfaces.RequestConfig;

import java.util.Map;

/**
 * 提现
 */

@RequestConfig(path = "user.do?act=wallet_withdraw")
public class TiXianRequest extends SignRequest {
    private String userId;
    private String bankId;
    private String payPassword;
    private String price;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public TiXianRequest(Context context) {
        super(context);
    }

    @Override
    public Map<String, Object> signStr() {
        // The map comes only from the text of toString, so the four fields written there are
        // exactly the ones passed on.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // This format puts a space before userId inside the braces, unlike the other signed
        // requests here. Any field left null is written as the text null, for example
        // price='null'.
        return "TiXianRequest{" +
                " userId='" + userId + "'" + splitStr +
                " bankId='" + bankId + "'" + splitStr +
                " payPassword='" + payPassword + "'" + splitStr +
                " price='" + price + "'" +
                '}';
    }
}
