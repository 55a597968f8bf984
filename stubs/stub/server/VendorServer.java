/*
 * Serves every path from one in-process HttpServer on a loopback port picked at start, so the app
 * reaches it only after pointAppHere rewrites UrlHome's static fields and
 * CancellationActivity.url; each posted JSON body is also kept in memory under its store name for
 * records() to read back.
 */
package stub.server;

import com.calvevia.sdk.cancellation.CancellationActivity;
import com.calvevia.sdk.constant.UrlHome;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK vendor's and the game publisher's servers (not rebuilt here), on
 * 127.0.0.1 and a free port. Answers as HttpClient reads: JSON with status (0 = ok), msg and data.
 */
public class VendorServer {
    private static final String[] BLOCKED_WORDS = {"cheat", "scam", "笨蛋"};
    private static final String[] NOTICES = {"server maintenance", "new season"};
    private static final String[] ORDER_FIELDS = {"uid", "token", "order", "amount", "product_id"};

    private final HttpServer server;
    private final AtomicInteger orderCount = new AtomicInteger();
    private final Map<String, List<JSONObject>> stores = new ConcurrentHashMap<>();

    public VendorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points UrlHome's fields and the cancellation page at this server.
     */
    public void pointAppHere() {
        String base = url() + "/jiuwan/v2/";
        UrlHome.LOGIN_URL = base + "user/login";
        UrlHome.CREATE_ORDER_URL = base + "game/create_order";
        UrlHome.UPLOAD_REAL_NAME = base + "other/realname";
        UrlHome.INIT_URL = base + "game/initSdk";
        UrlHome.FORUM = url() + "/v1/notice/gameRedPointStatus";
        UrlHome.POINT_REPORT = url() + "/logstores/buried-point/track";
        UrlHome.SAFE_URL = url() + "/sensitive_word";
        UrlHome.ACTIVE_REPORT = url() + "/logstores/activation/track";
        UrlHome.UPLOAD_URL = url() + "/logstores/role-info/track";
        UrlHome.BUG_REPORT = url() + "/logstores/http-code/track";
        CancellationActivity.url = url() + "/cancellation/index.html?";
    }

    /**
     * The records posted to a log store ("activation", "role-info", ...), and to the other paths
     * by their last segment ("initSdk", "login", ...).
     */
    public List<JSONObject> records(String store) {
        return stores.computeIfAbsent(store, k -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/cancellation/")) {
                send(exchange, 200, "text/html", "<html><body><button onclick=\"logoutWebview.cancelSuccess()\">"
                        + "Cancel account</button></body></html>");
                return;
            }
            if (name.equals("gameRedPointStatus")) {
                answer(exchange, 0, "ok", new JSONObject().put("count", NOTICES.length));
                return;
            }
            String text = read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (path.startsWith("/logstores/")) {
                name = path.split("/")[2];
            }
            records(name).add(body);
            switch (name) {
                case "login":
                    login(exchange, body);
                    break;
                case "create_order":
                    createOrder(exchange, body);
                    break;
                case "sensitive_word":
                    answer(exchange, 0, "ok", new JSONObject().put("content", mask(body.optString("content"))));
                    break;
                case "initSdk":
                case "activation":
                case "role-info":
                case "buried-point":
                case "http-code":
                    answer(exchange, 0, "ok", new JSONObject());
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            answer(exchange, 1, "bad request: " + e.getMessage(), new JSONObject());
        }
    }

    private void login(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String account = body.optString("account");
        if (account.isEmpty()) {
            answer(exchange, 1, "account missing", new JSONObject());
            return;
        }
        JSONObject data = new JSONObject()
                .put("uid", "u" + Integer.toHexString(account.hashCode()))
                .put("token", UUID.randomUUID().toString());
        answer(exchange, 0, "ok", data);
    }

    private void createOrder(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        for (String field : ORDER_FIELDS) {
            if (body.optString(field).isEmpty()) {
                answer(exchange, 1, field + " missing", new JSONObject());
                return;
            }
        }
        answer(exchange, 0, "ok", new JSONObject().put("order_id", "JW" + orderCount.incrementAndGet()));
    }

    private static String mask(String text) {
        for (String word : BLOCKED_WORDS) {
            text = text.replace(word, "*".repeat(word.length()));
        }
        return text;
    }

    private static void answer(HttpExchange exchange, int status, String msg, JSONObject data) throws IOException {
        try {
            JSONObject json = new JSONObject().put("status", status).put("msg", msg).put("data", data);
            send(exchange, 200, "application/json", json.toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.getMessage());
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
