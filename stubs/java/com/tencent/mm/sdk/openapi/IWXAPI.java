/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served): WeChat Pay, never paid. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk, libammsdk, not served).
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat cannot be reached. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it could not be sent. */
    boolean sendReq(PayReq req);
}
