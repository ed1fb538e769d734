/*
 * Stand-in for the shop's REST backend, the server behind the app's utils/net/ApiService, which
 * can't be had here. A small HTTP server (JDK HttpServer + Gson) on 127.0.0.1: its state is kept
 * in memory (ShopState, seeded from shop-data.json), its endpoints are in ShopApi, and it serves
 * the placeholder images of its data under /img/. The app reaches it through the system property
 * egoo.host (see HostUtils), e.g. -Degoo.host=http://127.0.0.1:8090/
 * Tests start it on a free port with ShopServer.start(0); main() is the start command's server.
 */
package stub.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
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

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ShopState state = ShopState.load();
    private final ShopApi api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new ShopApi(state, this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server on the port given in args[0] until the process is killed. */
    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop stand-in listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- read API for tests

    /** The last SMS code made for this phone (the server log shows it too). */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Forgets this phone's SMS code, so that the next one read is one asked for after this. */
    public void forgetSmsCode(String phone) {
        synchronized (state) {
            state.smsCodes.remove(phone);
        }
    }

    /**
     * WeChat's side of a log-in: when this WeChat account allows the app, WeChat hands it a new
     * one-time code that the shop resolves to the account. Null for a WeChat account not kept here.
     */
    public String weChatCode(String openId) {
        synchronized (state) {
            if (state.weChatUser(openId) == null) return null;
            String code = ShopState.newSig();
            state.weChatCodes.put(code, openId);
            return code;
        }
    }

    public ShopState.User user(String phone) {
        synchronized (state) {
            return state.userByPhone(phone);
        }
    }

    public List<ShopState.Order> orders(String userId) {
        synchronized (state) {
            List<ShopState.Order> list = new ArrayList<>();
            for (ShopState.Order o : state.orders) if (o.userId.equals(userId)) list.add(o);
            return list;
        }
    }

    public ShopState.Coupon coupon(String couponInsNo) {
        synchronized (state) {
            return state.coupon(couponInsNo);
        }
    }

    /** The coupons a user holds now, in any status. */
    public List<ShopState.Coupon> coupons(String userId) {
        synchronized (state) {
            List<ShopState.Coupon> list = new ArrayList<>();
            for (ShopState.Coupon c : state.coupons) if (c.ownerId.equals(userId)) list.add(c);
            return list;
        }
    }

    public ShopState.Seckill seckill(long seckillId) {
        synchronized (state) {
            return state.seckill(String.valueOf(seckillId));
        }
    }

    public List<ShopState.Comment> comments() {
        synchronized (state) {
            return new ArrayList<>(state.comments);
        }
    }

    /** Puts the newest version (versionNo, status MUST or OPTIONAL) that version/check tells of. */
    public void setVersion(String versionNo, String status) {
        synchronized (state) {
            state.version.versionNo = versionNo;
            state.version.status = status;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                String name = path.substring("/img/".length());
                out = image(name);
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Object answer;
                synchronized (state) {
                    answer = api.call(new Req(ex));
                }
                if (answer == null) {
                    status = 404;
                    answer = ShopApi.resp(404, "no such endpoint: " + ex.getRequestMethod() + " " + path, null);
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(ShopApi.resp(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A placeholder image of the data, or a picture a user uploaded. */
    private byte[] image(String name) throws IOException {
        synchronized (state) {
            if (state.uploads.containsKey(name)) return state.uploads.get(name);
        }
        if (name.contains("/") || name.contains("..")) return null;
        InputStream in = ShopServer.class.getResourceAsStream("/img/" + name);
        if (in == null) return null;
        try (InputStream is = in) {
            return readAll(is);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /**
     * One request: method, path segments, and the parameters however they came (query string,
     * form fields, multipart parts or a JSON body), read by name.
     */
    static class Req {
        final String method;
        final String[] segments;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            segments = path.replaceAll("^/+|/+$", "").split("/");
            addEncoded(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = readAll(in);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || body.length == 0) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                addEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json")) {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else if (type.startsWith("multipart/")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            }
        }

        /** Matches the path against a route pattern, binding its {names}. */
        boolean match(String[] pattern) {
            vars.clear();
            if (pattern.length != segments.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return false;
                }
            }
            return true;
        }

        /** A parameter by name: path, then query/form/multipart, then JSON body; null if absent or empty. */
        String p(String name) {
            String v = vars.get(name);
            if (v == null && params.containsKey(name)) v = params.get(name).get(0);
            if (v == null && json != null && json.has(name) && json.get(name).isJsonPrimitive()) {
                v = json.get(name).getAsString();
            }
            return v == null || v.isEmpty() ? null : v;
        }

        /** Every value of a repeated parameter (form fields or a JSON array). */
        List<String> all(String name) {
            List<String> list = new ArrayList<>();
            if (params.containsKey(name)) list.addAll(params.get(name));
            if (json != null && json.has(name) && json.get(name).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(name)) if (!e.isJsonNull()) list.add(e.getAsString());
            }
            return list;
        }

        int i(String name, int def) {
            String v = p(name);
            return v == null ? def : Integer.parseInt(v);
        }

        private void addEncoded(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                add(k, v);
            }
        }

        private void add(String k, String v) {
            if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
            params.get(k).add(v);
        }

        private void readMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;                // after the delimiter's CRLF
                int next = indexOf(body, delim, start);
                if (next < 0 || start >= body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[next - 2 - (headEnd + 4)];    // content ends before CRLF--boundary
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (file != null) {
                    files.put(name, content);
                    fileNames.put(name, file);
                } else if (name != null) {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
