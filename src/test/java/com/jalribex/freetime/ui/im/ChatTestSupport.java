package com.jalribex.freetime.ui.im;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.im.ImServer;
import stubs.server.BackendServer;
import stubs.server.ChatActs;
import testsupport.Backend;

/** The backend and the IM server (keeping its messages as history) for the chat tests; a second user over plain UDP. */
public final class ChatTestSupport {
    private static ImServer im;
    public static final ObjectMapper JSON = new ObjectMapper();

    private ChatTestSupport() {
    }

    public static synchronized ImServer im() {
        BackendServer backend = Backend.server();
        if (im == null) {
            im = new ImServer(ImServer.PORT);
            im.setMessageSink(ChatActs.history(backend));
            try {
                im.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return im;
    }

    /**
     * Logs the app in as the user, as LoginActivity stores it. The IM log-in's guard against a second
     * log-in within three seconds is reset, since each test starts the app anew.
     */
    public static void logIn(int userId, String nickname) {
        com.jalribex.freetime.utils.UserUtils.lastTime = 0;
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, String.valueOf(userId));
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, nickname);
    }

    /** Points the app's OSS uploads at the server's app_param, as the main screen does at start. */
    @SuppressWarnings("unchecked")
    public static void ossFromAppParam() {
        Map<String, Object> oss = (Map<String, Object>) Backend.server().store.by("settings", "name", "ossParam").get("value");
        com.fenmedex.network.URL.endpoint = String.valueOf(oss.get("endPoint"));
        com.fenmedex.network.URL.accessId = String.valueOf(oss.get("accessId"));
        com.fenmedex.network.URL.accesskey = String.valueOf(oss.get("accesskey"));
    }

    /** A new user row; the store gives it the next free id. */
    public static int newUser(String nickname) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("password", "123456");
        user.put("nickname", nickname);
        user.put("faceimage", "");
        int id = ((Number) Backend.server().store.insert("users", user).get("id")).intValue();
        user.put("username", "139" + (10000000 + id));
        return id;
    }

    /** A follows row: userId follows toId (a friend of userId, a fan of toId). */
    public static Map<String, Object> follow(int userId, int toId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", String.valueOf(userId));
        row.put("toId", String.valueOf(toId));
        return Backend.server().store.insert("follows", row);
    }

    /** Taps the confirm key (tv_confirm) of the dialog on show. */
    public static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.jalribex.freetime.R.id.tv_confirm).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing the text in the latest dialog. */
    public static void tapInDialog(String text) {
        android.view.View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.jalribex.freetime.ui.FeedTestUsers.withText(root, text).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends android.view.View> T firstOf(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The chat of two users as the server keeps it (made when missing). */
    public static int chatOf(int a, int b) {
        Map<String, Object> chat = Backend.server().store.first("chats",
                r -> r.get("users").toString().equals(Arrays.asList(a, b).toString())
                        || r.get("users").toString().equals(Arrays.asList(b, a).toString()));
        if (chat == null) {
            chat = new LinkedHashMap<>();
            chat.put("users", new ArrayList<>(Arrays.asList(a, b)));
            Backend.server().store.insert("chats", chat);
        }
        return ((Number) chat.get("id")).intValue();
    }

    /** Another user's phone: logs in to the IM server over UDP and sends the app's message JSON. */
    public static class Peer implements AutoCloseable {
        final DatagramSocket socket;
        final String userId;
        /** What the server sent this user, read by a background thread. */
        final java.util.concurrent.BlockingQueue<Map<String, Object>> received = new java.util.concurrent.LinkedBlockingQueue<>();

        public Peer(int userId) throws IOException {
            im();
            this.userId = String.valueOf(userId);
            socket = new DatagramSocket();
            socket.connect(new InetSocketAddress("127.0.0.1", ImServer.PORT));
            Thread reader = new Thread(this::read, "peer-" + userId);
            reader.setDaemon(true);
            reader.start();
            send(map("type", "login", "userId", this.userId, "token", this.userId));
            take("loginReply");
        }

        @SuppressWarnings("unchecked")
        private void read() {
            byte[] buf = new byte[65507];
            while (!socket.isClosed()) {
                DatagramPacket d = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(d);
                    received.add(JSON.readValue(new String(buf, 0, d.getLength(), StandardCharsets.UTF_8), Map.class));
                } catch (IOException e) {
                    return;
                }
            }
        }

        /** Sends a text (contentType 0) or picture (1) message of the chat to the user. */
        public void sendMsg(int to, int chatId, String content, int contentType) throws IOException {
            String body = JSON.writeValueAsString(map("nettyMessageUser", map("userInfoId", Integer.valueOf(userId),
                    "nickName", "peer" + userId, "faceImage", ""), "messageType", 0, "messageContent", content,
                    "messageDate", "2026-01-01 10:00:00", "messageChatId", chatId, "expandData", null,
                    "messageContentType", contentType));
            send(map("type", "message", "from", userId, "to", String.valueOf(to), "content", body, "typeu", -1,
                    "fp", "fp-" + System.nanoTime()));
            take("ack");
        }

        /** Waits (running the app's main looper) for the next packet of the type the server passes to this user. */
        public Map<String, Object> next(String type) {
            Object[] found = new Object[1];
            Backend.await(() -> {
                for (Map<String, Object> p; (p = received.poll()) != null; ) {
                    if (type.equals(p.get("type"))) {
                        found[0] = p;
                        return true;
                    }
                }
                return false;
            });
            @SuppressWarnings("unchecked")
            Map<String, Object> packet = (Map<String, Object>) found[0];
            return packet;
        }

        /** The next packet of the type, without the looper (for the server's direct answers). */
        private Map<String, Object> take(String type) {
            try {
                for (Map<String, Object> p; (p = received.poll(10, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
                    if (type.equals(p.get("type"))) {
                        return p;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new AssertionError("no " + type + " from the IM server");
        }

        void send(Map<String, Object> packet) throws IOException {
            byte[] data = JSON.writeValueAsBytes(packet);
            socket.send(new DatagramPacket(data, data.length));
        }

        @Override
        public void close() throws IOException {
            send(map("type", "logout", "from", userId));
            socket.close();
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
