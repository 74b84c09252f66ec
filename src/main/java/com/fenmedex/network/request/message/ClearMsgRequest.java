/*
 * Request that clears every chat record between the current user and one chat partner, with the
 * action fixed in the path.
 */
package com.fenmedex.network.request.message;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 清空所有聊天记录
 */

@RequestConfig(path = "userchat.do?act=clear_message_user")
public class ClearMsgRequest extends BaseRequest {

    /**
     * chatId	聊天人id
     */
    public int chatId;
    /**
     * userInfoId	当前用户id
     */
    public String userInfoId;
    /**
     * The fields are public and have no accessors, so callers assign them directly; chatId is an
     * int and reads 0 if unset.
     */
    public ClearMsgRequest(Context context) {
        super(context);
    }
}
