/*
 * Builds a report request through the BasicRequest module, method and map contract. The caller
 * sets the public fields first, and getMap then turns them into parameters.
 */
package com.fenmedex.network.request.message;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 群聊举报
 */

public class DoveGroupReportRequest extends BasicRequest {

    /**
     *  举报的sourceId
     */
    public int sourceId;
    /**
     * 当前用户id
     */
    public String userInfoId;
    /**
     * 举报内容
     */
    public String content;
    /**
     * 举报的图片
     */
    public String imageList;

    /**
     * 举报的类型 1:视频,2:晒图,3:私拍,4:借好评 ,5:群聊 ,6:定制摄影信息
     */
    public int sourceType;

    @Override
    public String getModule() {
        return "UserReport";
    }

    @Override
    public String getMethod() {
        return "report";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object,Object> params = new HashMap<>();
        // sourceId and sourceType are ints boxed to Integer, so they are always present and are 0
        // if never assigned.
        params.put("sourceId",sourceId);
        params.put("userInfoId",userInfoId);
        params.put("content",content);
        params.put("sourceType",sourceType);
        // TextUtils.isEmpty is true for both null and "", so imageList is left out of the map
        // entirely unless it holds text.
        if(!TextUtils.isEmpty(imageList)) {
            params.put("imageList", imageList);
        }

        return params;
    }
}
