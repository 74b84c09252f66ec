/*
 * Collects the login form with the device position and model under the fixed act item_login; each
 * field has only a setter and no check, so empty or null values are kept as given.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Logs in with phone and password; the reply is the account (LoginResponse).
 */
@RequestConfig(path = "user.do")
public class LoginRequest extends BaseRequest {
    private String act = "item_login";
    private String lat;
    private String lng;
    private String phone;
    private String password;
    /**
     * The device model string, set by the caller; nothing here fills it in.
     */
    private String phoneModel;

    public LoginRequest(Context context) {
        super(context);
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
