package com.jalribex.freetime.ui.im.sdk.event;

/**
 * Receives the chat data that the IM server passes on to this client, on the main thread.
 */
public interface ChatTransDataEvent {

    /**
     * A message from another user arrived.
     *
     * @param fingerPrint the sender's unique id of the message
     * @param fromUserId  the sender's user id
     * @param dataContent the message content as the sender sent it
     * @param typeu       the sender's own message type (-1 when it set none)
     */
    void onTransBuffer(String fingerPrint, String fromUserId, String dataContent, int typeu);

    /**
     * The IM server refused a packet of this client (see {@link com.jalribex.freetime.ui.im.sdk.conf.ErrorCode}).
     */
    void onErrorResponse(int errorCode, String errorMsg);
}
