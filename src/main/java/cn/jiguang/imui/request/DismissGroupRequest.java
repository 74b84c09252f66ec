/*
 * Parameters for deleting a group's chat list: getMap puts the user id and group id into a new map
 * under their field names, and getMethod and getModule name the remote call. Unset fields become
 * null values.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DismissGroupRequest extends BasicRequest {

    public String userInfoId;
    public String userGroupId;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userGroupId", userGroupId);
        return map;
    }

    @Override
    public String getMethod() {
        return "deleteUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
