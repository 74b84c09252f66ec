package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Sends an SMS code to phone; type says what the code is for (7 = delete the account).
 */
@RequestConfig(path = "user.do")
public class GetCodeRequest extends BaseRequest {
    private String act = "item_code";
    private String phone;
    private String type;

    public GetCodeRequest(Context context) {
        super(context);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
