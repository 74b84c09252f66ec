/*
 * Parameters for editing a group: getMap puts all seven public fields into a new map under keys
 * equal to their names, and getMethod and getModule name the remote call.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UpdateGroupRequest extends BasicRequest {

    public String userInfoId;
    public String userGroupId;
    public String newUserInfoId;
    public String groupName;
    public String groupDesc;
    public String groupImage;
    public String groupNickName;

    @Override
    public HashMap<Object, Object> getMap() {
        // Each key is always written, even when its field is null, so the map holds the same seven
        // keys whatever subset of fields was set.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userGroupId", userGroupId);
        map.put("newUserInfoId", newUserInfoId);
        map.put("groupName", groupName);
        map.put("groupDesc", groupDesc);
        map.put("groupImage", groupImage);
        map.put("groupNickName", groupNickName);
        return map;
    }

    @Override
    public String getMethod() {
        return "editUserGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
