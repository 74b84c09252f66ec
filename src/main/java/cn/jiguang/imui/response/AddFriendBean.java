/*
 * Response that adds a string chatId to the BaseResponse fields, with a plain getter and setter.
 */
package cn.jiguang.imui.response;

import com.fenmedex.network.response.BaseResponse;

public class AddFriendBean extends BaseResponse {

    public String chatId;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
