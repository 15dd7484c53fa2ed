/*
 * Stand-in for the shop's back-end server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers the calls the app makes (see shared/API.md),
 * keeping every account's data in memory and computing each answer from what earlier calls stored.
 * It listens on 127.0.0.1 only.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    /** One incoming call, as the handlers see it. */
    static final class Req {
        List<String> captures = new ArrayList<>();
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonObject body = new JsonObject();
        Map<String, byte[]> parts = new TreeMap<>();
        Shop.Account account;

        String q(String name) {
            return query.get(name);
        }

        String part(String name) {
            byte[] b = parts.get(name);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.segments = path.toLowerCase().split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String m, String[] segs, List<String> caps) {
            if (!method.equals(m) || segs.length != segments.length) {
                return false;
            }
            caps.clear();
            for (int i = 0; i < segs.length; i++) {
                if (segments[i].equals("{}")) {
                    caps.add(segs[i]);
                } else if (!segments[i].equalsIgnoreCase(segs[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Shop mShop;
    private final List<Route> mFixedRoutes = new ArrayList<>();
    private final List<Route> mCaptureRoutes = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mShop = new Shop(this);
        mShop.register();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Texts that would have gone out by SMS to that mobile (codes, member notices), in order. */
    public List<String> sentSms(String mobile) {
        return mShop.sentSms(mobile);
    }

    /**
     * What the server holds for the account registered under that mobile: account, config,
     * members, meterCards, recharges, categories, products, orders, returns, guadans,
     * expenditureCategories, expenditures, feedback, stockLog. Null for an unknown mobile.
     */
    public JsonObject snapshot(String mobile) {
        return mShop.snapshot(mobile);
    }

    /** Gives a member a meter (count) card; the app has no call that sells one. Returns its id. */
    public int addMeterCard(String mobile, String memberId, String productId, int count) {
        return mShop.addMeterCard(mobile, memberId, productId, count);
    }

    /** Gives the shop an operator (no screen of the app creates one); permissions: one digit a module. */
    public void addOperator(String mobile, String loginName, String password, String permissions) {
        mShop.addOperator(mobile, loginName, password, permissions);
    }

    /** Publishes the app's latest release, which the update check then answers with. */
    public void publishRelease(int versionCode, String versionName, String remark) {
        mShop.publishRelease(versionCode, versionName, remark);
    }

    /** Turns the shop's NFC member cards on with that card password, or off with null. */
    public void setNfc(String mobile, String cardPassword) {
        mShop.setNfc(mobile, cardPassword);
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(Integer.parseInt(System.getProperty("shop.server.port", "8081")));
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    void on(String method, String path, boolean auth, Handler handler) {
        Route route = new Route(method, path, auth, handler);
        (path.contains("{}") ? mCaptureRoutes : mFixedRoutes).add(route);
    }

    static JsonObject envelope(boolean ok, JsonElement values, String errmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("succeed", ok);
        o.addProperty("success", ok);
        o.addProperty("errmsg", errmsg);
        o.addProperty("msg", "");
        o.addProperty("succeeMsg", false);
        o.addProperty("MsgTime", Shop.iso(java.time.LocalDateTime.now()));
        o.add("values", values == null ? JsonNull.INSTANCE : values);
        o.add("dataList", values == null ? JsonNull.INSTANCE : values);
        return o;
    }

    static JsonObject ok(JsonElement values) {
        return envelope(true, values, "");
    }

    static JsonObject ok(String text) {
        return envelope(true, new JsonPrimitive(text), "");
    }

    static JsonObject fail(String message, String code) {
        return envelope(false, new JsonPrimitive(message), code);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> segList = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                String seg = URLDecoder.decode(s, "UTF-8").trim();
                if (!seg.isEmpty()) {
                    segList.add(seg);
                }
            }
            String[] segs = segList.toArray(new String[0]);
            String method = ex.getRequestMethod().toUpperCase();
            if (method.equals("GET") && segs.length == 2 && segs[0].equalsIgnoreCase("uploads")) {
                byte[] img = mShop.upload(segs[1]);
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
                if (img != null) {
                    ex.getResponseBody().write(img);
                }
                return;
            }
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, req.parts);
            } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.query);
            } else if (body.length > 0) {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    req.body = e.getAsJsonObject();
                }
            }
            send(ex, dispatch(method, segs, req));
        } catch (Exception e) {
            send(ex, fail("服务器错误: " + e, "10005"));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String method, String[] segs, Req req) throws Exception {
        Route found = null;
        for (List<Route> routes : java.util.Arrays.asList(mFixedRoutes, mCaptureRoutes)) {
            for (Route r : routes) {
                if (r.matches(method, segs, req.captures)) {
                    found = r;
                    break;
                }
            }
            if (found != null) {
                break;
            }
        }
        if (found == null) {
            return fail("没有这个接口: " + method + " /" + String.join("/", segs), "404");
        }
        synchronized (mShop) {
            if (found.auth) {
                req.account = mShop.accountForToken(tokenOf(req));
                if (req.account == null) {
                    return fail("key错误或已过期，请重新登录", "1003");
                }
            }
            return found.handler.handle(req);
        }
    }

    /** The token comes as the query key, a body field, a multipart part, or a path segment. */
    private static String tokenOf(Req req) {
        String key = req.q("key");
        if (key == null && req.body.has("key") && req.body.get("key").isJsonPrimitive()) {
            key = req.body.get("key").getAsString();
        }
        if (key == null) {
            key = req.part("key");
        }
        if (key == null && !req.captures.isEmpty()) {
            key = req.captures.get(0);
        }
        return key;
    }

    private static void send(HttpExchange ex, JsonObject result) throws IOException {
        byte[] out = result.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** Splits a multipart/form-data body into its named parts. */
    private static void parseMultipart(byte[] body, String type, Map<String, byte[]> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                    int contentEnd = next - 2; // CRLF before the next boundary
                    byte[] content = new byte[Math.max(0, contentEnd - headerEnd - 4)];
                    System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                    into.put(name, content);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
