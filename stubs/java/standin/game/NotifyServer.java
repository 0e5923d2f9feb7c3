// Stand-in for the game's server that receives the payment notice and checks it with the access server.
package standin.game;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.access.AccessServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers a payment notice with "ok" when the access server knows the order with that amount, else "fail".
 */
public class NotifyServer {

    /** Notices answered ok, as their query params. */
    public final List<Map<String, String>> notices = new CopyOnWriteArrayList<>();

    private final int port;
    private final String accessServerUrl;
    private HttpServer server;

    public NotifyServer(int port, String accessServerUrl) {
        this.port = port;
        this.accessServerUrl = accessServerUrl;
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
        Map<String, String> p = AccessServer.parse(ex.getRequestURI().getRawQuery());
        boolean ok = check(p.get("reserveId"), p.get("amount"));
        if (ok) {
            notices.add(p);
        }
        AccessServer.send(ex, 200, "text/plain; charset=utf-8", ok ? "ok" : "fail");
    }

    /** Asks the access server for the order; true when it exists with the same amount. */
    private boolean check(String reserveId, String amount) {
        if (reserveId == null || amount == null) {
            return false;
        }
        try (InputStream in = new URL(accessServerUrl + "/pay/getOrder.hl?reserveId="
                + URLEncoder.encode(reserveId, StandardCharsets.UTF_8)).openStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject order = answer.getBooleanValue("success") ? answer.getJSONObject("value") : null;
            return order != null && amount.equals(order.getString("amount"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Port 18090, access server at http://127.0.0.1:18080; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = new NotifyServer(18090, "http://127.0.0.1:18080").start();
        System.out.println("notify server on 127.0.0.1:" + port);
    }
}
