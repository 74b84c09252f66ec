package com.jalribex.freetime.wxapi;

/**
 * The app's WeChat Open Platform registration (placeholders: no real app is registered here).
 */
public class WXConstant {
    public static final String APP_ID = "WECHAT_APP_ID";
    /** Used by WXEntryActivity to turn a sign-in code into an access token. */
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
