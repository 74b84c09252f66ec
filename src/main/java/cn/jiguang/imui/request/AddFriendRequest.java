/*
 * Parameters for a friend-insert call: getMap puts both public id fields into a new map under keys
 * equal to the field names, and getMethod and getModule name the remote method and module. Fields
 * left unset go into the map as null values.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddFriendRequest extends BasicRequest {
    public String userInfoId;
    public String toUserInfoId;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("toUserInfoId", toUserInfoId);
        return map;
    }

    @Override
    public String getMethod() {
        return "insertUserFriend";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }
}
