package backend;

/*
 * ShopServer: the stand-in for the app's backend, which can't be had here.
 *
 * A plain JDK HTTP server on 127.0.0.1 with all state in memory (State), seeded from seed.json
 * (class-path resource "/seed.json", else the file stubs/seed.json under the working directory).
 *
 * Routing: the app's OkHttp client, when the system property shop.server is set, rewrites
 * scheme://HOST/PATH?QUERY to <shop.server>/HOST/PATH?QUERY. So the first path segment here is
 * the original host, and a route is chosen by method + host + path (several hosts share paths,
 * e.g. /user/information, with different reply shapes). http and https name the same calls;
 * 203.0.113.1 and 203.0.113.10 are one API with one state. Parameters come from the query string
 * and from form bodies alike. The pseudo-hosts "img" and "download" serve
 * generated images and a dummy APK; the HTML pages the app opens live under their own hosts.
 *
 * Every JSON reply is HTTP 200 with {"code","msg","data"}: success is "1" for the /api.php/ calls
 * and "0" for the *.example hosts; a missing or unknown token gives "-95"; other refusals "-1"
 * with a Chinese msg; an unknown route "404" (and a line on stderr). The one exception is a refused
 * invite code (HTTP 400), whose only caller shows the msg of a non-200 reply alone.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {
    public static final String API = "203.0.113.10";
    public static final String SHOP = "api.shop.example";

    /** A route's work: returns a Reply, or plain data for a success reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown to answer with an error code and message. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiError fail(String msg) {
        return new ApiError("-1", msg);
    }

    public static class Reply {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    public static class Req {
        public String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public Headers headers;
        public final Map<String, String> cookies = new HashMap<>();

        public String p(String k) {
            String v = params.get(k);
            return v == null ? null : v.trim();
        }

        public String p(String k, String def) {
            String v = p(k);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(p(k, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Required parameter: refused with msg when empty. */
        public String need(String k, String msg) {
            String v = p(k, null);
            if (v == null) throw fail(msg);
            return v;
        }

        public boolean api() {
            return path.startsWith("/api.php/");
        }

        /** The token from the parameters, or the cookie the H5 pages keep it in. */
        public String token() {
            String t = p("token", null);
            if (t == null) t = cookies.get("token");
            return t == null || t.trim().isEmpty() ? null : t.trim();
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final State state;
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    private ShopServer(State state) {
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Shop backend stand-in listening on " + s.url());
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(new State(readSeed()));
        AccountRoutes.register(s);
        ShopRoutes.register(s);
        OrderRoutes.register(s);
        WalletRoutes.register(s);
        BankRoutes.register(s);
        PageRoutes.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.port = s.http.getAddress().getPort();
        return s;
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static String readSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            File f = new File("stubs/seed.json");
            if (!f.isFile()) throw new FileNotFoundException("seed.json: not on the class path, nor at " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        try (InputStream i = in) {
            return new String(readAll(i), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- routing ----

    private static String canonicalHost(String host) {
        host = host.toLowerCase().replaceFirst(":\\d+$", "");
        return "203.0.113.1".equals(host) ? API : host;
    }

    /** Registers a handler; host may list several hosts separated by commas. */
    public void route(String method, String hosts, String path, Handler h) {
        for (String host : hosts.split(","))
            routes.put(method + " " + canonicalHost(host.trim()) + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = parse(ex);
            String m = "HEAD".equals(req.method) ? "GET" : req.method;
            Handler h = routes.get(m + " " + req.host + req.path);
            if (h == null) h = routes.get(m + " " + req.host + req.path.replaceFirst("/[^/]*$", "/*"));
            if (h == null) {
                System.err.println("[stand-in] no route: " + req.method + " /" + req.host + req.path + " " + req.params.keySet());
                reply = json(obj("code", "404", "msg", "接口不存在：" + req.method + " " + req.host + req.path, "data", null));
            } else {
                synchronized (state) {
                    Object o = h.handle(req);
                    reply = o instanceof Reply ? (Reply) o : ok(req, "操作成功", o);
                }
            }
        } catch (ApiError e) {
            reply = json(obj("code", e.code, "msg", e.getMessage(), "data", null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(obj("code", "500", "msg", "服务器内部错误：" + e, "data", null));
        }
        Headers out = ex.getResponseHeaders();
        out.set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) out.add(e.getKey(), e.getValue());
        ex.sendResponseHeaders(reply.status, "HEAD".equals(ex.getRequestMethod()) ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) os.write(reply.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        String full = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String[] hp = full.replaceFirst("^/", "").split("/", 2);
        r.host = canonicalHost(hp[0]);
        r.path = "/" + (hp.length > 1 ? hp[1] : "");
        r.path = urlDecode(r.path).replaceFirst("(.)/$", "$1");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String cookie = r.headers.getFirst("Cookie");
        if (cookie != null)
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) r.cookies.put(kv[0], urlDecode(kv[1]));
            }
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(urlDecode(kv[0]), kv.length > 1 ? urlDecode(kv[1]) : "");
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- reply helpers ----

    /** An ordered JSON object from key, value pairs. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    public static Reply json(JSONObject o) {
        Reply r = new Reply();
        r.type = "application/json; charset=utf-8";
        r.body = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** The success code of the host called: "1" for /api.php/, "0" for the *.example hosts. */
    public static String okCode(Req r) {
        return r.api() ? "1" : "0";
    }

    public static Reply ok(Req r, String msg, Object data) {
        return json(obj("code", okCode(r), "msg", msg, "data", data));
    }

    public static Reply ok(Req r, Object data) {
        return ok(r, "操作成功", data);
    }

    /** A list reply for /api.php/: code "1" with rows, or "0" (no data) with an empty array. */
    public static Reply list(Req r, List<?> rows, String emptyMsg) {
        return rows.isEmpty() ? json(obj("code", "0", "msg", emptyMsg, "data", new ArrayList<>())) : ok(r, "获取成功", rows);
    }

    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 1), all.size())));
    }

    /** A plain-text reply of any HTTP status: lets a test make a route fail as a broken server does. */
    public static Reply text(int status, String body) {
        Reply r = new Reply();
        r.status = status;
        r.type = "text/plain; charset=utf-8";
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Reply html(String title, String body) {
        Reply r = new Reply();
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif;margin:12px\">" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Reply redirect(String location) {
        Reply r = html("跳转", "<a href=\"" + esc(location) + "\">继续</a>");
        r.status = 302;
        r.headers.put("Location", location);
        return r;
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Makes a seed path such as /img/goods1.png absolute on this server. */
    public String abs(String path) {
        return path == null || !path.startsWith("/") ? path : url() + path;
    }

    // ---- the user behind a request ----

    public State.User user(Req r) {
        String t = r.token();
        String id = t == null ? null : state.tokens.get(t);
        if (id == null) throw new ApiError("-95", "登录已过期，请重新登录");
        return state.user(id);
    }

    // ---- generated files ----

    Reply image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, png = out.toByteArray());
        }
        Reply r = new Reply();
        r.type = "image/png";
        r.body = png;
        return r;
    }

    Reply apk(String name) {
        Reply r = new Reply();
        r.type = "application/vnd.android.package-archive";
        r.body = ("stand-in package " + name + " (not installable)\n").getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
