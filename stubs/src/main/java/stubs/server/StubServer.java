// Stands in for the app's backend: the "MobileService/..." API on http://www.company.example/, the
// Qiniu upload endpoint that the Qiniu stand-in posts to, and the file hosts that the code names
// (res.company.example, www.oa-server.example, www.oa-app.example, www.files.example,
// resources.example, oa-help.example). None of them can be had here. It is a plain HTTP server (the
// JDK's com.sun.net.httpserver) on port 80 of the address that www.company.example resolves to: the
// JVM's -Djdk.net.hosts.file maps every host that the code names to one loopback address (127.0.0.80),
// so the code's URLs stay as written. State is kept in memory,
// seeded from stubs/server/seed.json; SMS codes that it would send are written to stdout.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final String ADDRESS = "www.company.example";
    static final int PORT = 80;

    interface Handler {
        Result handle(Req r) throws Exception;
    }

    /** One path: its handler, and whether it is served without a logged-in user. */
    static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    /** The envelope {flag, msg, rows} that the app parses. */
    static final class Result {
        final int flag;
        final String msg;
        final Object rows;

        Result(int flag, String msg, Object rows) {
            this.flag = flag;
            this.msg = msg;
            this.rows = rows;
        }
    }

    /**
     * The JVM-wide system property that holds the stopper of the running server: a second copy of
     * this class (another Robolectric sandbox's class loader) stops the first one's before it binds.
     */
    private static final String RUNNING = "stubs.server.running";

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer http;
    private static ExecutorService pool;
    static Store store;
    static Clock clock = Clock.systemDefaultZone();

    static {
        Generally.register(routes);
        Account.register(routes);
        Enterprise.register(routes);
        Attendance.register(routes);
        WorkFlow.register(routes);
        Schedule.register(routes);
        Notice.register(routes);
        Message.register(routes);
        Collect.register(routes);
        Resource.register(routes);
    }

    private StubServer() {
    }

    /** Starts the server on the seeded state; a second call while it runs does nothing. */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        if (store == null) {
            store = Store.load();
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
        server.createContext("/", StubServer::exchange);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        http = server;
        System.getProperties().put(RUNNING, (Runnable) StubServer::stop);
        Message.connectIm();
        log("listening on http://" + server.getAddress() + "/");
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
            System.getProperties().remove(RUNNING);
        }
    }

    /** Back to the seeded state: every session, code, upload and record made since is dropped. */
    public static synchronized void reset() {
        store = Store.load();
        clock = Clock.systemDefaultZone();
        RongIMClient.reset();
        Message.syncIm();
    }

    /** The clock that sign-in times and record times are read from (tests set a fixed one). */
    public static synchronized void setClock(Clock c) {
        clock = c;
    }

    /**
     * Publishes a release of the app, as the back office does: Generally/GetVersion answers it, and its
     * package is served under the key (the path of its download address on the file hosts).
     */
    public static synchronized void publishVersion(int version, String desc, boolean force, String key, byte[] apk) {
        store.putFile(key, apk, "application/vnd.android.package-archive");
        JSONObject release = new JSONObject(true);
        release.put("Version", version);
        release.put("Update", key);
        release.put("Desc", desc);
        release.put("Force", force);
        Generally.config().put("Version", release);
    }

    /** The last SMS verify code that was sent to this phone number, or null. */
    public static synchronized String smsCode(String phone) {
        JSONObject sms = null;
        for (JSONObject s : store.t("Sms")) {
            if (phone.equals(s.getString("Phone"))) {
                sms = s;
            }
        }
        return sms != null ? sms.getString("Code") : null;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.startsWith("/MobileService/")) {
                api(ex, path.substring("/MobileService/".length()));
            } else if ("POST".equals(method) && path.equals("/qiniu/upload")) {
                upload(ex);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String path) throws Exception {
        Route route = routes.get(path);
        if (route == null) {
            log("no such path: " + path);
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Req r = Req.parse(ex, readAll(ex.getRequestBody()));
        Result result;
        synchronized (StubServer.class) {
            result = r.identify(store);
            if (result == null || route.open) {
                result = route.handler.handle(r);
            }
        }
        if (r.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", Req.COOKIE + "=" + r.newSession + "; Path=/");
        }
        JSONObject env = new JSONObject(true);
        env.put("flag", result.flag);
        env.put("msg", result.msg);
        env.put("rows", result.rows);
        byte[] body = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        log(path + " -> " + result.flag + " " + result.msg);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    /**
     * The Qiniu stand-in's upload: multipart/form-data with the fields token, key and file. Only a
     * token that a GetToken path issued, for that key, is accepted; the file is stored under key.
     */
    private static void upload(HttpExchange ex) throws Exception {
        Req r = Req.parse(ex, readAll(ex.getRequestBody()));
        Req.Part file = r.file("file");
        String key = r.s("key");
        int status;
        JSONObject answer = new JSONObject(true);
        synchronized (StubServer.class) {
            JSONObject token = store.one("UploadToken", "Token", r.s("token"));
            if (token == null || file == null) {
                status = 401;
                answer.put("error", file == null ? "file is required" : "bad token");
            } else if (token.getLongValue("Deadline") < System.currentTimeMillis() / 1000) {
                status = 401;
                answer.put("error", "token expired");
            } else if (key != null && !key.equals(token.getString("Key"))) {
                status = 403;
                answer.put("error", "key does not match the token");
            } else {
                key = token.getString("Key");
                store.putFile(key, file.bytes, file.type);
                Resource.uploaded(token, file.bytes.length);
                status = 200;
                answer.put("key", key);
                // The hash here is the plain hex SHA-1 of the whole file, unlike Qiniu, whose hash
                // is its URL-safe base64 etag built from the SHA-1 digests of the file's 4 MB
                // blocks.
                answer.put("hash", sha1(file.bytes));
                answer.put("fsize", file.bytes.length);
            }
        }
        log("qiniu/upload " + key + " -> " + status);
        send(ex, status, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stored files by their key on every file host (a Qiniu thumbnail query is ignored), and the pages. */
    private static void get(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (StubServer.class) {
            String key = path.startsWith("/") ? path.substring(1) : path;
            bytes = store.files.get(key);
            type = store.fileTypes.get(key);
            if (bytes == null) {
                JSONObject page = store.one("Page", "Path", path);
                if (page != null) {
                    bytes = page.getString("Html").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, type != null ? type : "application/octet-stream", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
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

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
