/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM client (io.rong.imlib, not served). The RongCloud service is not
 * rebuilt here, so this client is never connected: its connection status is DISCONNECTED and
 * every call that needs the server reports ErrorCode.IPC_DISCONNECT to its callback, on the main
 * thread as the SDK does. Chat in this app runs over its own IM (ui.im.sdk) instead.
 */
public class RongIMClient {

    private static RongIMClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** Always DISCONNECTED: nothing connects this client. */
    public ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatus.DISCONNECTED;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            ResultCallback<Message> resultCallback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No message id is assigned because nothing was stored.
                    callback.onError(null, ErrorCode.IPC_DISCONNECT);
                }
            });
        }
        fail(resultCallback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        fail(callback);
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        fail(callback);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        fail(callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        fail(callback);
    }

    public void setDiscussionInviteStatus(String discussionId, DiscussionInviteStatus status, OperationCallback callback) {
        fail(callback);
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        fail(callback);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        fail(callback);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        fail(callback);
    }

    private void fail(final ResultCallback<?> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    private void fail(final OperationCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    /** Connection state; getValue() 2 is DISCONNECTED, which callers answer by logging in. */
    public enum ConnectionStatus {
        DISCONNECTED(2);

        private final int value;

        ConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Failure reason handed to callbacks; the stand-in only ever reports that it is not connected. */
    public enum ErrorCode {
        IPC_DISCONNECT
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST,
        NOT_IN_BLACK_LIST
    }

    public enum DiscussionInviteStatus {
        OPENED,
        CLOSED
    }

    /** Callback of a call that yields a value. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Callback of a call that yields nothing but success or failure. */
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** Callback of RongIMClient.sendMessage, keyed by the local message id. */
    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
