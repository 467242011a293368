/*
 * Stands in for the app's backend, which cannot be reached here: the IPTV API v4 (config, playlist,
 * channel, demo-channel, epg, favourites, mute-mode, feedback, rating, info, user-info, fingerprint,
 * payments, subscriptions, sub-transfer, get-banner, ads-internal, ads config), the video-on-demand
 * API v1, the analytics sinks the libraries post to, and the stream/ad media hosts.
 * A small working HTTP server (JDK com.sun.net.httpserver, Gson): every answer is computed from the
 * request, the data file (data.json beside this file) and the state the requests leave behind.
 *
 * Use: BackendStandIn b = BackendStandIn.start(0).setAsBackend();  ...  b.stop();
 * setAsBackend() sets the system property backend.url to b.baseUrl() (http://127.0.0.1:PORT/),
 * the setting every host of the code reads. recorded() lists the requests the code made.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    /** The system property the code reads its hosts from. */
    public static final String PROPERTY = "backend.url";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** First path segments of the video-on-demand API v1 (everything else under api/vN/ is IPTV). */
    private static final Set<String> VOD_ROOTS = Set.of("guest", "banners", "mini-banners", "categories",
            "collections", "contents", "next-title", "episodes", "favorites", "genres", "history", "languages",
            "application", "login", "onboarding", "promo-codes", "referral", "rewards", "search", "subscriptions",
            "yookassa", "user", "pushes", "logout", "coin-packages");

    private static final Pattern API_PREFIX = Pattern.compile("^(?:.*?/)?(?:api/)?v(\\d+)/(.*)$");

    final JsonObject data;
    final Iptv iptv;
    final Vod vod;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Exchange> recorded = new CopyOnWriteArrayList<>();

    private BackendStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.iptv = new Iptv(this);
        this.vod = new Vod(this);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data file found as described in {@link #loadData}. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, loadData(null));
    }

    /** Starts the server with the data of the given JSON file. */
    public static BackendStandIn start(int port, Path dataFile) throws IOException {
        return start(port, loadData(dataFile));
    }

    private static BackendStandIn start(int port, JsonObject data) throws IOException {
        // Only the loopback address is bound, so only this machine reaches it, unlike the real
        // backend.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendStandIn b = new BackendStandIn(server, data);
        server.start();
        return b;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points every host of the code at this server: sets the system property backend.url to {@link #baseUrl()}. */
    public BackendStandIn setAsBackend() {
        System.setProperty(PROPERTY, baseUrl());
        return this;
    }

    /** Seconds of stream time between the ad break cues of the live playlists; 0: no cues. */
    volatile int cuePeriodSec;

    /**
     * Live media playlists then carry the next ad break (a DATERANGE with a SCTE-35 splice_insert
     * going out of network) every given seconds of stream time, as a broadcaster's would.
     */
    public BackendStandIn cueEvery(int seconds) {
        cuePeriodSec = seconds;
        return this;
    }

    /** Whether the config asks the app to block its use over a VPN (vpn_enabled); off by default. */
    volatile boolean vpnBlocking;

    /** The config then says vpn_enabled: the app shows its blocking screen while a VPN is on. */
    public BackendStandIn blockVpn() {
        vpnBlocking = true;
        return this;
    }

    /** Whether the TVIS overlay is on (data.json ads.tvis); off by default. */
    volatile boolean tvis;

    /**
     * The config then lists the TVIS channels of ads.tvis (tvis_enabled_channels) with their
     * overlay page (vpaid.channels), and get-ads answers the showcase's TVIS blocks for them.
     */
    public BackendStandIn tvisOn() {
        tvis = true;
        return this;
    }

    /** Every VOD user's coin balance from now on, users seen before included (default: the data's start_coins). */
    public BackendStandIn coins(int coins) {
        vod.coins(coins);
        return this;
    }

    /** Stops the server; clears backend.url when it points here. */
    public void stop() {
        if (baseUrl().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request answered so far, oldest first. */
    public List<Exchange> recorded() {
        return Collections.unmodifiableList(new ArrayList<>(recorded));
    }

    /** The requests whose path contains the given text. */
    public List<Exchange> recorded(String pathPart) {
        List<Exchange> out = new ArrayList<>();
        for (Exchange e : recorded) if (e.path.contains(pathPart)) out.add(e);
        return out;
    }

    /** Runs the server for manual use: java standin.backend.BackendStandIn [port] [data.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn b = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in on " + b.baseUrl() + " (run the app with -D" + PROPERTY + "=" + b.baseUrl() + ")");
        Thread.currentThread().join();
    }

    /**
     * The data file: the given path; else the system property backend.data; else
     * /standin/backend/data.json on the class path; else stubs/standin/backend/data.json below
     * the working directory.
     */
    static JsonObject loadData(Path file) throws IOException {
        if (file == null && System.getProperty("backend.data") != null) file = Paths.get(System.getProperty("backend.data"));
        if (file != null) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        InputStream in = BackendStandIn.class.getResourceAsStream("/standin/backend/data.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        Path p = Paths.get("stubs", "standin", "backend", "data.json");
        try {
            // Else up from the folder the classes were loaded from (e.g. target/classes -> stubs/...).
            for (Path d = Paths.get(BackendStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 d != null && !Files.exists(p); d = d.getParent()) {
                p = d.resolve("stubs").resolve("standin").resolve("backend").resolve("data.json");
            }
        } catch (Exception ignored) {
            // no code source: only the working directory is looked at
        }
        if (!Files.exists(p)) throw new IOException("data.json of the backend stand-in not found (set -Dbackend.data=...)");
        return loadData(p);
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Req req;
        Resp resp;
        try {
            req = new Req(ex);
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        try {
            resp = route(req);
        } catch (NumberFormatException e) {
            resp = Resp.json(400, error("bad number: " + e.getMessage()));
        } catch (RuntimeException e) {
            resp = Resp.json(500, error(e.toString()));
        }
        recorded.add(new Exchange(req, resp.status));
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean noBody = resp.status == 204 || "HEAD".equals(req.method);
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    private Resp route(Req req) {
        String path = req.path;
        if (path.equals("/") || path.isEmpty()) return iptv.info(req);
        if (path.startsWith("/stream/")) return Media.stream(this, req, path.substring("/stream/".length()));
        if (path.startsWith("/vast/")) return Media.vast(this, req, path.substring("/vast/".length()));
        if (path.startsWith("/player/")) return PlayerSdkHandlers.handle(this, req, path.substring("/player/".length()));
        if (path.startsWith("/media/")) return Media.adMedia(path.substring("/media/".length()));
        if (path.startsWith("/img/")) return Media.png();
        if (path.startsWith("/events") && "GET".equals(req.method)) return Resp.json(200, analyticsConfig(req));
        if (path.startsWith("/track/socdem")) return Resp.json(200, socDem());
        if (path.startsWith("/track/") || path.startsWith("/e/") || path.startsWith("/V13a") || path.startsWith("/internal/") || path.startsWith("/events"))
            return Resp.json(200, ok("recorded"));
        if (path.startsWith("/docs/") || path.startsWith("/pay/") || path.startsWith("/vpaid/") || path.startsWith("/teletarget/"))
            return Media.page(req);
        Matcher m = API_PREFIX.matcher(path.substring(1));
        if (m.matches()) {
            String rest = m.group(2);
            while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
            String root = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
            if ("1".equals(m.group(1)) && VOD_ROOTS.contains(root)) return vod.handle(req, rest);
            return iptv.handle(req, rest);
        }
        String rest = path.substring(1);
        while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        return iptv.handle(req, rest);
    }

    /** Event names of the Valvoro events config (tv.alnera.vitrinaevents EventsDto); RUM reads the same map. */
    private static final String[] EVENTS = {"ad_creative_click", "ad_creative_end", "ad_creative_skip", "ad_creative_start",
            "ad_error", "ad_request_no_wrapper", "ad_slot_end", "content_end", "error", "first_play_or_ad", "heartbeat",
            "heartbeat_tns", "pause_start", "pause_end", "tvis_creative_end", "tvis_creative_start", "tvis_creative_expanded",
            "tvis_error", "tvis_request_no_wrapper", "ad_creative_loaded", "ad_creative_vast_loaded", "socdem_error",
            "socdem_load", "socdem_request", "ad_tracking_failed"};

    /**
     * GET /events...: the analytics events config (Valvoro events and RUM both read
     * result.tracking): one tracking URL per event on this server, with the placeholders the
     * libraries fill in, tagged with the channel asked (?channel=).
     */
    JsonObject analyticsConfig(Req req) {
        String kind = req.path.length() > "/events/".length() ? req.path.substring("/events/".length()) : "valvoro";
        JsonObject events = new JsonObject();
        for (String e : EVENTS) {
            JsonArray urls = new JsonArray();
            urls.add(req.base + "track/" + kind + "/" + e + "?sid={{SID}}&uid={{UID}}&ts={{EVENT_TS}}&ch=" + req.param("channel", ""));
            events.add(e, urls);
        }
        JsonObject tracking = new JsonObject();
        tracking.addProperty("heartbeat_period_sec", 30);
        tracking.addProperty("ad_tracking_failed_sending_frequency", 5);
        tracking.add("events", events);
        JsonObject result = new JsonObject();
        result.add("tracking", tracking);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** The audience service's answer about the viewer (track/socdem): one segment, no expiry. */
    private static JsonObject socDem() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        JsonArray segments = new JsonArray();
        JsonObject segment = new JsonObject();
        segment.addProperty("gender", "f");
        segment.addProperty("age", "25-34");
        segments.add(segment);
        o.add("socio_demographics", segments);
        o.addProperty("recheck_on_channel_change", false);
        o.add("expiry_date", null);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // helpers shared by the handlers

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("errors", new JsonArray());
        o.add("data", null);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(message);
        o.add("errors", errors);
        o.add("data", null);
        return o;
    }

    /** A deep copy of the element with "{base}" in every string replaced by the request's base URL. */
    static JsonElement resolve(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isString() && p.getAsString().contains("{base}") ? new JsonPrimitive(p.getAsString().replace("{base}", base)) : p;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, base));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolve(en.getValue(), base));
        return o;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static long num(JsonObject o, String key, long def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    static boolean containsNumber(JsonObject o, String key, long value) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement x : e.getAsJsonArray()) if (x.getAsLong() == value) return true;
        return false;
    }

    // ---------------------------------------------------------------------------------------------

    /** One request as the server saw it (for tests: what the code sent). */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final String body;
        public final int status;

        Exchange(Req r, int status) {
            this.method = r.method;
            this.path = r.path;
            this.query = Collections.unmodifiableMap(r.query);
            this.form = Collections.unmodifiableMap(r.form);
            this.headers = Collections.unmodifiableMap(r.headers);
            this.body = new String(r.body, StandardCharsets.UTF_8);
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + " -> " + status;
        }
    }

    /** A parsed request. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;
        final JsonElement json;
        final String remoteIp;
        final String base;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = ex.getRequestURI().getRawPath();
            String p = decode(rawPath == null ? "/" : rawPath);
            String rawQuery = ex.getRequestURI().getRawQuery();
            // Hosts that take their parameters as "&k=v" straight after the path (the Mediascope counter).
            int amp = p.indexOf('&');
            if (amp >= 0) {
                parsePairs(rawPath.substring(rawPath.indexOf('&') + 1), query);
                p = p.substring(0, amp);
            }
            path = p;
            if (rawQuery != null) parsePairs(rawQuery, query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8);
            JsonElement parsed = null;
            if (type.contains("application/x-www-form-urlencoded")) {
                parsePairs(text, form);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(text, headers.get("content-type"), form);
            } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException ignored) {
                    parsed = null;
                }
            }
            json = parsed;
            remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            String host = headers.getOrDefault("host", "127.0.0.1:" + ex.getLocalAddress().getPort());
            base = "http://" + host + "/";
        }

        /** A parameter from the query, else the form, else a JSON body field. */
        String param(String name) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            if (v == null && json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = json.getAsJsonObject().get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /**
         * The device the request comes from: X-Device-ID; else device_id inside the X-LHD-Agent
         * JSON; else a device_id parameter; else the caller's address.
         */
        String device() {
            String d = header("X-Device-ID");
            if (d != null && !d.isEmpty()) return d;
            String agent = header("X-LHD-Agent");
            if (agent != null) {
                try {
                    JsonObject o = JsonParser.parseString(agent).getAsJsonObject();
                    if (o.has("device_id")) return o.get("device_id").getAsString();
                } catch (RuntimeException ignored) {
                    return "agent:" + agent;
                }
            }
            d = param("device_id");
            return d != null && !d.isEmpty() ? d : "ip:" + remoteIp;
        }

        int page() {
            String p = query.get("page");
            return p == null || p.isEmpty() ? 1 : Math.max(1, Integer.parseInt(p));
        }

        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        private static void parsePairs(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // Repeated keys (e.g. pack_id[]) are joined with commas.
                into.merge(k, v, (a, b) -> a + "," + b);
            }
        }

        private static void parseMultipart(String text, String contentType, Map<String, String> into) {
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = "--" + contentType.substring(bi + 9).replace("\"", "").trim();
            for (String part : text.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
                if (!m.find()) continue;
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                into.put(m.group(1), value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** An answer. */
    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String contentType, String body) {
            return new Resp(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        static Resp notFound(String what) {
            return json(404, error(what + " not found"));
        }
    }
}
