/* Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served): never an update. */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served). The Baidu update
 * service is not rebuilt here, so every check finds no update: no dialog is shown and the
 * callback's onCheckComplete() runs on the main thread.
 */
public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }
}
