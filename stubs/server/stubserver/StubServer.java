package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the delivery platform's server: an HTTP server on the JDK's httpserver that keeps
 * its state in memory, seeded from seed.json next to this class. It answers /api/X (see
 * Endpoints), serves /agreement.html and /files/... (the APK, avatars, generated product images).
 *
 * seed.json: dates may be relative to the day it is loaded: "D<n>" is today plus n days,
 * "M<n>/<d>" day d of this month plus n months (in this month never later than today), each
 * optionally followed by " HH:mm:ss". Order items are [productId, productNum] pairs; an order's
 * transferAmount is worked out from its three amounts, an income's receiptAmount when not given is
 * its order's transferAmount, and every income's and withdrawal's balance after it (accountAmount)
 * is worked out back from the clerk's balance. A clerk's userImage "avatar/..." is a generated image.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;

    private static final Pattern RELATIVE = Pattern.compile("^([DM])(-?\\d+)(?:/(\\d+))?( \\d\\d:\\d\\d:\\d\\d)?$");
    private static final Pattern PRODUCT_IMAGE = Pattern.compile("product/(\\d+)\\.png");
    private static final int[] PALETTE = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00ACC1, 0x1E88E5, 0x8E24AA, 0x6D4C41};

    final Object lock = new Object();
    final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private final int requestedPort;
    private volatile int port;
    private JSONObject data;
    private final Endpoints api = new Endpoints(this);
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(int port) {
        this.requestedPort = port;
        this.port = port;
        reset();
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + requestedPort, e);
        }
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        port = http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** State back to the seed. */
    public void reset() {
        JSONObject d = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        Calendar now = Calendar.getInstance();
        for (String key : new String[]{"users", "orders", "incomes", "withdrawals"}) {
            for (Object o : d.getJSONArray(key)) {
                JSONObject row = (JSONObject) o;
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    if (e.getValue() instanceof String) e.setValue(resolve((String) e.getValue(), now));
                }
            }
        }
        synchronized (lock) {
            data = d;
            avatars.clear();
            prepare(d);
        }
    }

    /** The newest SMS code sent to that phone, or null. */
    public String lastSmsCode(String cellPhone) {
        synchronized (lock) {
            return data.getJSONObject("lastSms").getString(cellPhone);
        }
    }

    /** The live in-memory state. */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(port);
        server.start();
        System.out.println("[stub server] listening on http://127.0.0.1:" + server.port + "/");
        Thread.currentThread().join();
    }

    // ---- seed ----

    private void prepare(JSONObject d) {
        int i = 0;
        for (JSONObject u : rows(d, "users")) {
            i++;
            u.put("accountAmount", money(u.get("accountAmount")));
            for (String k : new String[]{"userImage", "alipayAccount", "alipayTrueName", "wxOpenId"}) {
                if (u.getString(k) == null) u.put(k, "");
            }
            u.put("isLogin", 0);
            String image = u.getString("userImage");
            if (image.startsWith("avatar/")) avatars.put(image.substring(7), png(PALETTE[(i + 4) % PALETTE.length], 96));
        }
        Map<Integer, JSONObject> products = new HashMap<Integer, JSONObject>();
        for (JSONObject p : rows(d, "products")) products.put(p.getInteger("productId"), p);
        for (JSONObject o : rows(d, "orders")) {
            for (String k : new String[]{"baseTransferAmount", "rewardTransferAmount", "punishmentTransferAmount"}) {
                o.put(k, money(o.get(k)));
            }
            o.put("transferAmount", o.getBigDecimal("baseTransferAmount").add(o.getBigDecimal("rewardTransferAmount"))
                    .subtract(o.getBigDecimal("punishmentTransferAmount")));
            JSONArray list = new JSONArray();
            for (Object pair : o.getJSONArray("items")) {
                JSONArray pn = (JSONArray) pair;
                JSONObject item = new JSONObject(true);
                item.putAll(products.get(pn.getInteger(0)));
                item.put("productNum", pn.getInteger(1));
                item.put("totalAmount", money(item.getBigDecimal("productPrice").multiply(new BigDecimal(pn.getInteger(1)))));
                item.put("imageUrl", "product/" + pn.getInteger(0) + ".png");
                list.add(item);
            }
            o.put("items", list);
        }
        for (JSONObject in : rows(d, "incomes")) {
            if (in.get("receiptAmount") == null) {
                in.put("receiptAmount", find(d, "orders", "orderCode", in.getString("orderCode")).getBigDecimal("transferAmount"));
            }
            in.put("receiptAmount", money(in.get("receiptAmount")));
            in.put("month", month(in.getString("createTime")));
        }
        for (JSONObject w : rows(d, "withdrawals")) {
            w.put("amount", money(w.get("amount")));
            w.put("month", month(w.getString("withdrawTime")));
        }
        // balance after each record, walking back from the clerk's balance, newest record first
        for (JSONObject u : rows(d, "users")) {
            List<JSONObject> records = new ArrayList<JSONObject>();
            for (JSONObject in : rows(d, "incomes")) if (in.getString("userCode").equals(u.getString("userCode"))) records.add(in);
            for (JSONObject w : rows(d, "withdrawals")) if (w.getString("userCode").equals(u.getString("userCode"))) records.add(w);
            records.sort((a, b) -> time(b).compareTo(time(a)));
            BigDecimal balance = u.getBigDecimal("accountAmount");
            for (JSONObject r : records) {
                r.put("accountAmount", balance);
                balance = r.containsKey("amount") ? balance.add(r.getBigDecimal("amount")) : balance.subtract(r.getBigDecimal("receiptAmount"));
            }
        }
        d.put("smsCodes", new JSONObject());
        d.put("lastSms", new JSONObject());
        d.put("avatarSeq", 0);
    }

    private static String time(JSONObject record) {
        return record.containsKey("withdrawTime") ? record.getString("withdrawTime") : record.getString("createTime");
    }

    static String resolve(String s, Calendar now) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) return s;
        Calendar c = (Calendar) now.clone();
        int n = Integer.parseInt(m.group(2));
        if ("D".equals(m.group(1))) {
            c.add(Calendar.DAY_OF_MONTH, n);
        } else {
            int today = c.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, n);
            int day = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, n == 0 ? today : c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return m.group(4) == null ? date : date + m.group(4);
    }

    /** The live rows of one array of the state. */
    static List<JSONObject> rows(JSONObject d, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : d.getJSONArray(key)) list.add((JSONObject) o);
        return list;
    }

    /** The first row of that array whose field equals value, or null. */
    static JSONObject find(JSONObject d, String key, String field, Object value) {
        for (JSONObject r : rows(d, key)) {
            if (value.equals(r.get(field))) return r;
        }
        return null;
    }

    static BigDecimal money(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
    }

    /** "2026年05月" from "2026-05-06 ...". */
    static String month(String time) {
        return time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
    }

    /** An absolute URL for a file this server serves, given its path under /files/; "" for none. */
    String url(String file) {
        return file.isEmpty() ? "" : "http://127.0.0.1:" + port + "/files/" + file;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                handleApi(ex, path.substring(5));
            } else if (path.equals("/agreement.html")) {
                log(ex, "200");
                send(ex, 200, "text/html; charset=utf-8", resource("agreement.html"));
            } else if (path.startsWith("/files/")) {
                byte[] file = file(path.substring(7));
                log(ex, file == null ? "404" : "200");
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else sendFile(ex, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".jpg") ? "image/jpeg" : "image/" + path.substring(path.lastIndexOf('.') + 1), file);
            } else {
                log(ex, "404");
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String name) throws IOException {
        // the app sends a POST's parameters as a JSON body, a GET's in the query
        Map<String, Object> params = "POST".equals(ex.getRequestMethod())
                ? JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                : parseQuery(ex.getRequestURI().getRawQuery());
        JSONObject answer;
        synchronized (lock) {
            answer = api.call(name, params);
        }
        log(ex, answer.getString("status") + ("ERROR".equals(answer.getString("status")) ? " " + answer.getString("message") : ""));
        send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] file(String name) {
        synchronized (lock) {
            if (name.equals(data.getJSONObject("app").getString("apk"))) return resource(name);
            if (name.startsWith("avatar/")) return avatars.get(name.substring(7));
        }
        Matcher m = PRODUCT_IMAGE.matcher(name);
        return m.matches() ? png(PALETTE[Integer.parseInt(m.group(1)) % PALETTE.length], 120) : null;
    }

    /** A square PNG: a coloured field with a lighter square in its middle. */
    static byte[] png(int rgb, int size) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, size, size);
        g.setColor(new Color(rgb).brighter().brighter());
        g.fillRect(size / 4, size / 4, size / 2, size / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The "key=value" pairs of a query; none when there is no query. */
    private static Map<String, Object> parseQuery(String query) throws IOException {
        Map<String, Object> params = new HashMap<String, Object>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** Sends the file, or its tail from "Range: bytes=N-" with 206. */
    private static void sendFile(HttpExchange ex, String type, byte[] b) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0 && from < b.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
                send(ex, 206, type, Arrays.copyOfRange(b, from, b.length));
                return;
            }
        }
        send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void log(HttpExchange ex, String result) {
        System.out.println("[stub server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + result);
    }

    static byte[] resource(String name) {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("missing resource stubserver/" + name);
        try (in) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
