/*
 * Request that deletes one entry from the user's chat list, with the action fixed in the path and
 * the two identifiers set directly on public fields.
 */
package com.fenmedex.network.request.message;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 删除用户聊天记录
 */

@RequestConfig(path = "userchat.do?act=delete_userchatlist")
public class DelUsrMsgRequest extends BaseRequest {
    /**
     * user_id 当前用户id
     */
    public String userId;
    /**
     * user_chat_list_id 要删除的id
     */
    public String userChatListId;


    public DelUsrMsgRequest(Context context) {
        super(context);
    }
}
