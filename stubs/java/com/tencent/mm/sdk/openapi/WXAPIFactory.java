/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served): WeChat Pay, never paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's API factory (com.tencent.mm.sdk, libammsdk, not served).
 * WeChat Pay is not rebuilt here: the handle it makes cannot reach WeChat, so registerApp and
 * sendReq return false and nothing is paid (no payment result ever comes back).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.w("WXAPI", "WeChat Pay is not available; order " + req.prepayId + " not paid");
                return false;
            }
        };
    }
}
