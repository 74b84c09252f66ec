package com.jalribex.freetime.ui.im.sdk.conf;

/**
 * Result codes of the IM SDK: 0 is success, 2xx are found by this client, 3xx are sent by the server.
 */
public class ErrorCode {

    /** Done (sent and accepted by the server, or logged in). */
    public static final int OK = 0;

    /** The SDK was not initialised (IMClientManager.initMobileIMSDK). */
    public static final int NOT_INITIALIZED = 201;
    /** No user has logged in on this client yet. */
    public static final int NOT_LOGGED_IN = 202;
    /** The packet could not be written to the network. */
    public static final int SEND_FAILED = 203;
    /** The server did not answer in time. */
    public static final int NO_ACK = 204;

    /** Server: the sender of the packet is not logged in. */
    public static final int SERVER_NOT_LOGGED_IN = 301;
    /** Server: the login lacks a user id or token. */
    public static final int SERVER_BAD_LOGIN = 302;
    /** Server: the packet is not one it understands. */
    public static final int SERVER_BAD_PACKET = 303;
}
