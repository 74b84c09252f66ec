/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for RongCloud's audio/video call kit (io.rong.callkit, not served). The call service
 * needs a connected RongCloud client, which this build never has, so no call starts.
 */
public class RongCallKit {

    private static final String TAG = "RongCallKit";

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.w(TAG, "RongCloud is not connected; " + mediaType + " call to " + targetId + " not started");
    }

    public enum CallMediaType {
        CALL_MEDIA_TYPE_VIDEO
    }
}
