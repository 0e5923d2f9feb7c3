// Stand-in for the SDK's access server (accessOpenApiUrl): init config, session check, orders, BI reports.
package standin.access;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the access server's paths with ReturnValue JSON; keeps users and orders in memory.
 */
public class AccessServer {

    /** Kept orders by reserveId. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Kept users by "channel/channelUid": {"uid":..,"accessToken":..}. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Reports received per BI metric. */
    public final Map<String, Integer> biCounts = new ConcurrentHashMap<>();
    /** The settings in force; tests may change them. */
    public final JSONObject settings;

    private final int port;
    private final AtomicLong nextUid = new AtomicLong(2005496218L);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public AccessServer(int port, JSONObject settings) {
        this.port = port;
        this.settings = settings;
    }

    /** Reads a settings file (UTF-8 JSON). */
    public static JSONObject readSettings(String path) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port listened on. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer;
        if (path.equals("/login/getInitConfig.hl")) {
            answer = initConfig(p, ex.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.equals("/login/validateSid.hl")) {
            answer = validateSid(p);
        } else if (path.equals("/pay/saveCallbackInfo.hl")) {
            answer = saveCallbackInfo(p);
        } else if (path.equals("/pay/getOrder.hl")) {
            JSONObject order = orders.get(String.valueOf(p.get("reserveId")));
            answer = order == null ? fail("ORDER_NOT_FOUND", "order not found") : ok(order);
        } else if (path.startsWith("/bi/") && path.endsWith(".hl")) {
            biCounts.merge(path.substring(4, path.length() - 3), 1, Integer::sum);
            answer = ok(null);
        } else if (path.equals("/agreement/user.html") || path.equals("/agreement/privacy.html")) {
            String title = path.contains("user") ? "用户协议" : "隐私政策";
            send(ex, 200, "text/html; charset=utf-8",
                    "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
            return;
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toJSONString());
    }

    private JSONObject initConfig(Map<String, String> p, String clientIp) {
        String maintaining = settings.getString("maintaining");
        if (maintaining != null && !maintaining.isEmpty()) {
            return fail("MAINTAINING", maintaining);
        }
        JSONArray channels = settings.getJSONArray("channels");
        if (channels == null || !channels.contains(p.get("channelId"))) {
            return fail("CHANNEL_NOT_FOUND", "channel not found: " + p.get("channelId"));
        }
        JSONObject value = settings.getJSONObject("initConfig").clone();
        value.put("clientIp", clientIp);
        value.put("collection", new JSONObject().fluentPut("beat",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/bi/beat.hl"));
        value.put("tripartitleAccount", "");
        return ok(value);
    }

    private JSONObject validateSid(Map<String, String> p) {
        String sessionId = p.get("sessionId");
        String channelUid = p.get("channelUid");
        if (blank(sessionId) || blank(channelUid)) {
            return fail("SESSION_INVALID", "session invalid");
        }
        if (!settings.getJSONArray("channels").contains(p.get("channelId"))) {
            return fail("CHANNEL_NOT_FOUND", "channel not found: " + p.get("channelId"));
        }
        JSONObject user = users.computeIfAbsent(p.get("channel") + "/" + channelUid,
                k -> new JSONObject().fluentPut("uid", nextUid.getAndIncrement()));
        String token = String.format("%032x", new BigInteger(128, random));
        user.put("accessToken", token);
        JSONObject extendInfo = new JSONObject();
        JSONObject known = settings.getJSONObject("users");
        JSONObject mine = known == null ? null : known.getJSONObject(channelUid);
        if (mine != null && mine.get("gpReal") != null) {
            extendInfo.put("gpReal", mine.get("gpReal"));
        }
        return ok(new JSONObject().fluentPut("uid", user.getLong("uid")).fluentPut("accessToken", token)
                .fluentPut("channel", p.get("channel")).fluentPut("channelUid", channelUid)
                .fluentPut("extendInfo", extendInfo));
    }

    private JSONObject saveCallbackInfo(Map<String, String> p) {
        boolean tokenOk = users.values().stream().anyMatch(u -> u.getString("uid").equals(p.get("uid"))
                && u.getString("accessToken").equals(p.get("accessToken")));
        if (!tokenOk) {
            return fail("TOKEN_INVALID", "token invalid");
        }
        String reserveId = p.get("reserveId");
        if (blank(reserveId)) {
            return fail("PARAM_INVALID", "reserveId missing");
        }
        JSONObject order = new JSONObject(new HashMap<>(p));
        order.put("status", "created");
        if (orders.putIfAbsent(reserveId, order) != null) {
            return fail("ORDER_EXISTS", "order exists: " + reserveId);
        }
        return ok(new JSONObject().fluentPut("orderId", reserveId));
    }

    /** Missing, empty, or the client's String.valueOf(null). */
    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static JSONObject ok(Object value) {
        return fail("SUCCESS", "success").fluentPut("success", true).fluentPut("value", value);
    }

    private static JSONObject fail(String code, String desc) {
        return new JSONObject().fluentPut("success", false).fluentPut("code", code).fluentPut("desc", desc);
    }

    /** Parses k=v&k=v, URL-decoding (UTF-8) keys and values. */
    public static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Sends a UTF-8 body with the given status and content type. */
    public static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Port 18080; settings from args[0] or stubs/access-server.json; runs until killed. */
    public static void main(String[] args) throws IOException {
        String path = args.length > 0 ? args[0] : "stubs/access-server.json";
        int port = new AccessServer(18080, readSettings(path)).start();
        System.out.println("access server on 127.0.0.1:" + port);
    }
}
