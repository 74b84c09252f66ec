/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Stand-in for RongCloud's push notification payload (io.rong.push.notification, not served):
 * the conversation type and the sender of the message the notification announces.
 */
public class PushNotificationMessage {

    private RongPushClient.ConversationType conversationType;
    private String senderId;
    private String senderName;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String senderId, String senderName) {
        this.conversationType = conversationType;
        this.senderId = senderId;
        this.senderName = senderName;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
