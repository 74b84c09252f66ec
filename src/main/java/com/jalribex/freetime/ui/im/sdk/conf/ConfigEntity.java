package com.jalribex.freetime.ui.im.sdk.conf;

/**
 * Where the IM server is: set by the app before the SDK starts.
 */
public class ConfigEntity {

    /** Host name or address of the IM server. */
    public static String serverHost;

    /** UDP port of the IM server. */
    public static int serverUDPPort;
}
