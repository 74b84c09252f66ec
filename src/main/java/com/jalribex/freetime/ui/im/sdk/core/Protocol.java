package com.jalribex.freetime.ui.im.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The packets between this client and the IM server: one UTF-8 JSON object per UDP datagram,
 * told apart by its "type".
 * <pre>
 * client -&gt; server  login     {userId, token}            answered by loginReply {code, userId}
 *                   keepAlive {from}                     answered only by an error when unknown
 *                   message   {from, to, content, typeu, fp}  answered by ack {fp, delivered} or error
 *                   logout    {from}
 * server -&gt; client  message   {from, to, content, typeu, fp}  (a message relayed to its addressee)
 *                   error     {code, msg[, fp]}
 * </pre>
 */
public class Protocol {

    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_LOGIN_REPLY = "loginReply";
    public static final String TYPE_KEEP_ALIVE = "keepAlive";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_ACK = "ack";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_LOGOUT = "logout";

    /** Largest datagram either side sends. */
    public static final int MAX_PACKET = 65507;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    static JSONObject login(String userId, String token) throws JSONException {
        return packet(TYPE_LOGIN).put("userId", userId).put("token", token);
    }

    static JSONObject keepAlive(String from) throws JSONException {
        return packet(TYPE_KEEP_ALIVE).put("from", from);
    }

    static JSONObject message(String from, String to, String content, int typeu, String fingerPrint)
            throws JSONException {
        return packet(TYPE_MESSAGE).put("from", from).put("to", to).put("content", content)
                .put("typeu", typeu).put("fp", fingerPrint);
    }

    static JSONObject logout(String from) throws JSONException {
        return packet(TYPE_LOGOUT).put("from", from);
    }

    static byte[] toBytes(JSONObject packet) {
        return packet.toString().getBytes(UTF8);
    }

    /** Reads a received datagram; throws JSONException when it is not a packet. */
    static JSONObject parse(byte[] data, int offset, int length) throws JSONException {
        JSONObject packet = new JSONObject(new String(data, offset, length, UTF8));
        if (!packet.has("type")) {
            throw new JSONException("no type");
        }
        return packet;
    }

    private static JSONObject packet(String type) throws JSONException {
        return new JSONObject().put("type", type);
    }
}
