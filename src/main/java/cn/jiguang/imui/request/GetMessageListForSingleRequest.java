package cn.jiguang.imui.request;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * A page of the messages of one chat (chatId) of userId, newest first.
 */
@RequestConfig(path = "userchat.do")
public class GetMessageListForSingleRequest extends BaseListRequest {
    private String act = "message_list";
    private String userId;
    private int chatId;

    public GetMessageListForSingleRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }
}
