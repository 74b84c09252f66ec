package com.jalribex.freetime.ui.im;

import android.content.Context;
import android.util.Log;

import com.jalribex.freetime.ui.im.sdk.ClientCoreSDK;
import com.jalribex.freetime.ui.im.sdk.conf.ConfigEntity;
import com.jalribex.freetime.ui.im.sdk.event.ChatBaseEvent;

import java.util.Observer;

/**
 * The app's IM client manager: points the UDP IM SDK at the app's IM server and holds the app's
 * login listener.
 */
public class IMClientManager {

    private static final String TAG = IMClientManager.class.getSimpleName();

    /** The app's IM server (stubs/hosts maps the name to this machine). */
    private static final String SERVER_HOST = "im.app.example";
    private static final int SERVER_UDP_PORT = 7901;

    private static IMClientManager instance;

    private final Context context;
    private final BaseEventListener baseEventListener = new BaseEventListener();
    private boolean init;

    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager(context.getApplicationContext());
        }
        return instance;
    }

    private IMClientManager(Context context) {
        this.context = context;
    }

    /** Starts the SDK for a login (again after each {@link #release}). */
    public synchronized void initMobileIMSDK() {
        if (init) {
            return;
        }
        ConfigEntity.serverHost = SERVER_HOST;
        ConfigEntity.serverUDPPort = SERVER_UDP_PORT;
        ClientCoreSDK.getInstance().init(context);
        ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
        init = true;
    }

    /** Logs out and stops the SDK. */
    public synchronized void release() {
        ClientCoreSDK.getInstance().release();
        init = false;
    }

    public BaseEventListener getBaseEventListener() {
        return baseEventListener;
    }

    /** Passes the server's answer to a login on to the app's observer (arg: the Integer code). */
    public static class BaseEventListener implements ChatBaseEvent {

        private Observer loginOkForLaunchObserver;

        public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
            this.loginOkForLaunchObserver = loginOkForLaunchObserver;
        }

        @Override
        public void onLoginMessage(int code) {
            Log.d(TAG, "IM login answered, code " + code);
            if (loginOkForLaunchObserver != null) {
                loginOkForLaunchObserver.update(null, code);
            }
        }
    }
}
