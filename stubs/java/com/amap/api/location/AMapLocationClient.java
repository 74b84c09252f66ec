/* Stand-in for the AMap location SDK (com.amap.api.location, not served): never a fix. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap (Gaode) location client (com.amap.api.location, not served). The AMap
 * location service is not rebuilt here, so there is never a fix: each startLocation() delivers
 * one AMapLocation with a non-zero error code to the listener, on the main thread, unless
 * stopLocation() comes first.
 */
public class AMapLocationClient {

    /** Non-zero: no fix could be had. */
    private static final int ERROR_NO_FIX = 13;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliverNoFix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(ERROR_NO_FIX,
                        "location failed: the AMap location service is not available"));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** There is never a fix, so the options change nothing. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        mainHandler.post(deliverNoFix);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliverNoFix);
    }

    /** Stops any pending delivery and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
