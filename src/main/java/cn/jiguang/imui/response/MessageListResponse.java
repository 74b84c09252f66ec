/*
 * Response that pairs a UserInfoBean with the list of MessageListBean messages.
 */
package cn.jiguang.imui.response;

import com.fenmedex.network.request.user.UserInfoBean;
import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class MessageListResponse extends BaseResponse {

    public UserInfoBean userInfo;
    public ArrayList<MessageListBean> msgList;
}
