package com.jalribex.freetime.ui.im.sdk;

import android.content.Context;
import android.os.Handler;

import com.jalribex.freetime.ui.im.sdk.core.KeepAliveDaemon;
import com.jalribex.freetime.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.freetime.ui.im.sdk.core.LocalUDPSocketProvider;
import com.jalribex.freetime.ui.im.sdk.event.ChatBaseEvent;
import com.jalribex.freetime.ui.im.sdk.event.ChatTransDataEvent;

import java.net.DatagramSocket;

/**
 * Core of the app's UDP IM client: its state (initialised, who is logged in) and the listeners
 * that get the server's packets on the main thread.
 */
public class ClientCoreSDK {

    private static final ClientCoreSDK instance = new ClientCoreSDK();

    private volatile boolean initialized;
    private volatile Handler mainHandler;
    private volatile String currentLoginUserId;
    private volatile ChatBaseEvent chatBaseEvent;
    private volatile ChatTransDataEvent chatTransDataEvent;

    public static ClientCoreSDK getInstance() {
        return instance;
    }

    private ClientCoreSDK() {
    }

    /** Gets the SDK ready to log in; the listeners are called on the context's main thread. */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        mainHandler = new Handler(context.getMainLooper());
        initialized = true;
    }

    /**
     * Logs the current user out, closes the socket and forgets the user and the listeners; the SDK
     * must be initialised again before the next login.
     */
    public synchronized void release() {
        KeepAliveDaemon.getInstance().stop();
        final String loginUserId = currentLoginUserId;
        final DatagramSocket socket = LocalUDPSocketProvider.getInstance().detach();
        if (socket != null) {
            // The logout is network I/O, so it may not run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (loginUserId != null) {
                        LocalUDPDataSender.sendLogout(socket, loginUserId);
                    }
                    socket.close();
                }
            }, "im-logout").start();
        }
        currentLoginUserId = null;
        chatBaseEvent = null;
        chatTransDataEvent = null;
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Runs the task on the main thread (after init). */
    public void runOnMainThread(Runnable task) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(task);
        }
    }

    public String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    /** The listener of incoming messages and server errors (the screen on show sets itself). */
    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }
}
