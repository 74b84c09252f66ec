/* Stand-in for the MSA OAID SDK library part (com.bun.miitmdid, not served): device not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's direct entry (com.bun.miitmdid, library part, not served); like
 * MdidSdkHelper it reports every device as unsupported and never calls the listener.
 */
public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
