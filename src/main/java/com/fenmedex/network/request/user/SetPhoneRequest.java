/*
 * Gathers the phone, its SMS code, the new password and the account id, all as strings, under the
 * fixed act bind_phone. Nothing here checks that the code matches or that the password is
 * non-empty; each setter stores its value as given.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Binds a phone number (checked by its SMS code) and a password to the account userId.
 */
@RequestConfig(path = "user.do")
public class SetPhoneRequest extends BaseRequest {
    private String act = "bind_phone";
    private String phone;
    private String code;
    private String password;
    private String userId;

    public SetPhoneRequest(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
