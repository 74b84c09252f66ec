/*
 * Logs at info, debug or error level through android.util.Log; each one-argument form hands its
 * message to the two-argument form with the shared TAG.
 */
package com.fenmedex.utils.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms log under the app's default tag.
 */
public class LogUtil {

    private static final String TAG = "freetime";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
