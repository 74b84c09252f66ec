/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served): WeChat Pay, never paid. */
package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK's payment request (com.tencent.mm.sdk, libammsdk, not served):
 * the prepay order fields the server signs and the app hands to WeChat.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
