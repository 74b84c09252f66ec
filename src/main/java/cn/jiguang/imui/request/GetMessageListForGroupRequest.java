/*
 * Parameters for loading a group chat's messages: getMap puts the user id and chat id into a new
 * map, and getMethod and getModule name the remote call.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetMessageListForGroupRequest extends BasicRequest {

    public String userInfoId;
    public int chatId;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        // The int is boxed to an Integer and is 0 when never set.
        map.put("chatId", chatId);
        return map;
    }

    @Override
    public String getMethod() {
        return "userChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
