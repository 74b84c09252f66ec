package com.jalribex.freetime.ui.im.sdk.event;

/**
 * Receives the outcome of the login to the IM server, on the main thread.
 */
public interface ChatBaseEvent {

    /**
     * The IM server answered the login: code 0 is success, any other value is an
     * {@link com.jalribex.freetime.ui.im.sdk.conf.ErrorCode}.
     */
    void onLoginMessage(int code);
}
