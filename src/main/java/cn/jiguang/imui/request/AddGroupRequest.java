/*
 * Parameters for creating a group chat list: getMap puts the owner id and the member id list into
 * a new map, and getMethod and getModule name the remote call.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class AddGroupRequest extends BasicRequest {

    public String userInfoId;
    public List<String> userInfoIdList;

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        // The list object itself is stored, so changes made to it before sending show up in the
        // map.
        map.put("userInfoIdList", userInfoIdList);
        return map;
    }

    @Override
    public String getMethod() {
        return "insertUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }
}
