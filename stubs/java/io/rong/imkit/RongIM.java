/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM kit facade (io.rong.imkit, not served). The RongCloud service and
 * its chat screens are not rebuilt here, so the kit is never connected: the connection status is
 * DISCONNECTED, there are no conversations (getConversation answers null), every call that needs
 * the server reports RongIMClient.ErrorCode.IPC_DISCONNECT on the main thread, and the kit's own
 * screens (conversation, sub-conversation list) do not open.
 */
public class RongIM {

    private static final String TAG = "RongIM";

    private static RongIM instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    /** Sets up RongContext; called once from the Application. Nothing connects afterwards. */
    public static void init(Context context) {
        RongContext.init(context);
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public RongIMClient.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /** Nothing to disconnect: the kit never connects. */
    public void disconnect() {
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    /** The kit's conversation screen is not part of this build, so nothing opens. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Log.w(TAG, "RongCloud chat is not available; conversation with " + targetId + " not opened");
    }

    /** The kit's sub-conversation list screen is not part of this build, so nothing opens. */
    public void startSubConversationList(Context context, Conversation.ConversationType type) {
        Log.w(TAG, "RongCloud chat is not available; " + type.getName() + " list not opened");
    }

    /** No conversation is stored, so the answer is null. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        fail(callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        fail(callback);
    }

    /** Nothing is stored locally, so there is nothing to remove. */
    public void removeConversation(Conversation.ConversationType type, String targetId) {
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        fail(callback);
    }

    /** No discussion is cached, so there is nothing to refresh. */
    public void refreshDiscussionCache(Discussion discussion) {
    }

    public void quitDiscussion(String discussionId, final RongIMClient.OperationCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message, RongIMClient.ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    private void fail(final RongIMClient.ResultCallback<?> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
            }
        });
    }
}
