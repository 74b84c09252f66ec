/*
 * Parameters for the group lookup: getMap puts the one user id into a new map, and getMethod and
 * getModule name the remote call. An unset id becomes a null value.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetGroupListRequest extends BasicRequest {

    public String userInfoId;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;
    }

    @Override
    public String getMethod() {
        return "userGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
