/*
 * Stand-in for the app's server (which cannot be had): a small HTTP backend on the JDK's
 * com.sun.net.httpserver with Gson. It answers the paths of ProjectApi in the envelope
 * {"code","message","data"}, takes its data from /backend/data.json on the class path and serves
 * small placeholder files from /backend/files/ at /files/<name>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** A request as handlers see it: query and form parameters in one map, the token header, the base address. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public String token, base;
    }

    /** A failure answered as {"code":code,"message":message,"data":null}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The data files, each an area's top-level keys; a file that is not there is skipped. */
    private static final String[] DATA_FILES = {"data.json", "news.json", "newspaper.json", "tv.json", "radio.json",
            "video.json", "users.json", "mine.json"};
    private final HttpServer server;
    final JsonObject data = new JsonObject();
    final Map<String, Handler> routes = new HashMap<>();

    private Backend(int port) throws IOException {
        for (String name : DATA_FILES) {
            try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
                if (in == null) continue;
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> merge(e.getKey(), e.getValue()));
            }
        }
        routes.put("version/index", this::version);
        routes.put("app-version/index", this::appVersion);
        routes.put("channel-manage/get-channel-list", this::channelList);
        routes.put("special-manage/get-affiliated", this::affiliated);
        ItemsApi.register(this);
        UsersApi.register(this);
        VideoApi.register(this);
        NewsApi.register(this);
        TvRadioApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    /** Arrays under the same key in several data files are joined, objects merged, other values replaced. */
    private void merge(String key, JsonElement value) {
        JsonElement old = data.get(key);
        if (old != null && old.isJsonArray() && value.isJsonArray()) old.getAsJsonArray().addAll(value.getAsJsonArray());
        else if (old != null && old.isJsonObject() && value.isJsonObject())
            value.getAsJsonObject().entrySet().forEach(e -> old.getAsJsonObject().add(e.getKey(), e.getValue()));
        else data.add(key, value);
    }

    // ---- endpoints ----

    private Object version(Req r) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("number", data.get("apiVersion").getAsString());
        return o;
    }

    private Object appVersion(Req r) {
        return data.get("appVersion");
    }

    private Object channelList(Req r) {
        return data.get("channels");
    }

    private Object affiliated(Req r) {
        String p = r.params.get("parameter");
        JsonObject all = data.getAsJsonObject("affiliated");
        if (p == null || !all.has(p)) throw new Fail(400, "不支持的栏目参数：" + p);
        return all.get(p);
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host : baseUrl();
        try {
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            parse(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            }
            Handler h = routes.get(routeKey(path));
            if (h == null) throw new Fail(404, "接口不存在：" + path);
            send(ex, r, 200, "ok", h.handle(r));
        } catch (Fail f) {
            send(ex, r, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, r, 500, "服务器错误：" + e, null);
        }
    }

    /** "/index.php/version/index" -> "version/index"; "/index.php/{version}/area/action" -> "area/action". */
    private static String routeKey(String path) {
        if (!path.startsWith("/index.php/")) return null;
        String[] s = path.substring("/index.php/".length()).split("/");
        if (s.length == 2) return s[0] + "/" + s[1];
        if (s.length == 3) return s[1] + "/" + s[2];
        return null;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The envelope, with "{base}" in the data replaced by the request's base address. */
    private static void send(HttpExchange ex, Req r, int code, String message, Object payload) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("data", payload);
        byte[] body = GSON.toJson(env).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(ex, body);
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/files/" + name)) {
            if (in == null) throw new Fail(404, "文件不存在：" + name);
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            ex.getResponseHeaders().set("Content-Type", type);
            write(ex, in.readAllBytes());
        }
    }

    private static void write(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- life cycle ----

    /** Starts in-process on the given port (0 = any free port); all its threads are daemons. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread t = new Thread(b.server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return b;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in listening on " + b.baseUrl());
        Thread.currentThread().join();
    }
}
