/*
 * Part of the backend stand-in (see BackendServer): the app's two ways of storing files.
 * - The picture upload (com.fenmedex.network.URL.PIC_UPLOAD, xianshi/upload.do): a multipart form of
 *   text fields (fileType, id, ...) and "file" parts; the reply is {status:"1", images:[name...]}.
 *   The files are served back under xianshi/files/up/<name>.
 * - The OSS bucket (app_param's ossParam endPoint http://oss.example:8080): the Aliyun OSS SDK PUTs an
 *   object path-style, to http://oss.example:8080/<bucket>/<key>; the app shows it from URL.ossURL + key
 *   (the endpoint taken as the bucket's own domain), so GET serves both /<bucket>/<key> and /<key>.
 * Both are kept in memory.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Uploads {
    /** Where an uploaded picture is served, before its name. */
    public static final String PICTURE_URL = "http://api.app.example:8080/xianshi/files/up/";
    static final String OSS_HOST = "oss.example";

    /** Uploaded pictures by name, and OSS objects by key. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The buckets objects were put into. */
    private final java.util.Set<String> buckets = ConcurrentHashMap.newKeySet();
    private int counter;

    /** xianshi/upload.do: stores each file part under fileType/<time>_<n><ext> and answers the names. */
    void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = BackendServer.readAll(ex.getRequestBody());
        Map<String, Object> reply = new LinkedHashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            reply.put("status", "0");
            reply.put("message", "not multipart");
        } else {
            String boundary = type.substring(b + "boundary=".length()).trim();
            Map<String, String> fields = new LinkedHashMap<>();
            List<byte[]> files = new ArrayList<>();
            List<String> fileNames = new ArrayList<>();
            for (byte[] part : split(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
                int end = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (end < 0) {
                    continue;
                }
                String head = new String(part, 0, end, StandardCharsets.UTF_8);
                int from = end + 4;
                int to = part.length;
                if (to - 2 >= from && part[to - 2] == '\r' && part[to - 1] == '\n') {
                    to -= 2;
                }
                byte[] data = java.util.Arrays.copyOfRange(part, from, to);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(data);
                    fileNames.add(fileName);
                } else if (name != null) {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            String folder = fields.getOrDefault("fileType", "t_image");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String name = folder + "/" + System.currentTimeMillis() + "_" + nextCounter() + extension(fileNames.get(i));
                pictures.put(name, files.get(i));
                names.add(name);
            }
            reply.put("status", files.isEmpty() ? "0" : "1");
            reply.put("images", names);
            BackendServer.log("POST upload.do " + fields + " -> " + names);
        }
        byte[] out = BackendServer.JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** xianshi/files/up/<name>: an uploaded picture; false when there is none by that name. */
    boolean servePicture(HttpExchange ex, String name) throws IOException {
        byte[] data = pictures.get(name);
        if (data == null) {
            return false;
        }
        send(ex, 200, data, "image/png");
        return true;
    }

    /**
     * Requests to host oss.example: PUT /<bucket>/<key> stores the object, GET and HEAD give it back (or
     * the uploaded picture of that name, since the app also files picture names under URL.ossURL).
     */
    void oss(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String key = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (host == null || !host.startsWith(OSS_HOST) || key.isEmpty()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String method = ex.getRequestMethod();
        int slash = key.indexOf('/');
        if ("PUT".equals(method)) {
            if (slash <= 0) {
                send(ex, 400, new byte[0], "text/plain");
                return;
            }
            buckets.add(key.substring(0, slash));
            key = key.substring(slash + 1);
            byte[] data = BackendServer.readAll(ex.getRequestBody());
            objects.put(key, data);
            BackendServer.log("PUT oss " + key + " (" + data.length + " bytes)");
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Integer.toString(nextCounter()));
            send(ex, 200, new byte[0], "text/plain");
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            if (slash > 0 && buckets.contains(key.substring(0, slash))) {
                key = key.substring(slash + 1);
            }
            byte[] data = objects.containsKey(key) ? objects.get(key) : pictures.get(key);
            if (data == null) {
                send(ex, 404, new byte[0], "text/plain");
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                send(ex, 200, "HEAD".equals(method) ? null : data, "application/octet-stream");
            }
        } else {
            send(ex, 405, new byte[0], "text/plain");
        }
    }

    private synchronized int nextCounter() {
        return ++counter;
    }

    private static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (data == null || data.length == 0) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String extension(String fileName) {
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        return dot > slash ? fileName.substring(dot) : "";
    }

    /** The parts between the boundaries, without the CRLF that follows each boundary line. */
    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", x & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
