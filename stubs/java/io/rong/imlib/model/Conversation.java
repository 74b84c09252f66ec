/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's conversation model (io.rong.imlib, not served): the top flag, the
 * notification status and the two enums the app names. The stand-in client never holds a
 * conversation, so none is handed out; the type exists for the legacy Rong screens.
 */
public class Conversation {

    private boolean top;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    /** Kind of conversation; getName() is the lower-case name used in URIs and intent extras. */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Whether new messages of a conversation raise a notification. */
    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0),
        NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
