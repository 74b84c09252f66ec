/*
 * Report request for a group chat sent to found.do with the action fixed in the path, carrying the
 * group id, reporter id, text and image list in public fields.
 */
package com.fenmedex.network.request.message;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * 群聊举报
 */


@RequestConfig(path = "found.do?act=item_report")
public class GroupReportRequest extends BaseRequest {

    /**
     * found_id 群聊id
     */
    public String foundId;
    /**
     * user_id 当前用户id
     */
    public String userId;
    /**
     * 举报内容
     */
    public String content;

    /**
     * 举报图片  多个用逗号分隔
     */
    public String images;

    public GroupReportRequest(Context context) {
        super(context);
    }
}
