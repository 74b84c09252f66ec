/*
 * Response holding a totalUnMsgNum count and the list of ConversationBean entries.
 */
package cn.jiguang.imui.response;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class ConversationResponse extends BaseResponse {

    public int totalUnMsgNum;
    public ArrayList<ConversationBean> list;
}
