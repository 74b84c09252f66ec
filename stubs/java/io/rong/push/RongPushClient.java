/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.push;

/**
 * Stand-in for RongCloud's push client (io.rong.push, not served): the conversation types a push
 * notification can belong to. getName() is the lower-case type name.
 */
public class RongPushClient {

    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
