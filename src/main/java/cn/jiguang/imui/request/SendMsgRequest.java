package cn.jiguang.imui.request;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Opens (or finds) the chat between userId and toId; the reply carries its chatId.
 */
@RequestConfig(path = "userchat.do")
public class SendMsgRequest extends BaseRequest {
    private String act = "userchat_add";
    public String toId;
    public String userId;

    public SendMsgRequest(Context context) {
        super(context);
    }
}
