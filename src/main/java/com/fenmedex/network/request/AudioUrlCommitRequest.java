/*
 * Unsigned request for the item_edit action under user.do that carries a user id and a voice URL,
 * and gets its shared headers and host from BaseRequest and GetDataRequest.
 */
package com.fenmedex.network.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do?act=item_edit")
public class AudioUrlCommitRequest extends BaseRequest {

    /**
     * 用户id
     */
    public int user_id;

    /**
     * 方言音频URL
     */
    public String voiceAuthentication;

    /**
     * The context is passed up to GetDataRequest, which reads the app version name from it
     * whenever headers are built.
     */
    public AudioUrlCommitRequest(Context context) {
        super(context);
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVoiceAuthentication() {
        return voiceAuthentication;
    }

    public void setVoiceAuthentication(String voiceAuthentication) {
        this.voiceAuthentication = voiceAuthentication;
    }

}
