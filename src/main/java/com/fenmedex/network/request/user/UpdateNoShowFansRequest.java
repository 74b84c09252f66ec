/*
 * Updates the hidden fans list through the fans_balck action in the path. It carries one String
 * field, fansBalckUsers, which is set through its setter and is null until then.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do?act=fans_balck")
public class UpdateNoShowFansRequest extends BaseRequest {

    private String fansBalckUsers;

    public UpdateNoShowFansRequest(Context context) {
        super(context);
    }

    public String getFansBalckUsers() {
        return fansBalckUsers;
    }

    public void setFansBalckUsers(String fansBalckUsers) {
        this.fansBalckUsers = fansBalckUsers;
    }
}
