/*
 * Parameters for appending a user to a group chat list: getMap puts both id fields into a new map
 * under their field names, and getMethod and getModule name the remote call. Unset fields become
 * null values.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddMemberToGroupRequest extends BasicRequest {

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
        return "appendUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
