/*
 * Deletes one chat message through the BasicRequest contract, which names a module, a method and a
 * parameter map built from the three public fields.
 */
package com.fenmedex.network.request.message;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelMsgRequest extends BasicRequest {

    public String chatId;
    public String userInfoId;
    public String messageId;


    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public String getMethod() {
        return "deleteMessageByMsgId";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // A new map is built on every call, so it always reflects the fields' current values;
        // fields that were never set go in as null values, which HashMap accepts.
        HashMap<Object,Object> params = new HashMap<>();
        params.put("chatId",chatId);
        params.put("userInfoId",userInfoId);
        params.put("messageId",messageId);
        return params;
    }
}
