/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IM's callback interfaces (io.rong.imlib, not served).
 */
public interface IRongCallback {

    /** Result of RongIM.sendMessage: attached to the local store, then sent or failed. */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
