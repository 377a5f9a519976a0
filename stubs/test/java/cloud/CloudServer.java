// A stand-in of the game's cloud server, answering the cloud protocol from in-memory state on
// localhost, for tests and the start launcher. It is not the real server: it only mimics its replies.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudServer {
    private static CloudServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final String appid;
    private final JSONObject data;
    private volatile long clockOffsetMs;

    // All state below is guarded by "this".
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, String> uidByDevice = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();          // uid -> name
    private final Map<String, String> userData = new HashMap<>();       // uid -> data
    private final Map<String, Set<String>> usedCodes = new HashMap<>(); // uid -> codes
    private final Map<String, Set<String>> claimed = new HashMap<>();   // uid -> mail ids
    private final List<Map<String, String>> feedback = new ArrayList<>();
    // Monday of the week -> tag -> uid -> best entry of that week, in first-submit order.
    private final Map<LocalDate, Map<String, Map<String, Entry>>> boards = new HashMap<>();

    private static final class Entry {
        long score;
        String name;
    }

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized CloudServer start(String configPath, String dataPath) {
        if (instance == null) {
            try {
                instance = new CloudServer(configPath, dataPath);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot start cloud stand-in: " + e, e);
            }
        }
        return instance;
    }

    private CloudServer(String configPath, String dataPath) throws IOException, JSONException {
        JSONObject config = new JSONObject(Files.readString(Paths.get(configPath), StandardCharsets.UTF_8));
        url = config.getString("cloud_api_url");
        appid = config.optString("appid", "");
        data = new JSONObject(Files.readString(Paths.get(dataPath), StandardCharsets.UTF_8));
        URI uri = URI.create(url);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(path, ex -> serve(ex, path));
        http.start();
    }

    // ---- test hooks ----

    public String url() { return url; }
    public String appid() { return appid; }
    /** The content read from the data file; a test may change it (guarded by this). */
    public JSONObject data() { return data; }
    public void setClockOffsetMs(long offsetMs) { clockOffsetMs = offsetMs; }
    /** The server's "now" in ms, including the clock offset. */
    private long now() { return System.currentTimeMillis() + clockOffsetMs; }

    /** The params of every request received so far, oldest first. */
    public synchronized List<Map<String, String>> requests() { return new ArrayList<>(requests); }

    /** The action names ("a") of every request received so far, oldest first. */
    public synchronized List<String> actions() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : requests) out.add(r.getOrDefault("a", ""));
        return out;
    }

    public synchronized void clearRequests() { requests.clear(); }

    // ---- HTTP ----

    private void serve(HttpExchange ex, String path) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(path)) {
                reply(ex, 404, "");
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String body;
            try {
                body = handle(Collections.unmodifiableMap(p));
            } catch (RuntimeException | JSONException e) {
                reply(ex, 500, String.valueOf(e));
                return;
            }
            reply(ex, 200, body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean json = body.startsWith("{") || body.startsWith("[");
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
    }

    // ---- protocol ----

    private synchronized String handle(Map<String, String> p) throws JSONException {
        requests.add(p);
        String uid = p.getOrDefault("uid", "");
        switch (p.getOrDefault("a", "")) {
            case "uid": {
                String device = p.getOrDefault("unicode", "");
                return uidByDevice.computeIfAbsent(device, d -> String.valueOf(100001 + uidByDevice.size()));
            }
            case "submit": {
                Map<String, Entry> board = boards.computeIfAbsent(week(0), w -> new HashMap<>())
                        .computeIfAbsent(p.getOrDefault("tag", ""), t -> new LinkedHashMap<>());
                Entry e = board.get(uid);
                long score = toLong(p.get("score"));
                if (e == null) {
                    e = new Entry();
                    e.score = score;
                    board.put(uid, e);
                } else if (score > e.score) {
                    e.score = score;
                }
                e.name = p.getOrDefault("info", "");
                return "1";
            }
            case "rank": return rank(p, 0);
            case "prev_rank": return rank(p, 1);
            case "count": return String.valueOf(data.getJSONObject("titles").length());
            case "title": {
                JSONObject titles = data.getJSONObject("titles");
                String lang = p.getOrDefault("lang", "");
                String tag = p.get("tag");
                if (tag != null && !tag.isEmpty()) return title(titles.optJSONObject(tag), lang);
                JSONObject out = new JSONObject();
                for (Iterator<String> it = titles.keys(); it.hasNext(); ) {
                    String t = it.next();
                    out.put(t, title(titles.optJSONObject(t), lang));
                }
                return out.toString();
            }
            case "name": {
                String name = p.get("name");
                if (name == null || name.isEmpty()) return names.getOrDefault(uid, "");
                for (Map.Entry<String, String> n : names.entrySet()) {
                    if (n.getValue().equals(name) && !n.getKey().equals(uid)) return "-1";
                }
                names.put(uid, name);
                return "1";
            }
            case "verify": {
                String code = p.getOrDefault("code", "");
                JSONArray codes = data.getJSONArray("codes");
                for (int i = 0; i < codes.length(); i++) {
                    if (codes.getString(i).equals(code)) {
                        return usedCodes.computeIfAbsent(uid, u -> new HashSet<>()).add(code) ? "1" : "0";
                    }
                }
                return "0";
            }
            case "mail_list": {
                JSONArray mails = data.getJSONArray("mails");
                JSONArray list = new JSONArray();
                int end = Math.min(toInt(p.get("end"), mails.length() - 1), mails.length() - 1);
                for (int i = Math.max(0, toInt(p.get("start"), 0)); i <= end; i++) list.put(mails.get(i));
                return new JSONObject().put("v", data.getInt("mail_version")).put("list", list).toString();
            }
            case "mail_get": {
                String mid = p.getOrDefault("mid", "");
                JSONArray mails = data.getJSONArray("mails");
                for (int i = 0; i < mails.length(); i++) {
                    if (mails.getJSONObject(i).optString("id").equals(mid)) {
                        return claimed.computeIfAbsent(uid, u -> new HashSet<>()).add(mid) ? "1" : "0";
                    }
                }
                return "0";
            }
            case "mail_check_sync":
                return data.getInt("mail_version") > toLong(p.get("version")) ? "1" : "0";
            case "notice": return data.optString("notice", "");
            case "sales": {
                JSONObject sale = data.getJSONObject("sales").optJSONObject(p.getOrDefault("idx", ""));
                return sale == null ? "" : sale.toString();
            }
            case "userdata": {
                String d = p.get("data");
                if (d == null) return userData.getOrDefault(uid, "");
                userData.put(uid, d);
                return "1";
            }
            case "feedback":
                feedback.add(p);
                return "1";
            case "extra": {
                JSONObject byKey = data.getJSONObject("extras").optJSONObject(p.getOrDefault("version", ""));
                return byKey == null ? "" : byKey.optString(p.getOrDefault("key", ""), "");
            }
            case "msectime": return String.valueOf(now());
            default: return "";
        }
    }

    /** rank / prev_rank: positions start..end (inclusive, 0-based) of this week's or last week's boards. */
    private String rank(Map<String, String> p, int weeksBack) throws JSONException {
        Map<String, Map<String, Entry>> week = boards.getOrDefault(week(weeksBack), Collections.emptyMap());
        int start = Math.max(0, toInt(p.get("start"), 0));
        int end = toInt(p.get("end"), Integer.MAX_VALUE - 1);
        String tag = p.get("tag");
        if (tag != null && !tag.isEmpty()) {
            return board(week.getOrDefault(tag, Collections.emptyMap()), start, end).toString();
        }
        JSONObject out = new JSONObject();
        for (Map.Entry<String, Map<String, Entry>> b : week.entrySet()) {
            if (!b.getValue().isEmpty()) out.put(b.getKey(), board(b.getValue(), start, end));
        }
        return out.toString();
    }

    private static JSONArray board(Map<String, Entry> board, int start, int end) throws JSONException {
        List<Map.Entry<String, Entry>> sorted = new ArrayList<>(board.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue().score, x.getValue().score)); // stable: ties keep first-submit order
        JSONArray out = new JSONArray();
        for (int i = start; i <= end && i < sorted.size(); i++) {
            Map.Entry<String, Entry> e = sorted.get(i);
            out.put(new JSONObject().put("rank", i + 1).put("uid", e.getKey())
                    .put("name", e.getValue().name).put("score", e.getValue().score));
        }
        return out;
    }

    private static String title(JSONObject byLang, String lang) throws JSONException {
        if (byLang == null) return "";
        if (byLang.has(lang)) return byLang.getString(lang);
        Iterator<String> it = byLang.keys();
        return it.hasNext() ? byLang.getString(it.next()) : "";
    }

    /** Monday of the calendar week of the server's now (default zone), minus weeksBack weeks. */
    private LocalDate week(int weeksBack) {
        LocalDate today = Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
        return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(weeksBack);
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    private static int toInt(String s, int dflt) {
        if (s == null || s.trim().isEmpty()) return dflt;
        long v = toLong(s);
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
    }
}
