/*
 * Runs one daemon reader thread per socket, which loops on receive until that socket is closed,
 * parses each datagram into a JSON packet and dispatches it by its "type". Login replies start the
 * keep-alive on success and go to the ChatBaseEvent. Relayed messages and errors go to the
 * ChatTransDataEvent. Acks, and errors that carry a fingerprint, wake the sender waiting in
 * LocalUDPDataSender. Listener calls are posted through ClientCoreSDK.runOnMainThread, and the
 * listener is read only when the task runs, so one cleared by release in between gets nothing.
 */
package com.jalribex.freetime.ui.im.sdk.core;

import android.util.Log;

import com.jalribex.freetime.ui.im.sdk.ClientCoreSDK;
import com.jalribex.freetime.ui.im.sdk.conf.ErrorCode;
import com.jalribex.freetime.ui.im.sdk.event.ChatBaseEvent;
import com.jalribex.freetime.ui.im.sdk.event.ChatTransDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Reads the packets of the IM server on a background thread and hands them to the listeners of
 * {@link ClientCoreSDK} on the main thread.
 */
public class LocalUDPDataReceiver {

    private static final String TAG = LocalUDPDataReceiver.class.getSimpleName();

    private static final LocalUDPDataReceiver instance = new LocalUDPDataReceiver();

    public static LocalUDPDataReceiver getInstance() {
        return instance;
    }

    private LocalUDPDataReceiver() {
    }

    /** Starts a reader thread for the socket; it ends when the socket is closed. */
    void startup(final DatagramSocket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(socket);
            }
        }, "im-udp-receiver");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(DatagramSocket socket) {
        // One buffer is shared by every receive; parse copies its bytes into a String before the
        // next receive overwrites them.
        byte[] buffer = new byte[Protocol.MAX_PACKET];
        // Only a closed socket ends this loop, for example when release's logout thread closes the
        // detached socket; detach alone leaves the reader running.
        while (!socket.isClosed()) {
            // A new DatagramPacket each turn because receive shrinks a packet's length to the
            // datagram just read; a reused one would cap later reads at that size.
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (IOException e) {
                // A closed socket ends the reader; anything else (e.g. the server port is not
                // open yet) is only logged.
                if (!socket.isClosed()) {
                    Log.w(TAG, "receive failed: " + e);
                }
                // Going back to the loop test lets a socket closed during receive end the thread.
                continue;
            }
            try {
                // Protocol.parse throws JSONException both for text that is not JSON and for an
                // object without "type", so both are dropped here.
                handle(Protocol.parse(datagram.getData(), datagram.getOffset(), datagram.getLength()));
            } catch (JSONException e) {
                Log.w(TAG, "dropped a packet that is not JSON: " + e.getMessage());
            }
        }
    }

    private void handle(final JSONObject packet) {
        String type = packet.optString("type");
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        if (Protocol.TYPE_LOGIN_REPLY.equals(type)) {
            // A missing or non-numeric code counts as SERVER_BAD_PACKET, so a malformed reply is
            // never read as success.
            final int code = packet.optInt("code", ErrorCode.SERVER_BAD_PACKET);
            if (code == ErrorCode.OK) {
                // The keep-alive starts on this reader thread without waiting for the main thread;
                // start does nothing when already running, so repeated OK replies add no threads.
                KeepAliveDaemon.getInstance().start();
            }
            sdk.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ChatBaseEvent event = sdk.getChatBaseEvent();
                    if (event != null) {
                        event.onLoginMessage(code);
                    }
                }
            });
        } else if (Protocol.TYPE_MESSAGE.equals(type)) {
            sdk.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ChatTransDataEvent event = sdk.getChatTransDataEvent();
                    if (event != null) {
                        // Missing fields arrive as "" and a missing typeu as -1, the value the
                        // sender uses for no type.
                        event.onTransBuffer(packet.optString("fp"), packet.optString("from"),
                                packet.optString("content"), packet.optInt("typeu", -1));
                    }
                }
            });
        } else if (Protocol.TYPE_ACK.equals(type)) {
            // Wakes sendCommonData with OK; an ack whose fingerprint no longer waits (timed out)
            // finds no queue and is ignored.
            LocalUDPDataSender.onServerAnswer(packet.optString("fp"), ErrorCode.OK);
        } else if (Protocol.TYPE_ERROR.equals(type)) {
            final int code = packet.optInt("code", ErrorCode.SERVER_BAD_PACKET);
            final String msg = packet.optString("msg");
            // The server's code becomes the waiting sender's result; the same error still goes to
            // the listener below.
            if (packet.has("fp")) {
                LocalUDPDataSender.onServerAnswer(packet.optString("fp"), code);
            }
            sdk.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ChatTransDataEvent event = sdk.getChatTransDataEvent();
                    if (event != null) {
                        event.onErrorResponse(code, msg);
                    }
                }
            });
        } else {
            Log.w(TAG, "dropped a packet of unknown type " + type);
        }
    }
}
