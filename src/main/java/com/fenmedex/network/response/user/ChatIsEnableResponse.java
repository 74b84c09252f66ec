/*
 * Carries one int flag, isChat, whose sample value is 1; it reads 0 when never set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

public class ChatIsEnableResponse extends BaseResponse {


    /**
     * isChat : 1
     */

    private int isChat;

    public int getIsChat() {
        return isChat;
    }

    public void setIsChat(int isChat) {
        this.isChat = isChat;
    }
}
