/*
 * Stand-in for the app's IM server, which is not available here: the UDP server at
 * im.app.example:7901 (stubs/hosts maps the name to this machine) that the app's own IM client
 * (com.jalribex.freetime.ui.im.sdk) talks to. It logs users in, keeps who is online at which
 * address, relays each message to its addressee when online and answers the sender with an ack.
 * Packets are one UTF-8 JSON object per datagram, told apart by "type":
 *   client -> server: login {userId, token} -> loginReply {code, userId}
 *                     keepAlive {from}      -> (an error only when the address is not logged in)
 *                     message {from, to, content, typeu, fp} -> ack {fp, delivered} or error
 *                     logout {from}
 *   server -> client: message {from, to, content, typeu, fp}, error {code, msg[, fp]}
 * Run on its own: java -cp <jackson jars>:<classes> stubs.im.ImServer [port]   (default 7901)
 */
package stubs.im;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImServer {

    public static final int PORT = 7901;

    /** A user counts as offline when nothing came from them for this long (three keep-alives and a bit). */
    static final long ONLINE_TIMEOUT = 100 * 1000;

    static final int OK = 0;
    static final int NOT_LOGGED_IN = 301;
    static final int BAD_LOGIN = 302;
    static final int BAD_PACKET = 303;

    private static final int MAX_PACKET = 65507;
    private static final ObjectMapper JSON = new ObjectMapper();

    /** Gets each message the server has taken, e.g. to keep the chat history. */
    public interface MessageSink {
        void onMessage(String from, String to, String content, boolean delivered);
    }

    /** One logged-in user: where they are and when they were last heard. */
    private static class Session {
        final SocketAddress address;
        volatile long lastSeen;

        Session(SocketAddress address) {
            this.address = address;
            this.lastSeen = System.currentTimeMillis();
        }
    }

    private final int port;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<SocketAddress, String> usersByAddress = new ConcurrentHashMap<>();
    private volatile MessageSink messageSink;
    private DatagramSocket socket;
    private Thread thread;

    public ImServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new ImServer(port).start();
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:port and serves on a background thread. */
    public synchronized void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        final DatagramSocket serving = socket;
        thread = new Thread(() -> serve(serving), "im-server");
        thread.setDaemon(true);
        thread.start();
        log("listening on udp 127.0.0.1:" + port);
    }

    /** Closes the socket and forgets every session. */
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
            thread = null;
        }
        sessions.clear();
        usersByAddress.clear();
        log("stopped");
    }

    public void setMessageSink(MessageSink messageSink) {
        this.messageSink = messageSink;
    }

    /** Whether the user is logged in and was heard within {@link #ONLINE_TIMEOUT}. */
    public boolean isOnline(String userId) {
        Session session = sessions.get(userId);
        return session != null && System.currentTimeMillis() - session.lastSeen <= ONLINE_TIMEOUT;
    }

    private void serve(DatagramSocket serving) {
        byte[] buffer = new byte[MAX_PACKET];
        while (!serving.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                serving.receive(datagram);
            } catch (IOException e) {
                if (!serving.isClosed()) {
                    log("receive failed: " + e);
                }
                continue;
            }
            SocketAddress address = datagram.getSocketAddress();
            Map<String, Object> packet;
            try {
                packet = JSON.readValue(new String(datagram.getData(), datagram.getOffset(),
                        datagram.getLength(), StandardCharsets.UTF_8), Map.class);
            } catch (IOException e) {
                reply(serving, address, error(BAD_PACKET, "not a JSON packet", null));
                continue;
            }
            try {
                handle(serving, address, packet);
            } catch (IOException e) {
                log("reply to " + address + " failed: " + e);
            }
        }
    }

    private void handle(DatagramSocket serving, SocketAddress address, Map<String, Object> packet)
            throws IOException {
        String type = text(packet, "type");
        if ("login".equals(type)) {
            login(serving, address, text(packet, "userId"), text(packet, "token"));
        } else if ("keepAlive".equals(type)) {
            Session session = sessionAt(address);
            if (session != null) {
                session.lastSeen = System.currentTimeMillis();
            } else {
                send(serving, address, error(NOT_LOGGED_IN, "not logged in", null));
            }
        } else if ("message".equals(type)) {
            relay(serving, address, packet);
        } else if ("logout".equals(type)) {
            String userId = usersByAddress.remove(address);
            if (userId != null) {
                // Only the session at this address ends; a newer login elsewhere stays.
                Session session = sessions.get(userId);
                if (session != null && session.address.equals(address)) {
                    sessions.remove(userId);
                }
                log("logout " + userId + " at " + address);
            }
        } else {
            send(serving, address, error(BAD_PACKET, "unknown packet type " + type, null));
        }
    }

    private void login(DatagramSocket serving, SocketAddress address, String userId, String token)
            throws IOException {
        Map<String, Object> answer = packet("loginReply");
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            answer.put("code", BAD_LOGIN);
            log("login refused (no user id or token) at " + address);
        } else {
            String before = usersByAddress.put(address, userId);
            if (before != null && !before.equals(userId)) {
                sessions.remove(before);
            }
            Session old = sessions.put(userId, new Session(address));
            if (old != null && !old.address.equals(address)) {
                usersByAddress.remove(old.address);
            }
            answer.put("code", OK);
            log("login " + userId + " at " + address);
        }
        answer.put("userId", userId);
        send(serving, address, answer);
    }

    private void relay(DatagramSocket serving, SocketAddress address, Map<String, Object> packet)
            throws IOException {
        String fingerPrint = text(packet, "fp");
        Session sender = sessionAt(address);
        String from = usersByAddress.get(address);
        if (sender == null || !from.equals(text(packet, "from"))) {
            send(serving, address, error(NOT_LOGGED_IN, "not logged in", fingerPrint));
            return;
        }
        sender.lastSeen = System.currentTimeMillis();
        String to = text(packet, "to");
        String content = text(packet, "content");
        if (to == null || to.isEmpty() || content == null || fingerPrint == null) {
            send(serving, address, error(BAD_PACKET, "message lacks to, content or fp", fingerPrint));
            return;
        }
        boolean delivered = false;
        if (isOnline(to)) {
            Map<String, Object> message = packet("message");
            message.put("from", from);
            message.put("to", to);
            message.put("content", content);
            message.put("typeu", packet.get("typeu") instanceof Number ? packet.get("typeu") : -1);
            message.put("fp", fingerPrint);
            send(serving, sessions.get(to).address, message);
            delivered = true;
        }
        log("message " + fingerPrint + " " + from + " -> " + to + (delivered ? " delivered" : " (addressee offline)"));
        MessageSink sink = messageSink;
        if (sink != null) {
            sink.onMessage(from, to, content, delivered);
        }
        Map<String, Object> ack = packet("ack");
        ack.put("fp", fingerPrint);
        ack.put("delivered", delivered);
        send(serving, address, ack);
    }

    private Session sessionAt(SocketAddress address) {
        String userId = usersByAddress.get(address);
        Session session = userId != null ? sessions.get(userId) : null;
        return session != null && session.address.equals(address) ? session : null;
    }

    private static Map<String, Object> packet(String type) {
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("type", type);
        return packet;
    }

    private static Map<String, Object> error(int code, String msg, String fingerPrint) {
        Map<String, Object> packet = packet("error");
        packet.put("code", code);
        packet.put("msg", msg);
        if (fingerPrint != null) {
            packet.put("fp", fingerPrint);
        }
        return packet;
    }

    private static String text(Map<String, Object> packet, String key) {
        Object value = packet.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    private static void send(DatagramSocket serving, SocketAddress address, Map<String, Object> packet)
            throws IOException {
        byte[] data = JSON.writeValueAsBytes(packet);
        serving.send(new DatagramPacket(data, data.length, address));
    }

    private static void reply(DatagramSocket serving, SocketAddress address, Map<String, Object> packet) {
        try {
            send(serving, address, packet);
        } catch (IOException e) {
            log("reply to " + address + " failed: " + e);
        }
    }

    private static void log(String line) {
        System.out.println("[im-server] " + line);
    }
}
