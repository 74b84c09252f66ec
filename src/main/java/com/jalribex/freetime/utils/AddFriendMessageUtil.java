/*
 * Sends a GET request that tells the server to send a friend message from the stored member id to
 * a target id. Both listener bodies are empty, so the reply and any error are ignored.
 */
package com.jalribex.freetime.utils;

import android.content.Context;

import com.fenmedex.network.request.SendMessageRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

public class AddFriendMessageUtil {
    public static void sendMessageRequest(Context context,String toId){
        SendMessageRequest sendMessageRequest = new SendMessageRequest(context);
        // Both ids must be decimal integer strings. Integer.parseInt throws NumberFormatException
        // on an empty or non-numeric value before any request goes out.
        sendMessageRequest.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        sendMessageRequest.setToId(Integer.parseInt(toId));

        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {

                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {

                    }
                }).requestByGet(sendMessageRequest);
    }
}
