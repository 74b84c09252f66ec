/*
 * Stand-in for the app's backend servers, which are not available here: the "xianshi" app server
 * (http://api.app.example:8080/xianshi/<part>.do?act=...) and the service backend
 * (http://backend.example:8080/service). stubs/hosts maps those host names to this machine.
 * It answers each path and act that the app calls from an in-memory store seeded from the files of seed/.
 */
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One act of one part, e.g. user.do act=free_info. */
    public interface Act {
        Object handle(Call call) throws Exception;
    }

    /** A group of acts; each is registered on the server by {@link #register}. */
    public interface Acts {
        void register(BackendServer server);
    }

    public static final int PORT = 8080;
    /** Where seed/, files/ and h5/ lie. */
    public static final String ROOT = System.getProperty("stubs.server", "stubs/server");
    static final ObjectMapper JSON = new ObjectMapper();

    public final Store store;
    /** Uploaded pictures and OSS objects (see Uploads). */
    public final Uploads uploads = new Uploads();
    private final Map<String, Act> acts = new HashMap<>();
    private final int port;
    private HttpServer http;

    public BackendServer(int port) {
        this.port = port;
        this.store = Store.seeded();
        // A group that wraps another's act (HunterActs, BankActs: wallet_pay) comes after it.
        for (Acts group : new Acts[]{
                new UserActs(), new AccountActs(), new HomeActs(), new MineActs(), new WalletActs(),
                new FeedActs(), new TopicActs(), new ChatActs(), new ContactActs(), new SkillActs(), new SaleActs(),
                new HunterActs(), new BankActs(), new VideoActs()}) {
            group.register(this);
        }
    }

    public void on(String part, String act, Act handler) {
        acts.put(part + " " + act, handler);
    }

    /** The handler registered so far for an act, or null (a later group may wrap an earlier one's). */
    public Act handler(String part, String act) {
        return acts.get(part + " " + act);
    }

    /** A method of the service backend; the call's params are the request's page "pd" map. */
    public void onService(String module, String method, Act handler) {
        acts.put("service " + module + "." + method, handler);
    }

    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/xianshi/", this::serve);
        http.createContext("/service", this::serveService);
        http.createContext("/", uploads::oss);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on 127.0.0.1:" + port);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/xianshi/".length());
        if (path.equals("upload.do")) {
            uploads.upload(ex);
            return;
        }
        if (path.startsWith("files/up/") && uploads.servePicture(ex, path.substring("files/up/".length()))) {
            return;
        }
        if (path.startsWith("files/") || path.startsWith("h5/")) {
            serveFile(ex, path);
            return;
        }
        Object reply;
        int code = 200;
        try {
            String part = ex.getRequestURI().getPath().substring("/xianshi/".length());
            Call call = new Call(this, ex, part);
            Act act = acts.get(part + " " + call.param("act"));
            if (act == null) {
                code = 404;
                reply = Call.fail(404, "no such act: " + part + " " + call.param("act"));
            } else {
                reply = act.handle(call);
            }
            log(ex.getRequestMethod() + " " + part + " " + call.params + " -> " + JSON.writeValueAsString(reply));
        } catch (Reply r) {
            reply = r.body;
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + JSON.writeValueAsString(reply));
        } catch (Exception e) {
            code = 500;
            reply = Call.fail(500, String.valueOf(e));
            e.printStackTrace();
        }
        byte[] body = JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Pictures and H5 pages: files under stubs/server/. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        java.io.File file = new java.io.File(ROOT, path);
        if (path.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] body = java.nio.file.Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The service backend: a JSON body {"module","method","data":{"page":{"pd":{...}}}}; the reply
     * is {"respCode":"0000","respDesc":…,"respData":"<the act's reply as JSON text>"}.
     */
    private void serveService(HttpExchange ex) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Map<?, ?> body = JSON.readValue(readAll(ex.getRequestBody()), Map.class);
            String key = "service " + body.get("module") + "." + body.get("method");
            Call call = new Call(this, ex, "service");
            Object page = ((Map<?, ?>) body.get("data")).get("page");
            Object pd = page instanceof Map ? ((Map<?, ?>) page).get("pd") : null;
            if (pd instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) pd).entrySet()) {
                    call.params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            Act act = acts.get(key);
            Object data;
            try {
                data = act == null ? Call.fail(404, "no such method: " + key) : act.handle(call);
            } catch (Reply r) {
                data = r.body;
            }
            envelope.put("respCode", act == null ? "9999" : "0000");
            envelope.put("respDesc", act == null ? "no such method" : "成功");
            envelope.put("respData", JSON.writeValueAsString(data));
            log("POST service " + key + " " + call.params + " -> " + envelope.get("respData"));
        } catch (Exception e) {
            envelope.put("respCode", "9999");
            envelope.put("respDesc", String.valueOf(e));
            e.printStackTrace();
        }
        byte[] out = JSON.writeValueAsBytes(envelope);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** One request: its parameters (query and form together) and the server's store. */
    public static class Call {
        public final BackendServer server;
        public final Store store;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Call(BackendServer server, HttpExchange ex, String part) throws IOException {
            this.server = server;
            this.store = server.store;
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            for (String name : ex.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String require(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Reply(fail(400, "缺少参数 " + name));
            }
            return v;
        }

        public static Map<String, Object> ok() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 200);
            m.put("message", "成功");
            return m;
        }

        public static Map<String, Object> ok(Map<String, ?> fields) {
            Map<String, Object> m = ok();
            m.putAll(fields);
            return m;
        }

        public static Map<String, Object> fail(int status, String message) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", status);
            m.put("message", message);
            return m;
        }

        static void parse(String query, Map<String, String> into) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** Thrown by an act to answer at once with the given reply. */
    public static class Reply extends RuntimeException {
        final Object body;

        public Reply(Object body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
    }
}
