/*
 * List request that edits the private area password through the item_edit action in the path. It
 * holds the password and an int user_id in private fields.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 私密专区密码
 */

@RequestConfig(path = "user.do?act=item_edit")
public class SetPrivatePassRequest extends BaseListRequest {

    private String hidingPassword;
    /**
     * user_id keeps the snake-case name in its accessors as well, and it is 0 until set.
     */
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHidingPassword() {
        return hidingPassword;
    }

    public void setHidingPassword(String hidingPassword) {
        this.hidingPassword = hidingPassword;
    }

    public SetPrivatePassRequest(Context context) {
        super(context);
    }
}
