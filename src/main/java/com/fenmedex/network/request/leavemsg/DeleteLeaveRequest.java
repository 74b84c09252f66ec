/*
 * Request that deletes a remark: the annotation path fixes the action name, and the caller fills
 * in remarkId before the request is sent.
 */
package com.fenmedex.network.request.leavemsg;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 删除留言
 */

@RequestConfig(path = "skill.do?act=delete_remark")
public class DeleteLeaveRequest extends BaseRequest {


    /**
     * remark_id 留言id
     */

    public String remarkId;


    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }


    /**
     * The Context goes straight to BaseRequest, and remarkId stays null until setRemarkId is
     * called.
     */
    public DeleteLeaveRequest(Context context) {
        super(context);
    }
}
