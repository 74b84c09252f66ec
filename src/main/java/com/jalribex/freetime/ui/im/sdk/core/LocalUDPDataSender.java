package com.jalribex.freetime.ui.im.sdk.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalribex.freetime.ui.im.sdk.ClientCoreSDK;
import com.jalribex.freetime.ui.im.sdk.conf.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Sends this client's packets to the IM server. The app uses the two AsyncTasks
 * {@link SendLoginDataAsync} and {@link SendCommonDataAsync}, which send off the main thread and
 * report an {@link ErrorCode} on it.
 */
public class LocalUDPDataSender {

    private static final String TAG = LocalUDPDataSender.class.getSimpleName();

    /** How long a message waits for the server's ack (ms). */
    public static final long ACK_TIMEOUT = 5 * 1000;

    /** Fingerprint of each message in flight -> where its server answer is put. */
    private static final Map<String, BlockingQueue<Integer>> waitingAnswers =
            new ConcurrentHashMap<String, BlockingQueue<Integer>>();

    private LocalUDPDataSender() {
    }

    /** Sends the login; the server's answer comes to the ChatBaseEvent. Blocking. */
    static int sendLogin(String loginUserId, String loginToken) {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        if (!sdk.isInitialized()) {
            return ErrorCode.NOT_INITIALIZED;
        }
        sdk.setCurrentLoginUserId(loginUserId);
        try {
            DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
            return send(socket, Protocol.login(loginUserId, loginToken));
        } catch (IOException e) {
            Log.w(TAG, "cannot open the IM socket: " + e);
            return ErrorCode.SEND_FAILED;
        } catch (JSONException e) {
            return ErrorCode.SEND_FAILED;
        }
    }

    /**
     * Sends a message to a user and waits for the server's answer: {@link ErrorCode#OK} once the
     * server has taken it. Blocking.
     */
    static int sendCommonData(String dataContent, String toUserId, int typeu) {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        if (!sdk.isInitialized()) {
            return ErrorCode.NOT_INITIALIZED;
        }
        String from = sdk.getCurrentLoginUserId();
        DatagramSocket socket = LocalUDPSocketProvider.getInstance().getOpenedSocket();
        if (from == null || socket == null) {
            return ErrorCode.NOT_LOGGED_IN;
        }
        String fingerPrint = UUID.randomUUID().toString();
        BlockingQueue<Integer> answer = new ArrayBlockingQueue<Integer>(1);
        waitingAnswers.put(fingerPrint, answer);
        try {
            int code = send(socket, Protocol.message(from, toUserId, dataContent, typeu, fingerPrint));
            if (code != ErrorCode.OK) {
                return code;
            }
            Integer answered = answer.poll(ACK_TIMEOUT, TimeUnit.MILLISECONDS);
            return answered != null ? answered : ErrorCode.NO_ACK;
        } catch (JSONException e) {
            return ErrorCode.SEND_FAILED;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ErrorCode.NO_ACK;
        } finally {
            waitingAnswers.remove(fingerPrint);
        }
    }

    /** Tells the server that the logged-in user is still here. */
    static void sendKeepAlive() {
        String from = ClientCoreSDK.getInstance().getCurrentLoginUserId();
        DatagramSocket socket = LocalUDPSocketProvider.getInstance().getOpenedSocket();
        if (from != null && socket != null) {
            try {
                send(socket, Protocol.keepAlive(from));
            } catch (JSONException e) {
                Log.w(TAG, "keep-alive not sent: " + e);
            }
        }
    }

    /** Logs the user out over the given (detached) socket. Blocking. */
    public static void sendLogout(DatagramSocket socket, String from) {
        try {
            send(socket, Protocol.logout(from));
        } catch (JSONException e) {
            Log.w(TAG, "logout not sent: " + e);
        }
    }

    /** The server answered the message with this fingerprint. */
    static void onServerAnswer(String fingerPrint, int code) {
        BlockingQueue<Integer> answer = waitingAnswers.get(fingerPrint);
        if (answer != null) {
            answer.offer(code);
        }
    }

    private static int send(DatagramSocket socket, JSONObject packet) {
        byte[] data = Protocol.toBytes(packet);
        try {
            socket.send(new DatagramPacket(data, data.length));
            return ErrorCode.OK;
        } catch (IOException e) {
            Log.w(TAG, packet.optString("type") + " not sent: " + e);
            return ErrorCode.SEND_FAILED;
        }
    }

    /**
     * Logs a user in to the IM server off the main thread; {@link #fireAfterSendLogin} gets
     * whether the login was sent, the ChatBaseEvent later gets the server's answer.
     */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {

        private final String loginUserId;
        private final String loginToken;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return sendLogin(loginUserId, loginToken);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        /** Called on the main thread with {@link ErrorCode#OK} when the login was sent. */
        protected void fireAfterSendLogin(int code) {
            if (code != ErrorCode.OK) {
                Log.w(TAG, "login not sent, code " + code);
            }
        }
    }

    /**
     * Sends one message to a user off the main thread; onPostExecute gets {@link ErrorCode#OK}
     * once the server has taken it, or the error code.
     */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {

        /** The app sets no message type of its own. */
        private static final int NO_TYPEU = -1;

        private final String dataContent;
        private final String toUserId;

        public SendCommonDataAsync(Context context, String dataContent, String toUserId) {
            this.dataContent = dataContent;
            this.toUserId = toUserId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return sendCommonData(dataContent, toUserId, NO_TYPEU);
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (code != ErrorCode.OK) {
                Log.w(TAG, "message not sent, code " + code);
            }
        }
    }
}
