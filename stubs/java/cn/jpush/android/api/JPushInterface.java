/* Stand-in for the JPush Android SDK (cn.jpush.android.api, not served): no push service. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush (Jiguang push) Android SDK entry point (cn.jpush.android.api, not
 * served; io.github.jpush:jiguang-sdk on Maven Central is the server-side SDK and lacks it). The
 * push service is not rebuilt here: init() registers nothing and no push is ever delivered.
 */
public class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean debugMode;

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "push service not available; init does nothing");
        }
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Asks the push service to address this device by alias; with no push service nothing is sent. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (debugMode) {
            Log.d(TAG, "push service not available; alias " + alias + " (" + sequence + ") not set");
        }
    }
}
