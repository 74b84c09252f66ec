/*
 * List request sent to the path given in its RequestConfig annotation. It carries an act value
 * that defaults to "userchat_list" and a userId, both exposed through getters and setters instead
 * of a getMap override.
 */
package cn.jiguang.imui.request;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "userchat.do")
public class GetConversationListRequest extends BaseListRequest {
    public GetConversationListRequest(Context context) {
        super(context);
    }
    /**
     * Holds its default unless setAct replaces it.
     */
    public String act = "userchat_list";
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
