/* Stand-in for the MSA OAID SDK library part (com.bun.miitmdid, not served): device not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's helper entry (com.bun.miitmdid, library part, not served). The
 * SDK's native id providers are not part of this build, so every device is unsupported: InitSdk
 * returns the "device not supported" code 1008612 and never calls the listener.
 */
public class MdidSdkHelper {

    /** Init result: this device is not supported. */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
