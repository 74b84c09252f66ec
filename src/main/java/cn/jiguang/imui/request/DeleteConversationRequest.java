/*
 * Parameters for deleting one chat list entry: getMap puts the user id and chat list id into a new
 * map under their field names, and getMethod and getModule name the remote call. Unset fields
 * become null values.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DeleteConversationRequest extends BasicRequest {
    public String userInfoId;
    public String userChatListId;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userChatListId", userChatListId);
        return map;
    }

    @Override
    public String getMethod() {
        return "deleteUserChatList";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
