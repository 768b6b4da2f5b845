// Stands for the app's backend (replaced here): one small HTTP server on 127.0.0.1 that answers both
// transports the app uses (Amplify REST learning/* and user/*, Retrofit user/*) from the shipped
// catalogue in data/catalog.json and from what users post, kept in memory.
package replacement.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    public static final int DEFAULT_PORT = 18765;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final ServerState state = new ServerState();
    private final LearningRoutes learning;
    private final UserRoutes user;
    private final PlanRoutes plan;

    private ReplacementServer(int port, Path data) throws IOException {
        catalog = new Catalog(data);
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        learning = new LearningRoutes(catalog, state);
        user = new UserRoutes(catalog, state);
        plan = new PlanRoutes(catalog, state, secret);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        catalog.imageBase = baseUrl() + "images/";
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data file found by {@link #defaultDataFile()}. */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port, defaultDataFile());
    }

    public static ReplacementServer start(int port, Path dataFile) throws IOException {
        return new ReplacementServer(port, dataFile);
    }

    /** The system property mimevel.server.data, else stubs/server/data/catalog.json or data/catalog.json below the working directory. */
    public static Path defaultDataFile() {
        String set = System.getProperty("mimevel.server.data");
        if (set != null) return Path.of(set);
        for (String p : List.of("stubs/server/data/catalog.json", "data/catalog.json", "../stubs/server/data/catalog.json"))
            if (Files.isRegularFile(Path.of(p))) return Path.of(p);
        throw new IllegalStateException("catalog.json not found; set -Dmimevel.server.data");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What users have posted so far. Read it while holding the lock: {@code synchronized (server.state()) {...}}. */
    public ServerState state() {
        return state;
    }

    /** The signature a paid order carries (tests only: the app's billing stand-in answers unpaid). */
    public String signPayment(String orderId, String paymentId) {
        return plan.sign(orderId, paymentId);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("mimevel.server.port", DEFAULT_PORT);
        ReplacementServer server = start(port);
        System.out.println("Replacement server listening on " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            image(ex, path.substring("/images/".length()));
            return;
        }
        int status = 200;
        JsonElement out;
        try {
            Req r = read(ex);
            Object result;
            synchronized (state) {
                result = learning.handle(r);
                if (result == null) result = user.handle(r);
                if (result == null) result = plan.handle(r);
            }
            if (result == null) throw new ApiError(404, "NOT_FOUND", "404", "No route " + r.method() + " /" + String.join("/", r.seg()));
            String since = r.headers().get("if-modified-since");
            boolean catalogOnly = r.method().equals("GET") && ("learning".equals(r.seg(0)) || "tests".equals(r.seg(1)))
                    && !r.seg().contains("traits") && !r.seg().contains("join") && !r.seg().contains("plans");
            if (catalogOnly && catalog.version.equals(since)) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            out = Json.tree(result);
        } catch (ApiError e) {
            status = e.status;
            out = e.body();
        } catch (RuntimeException e) {
            status = 500;
            out = new ApiError(500, "SERVER_ERROR", "500", String.valueOf(e)).body();
        }
        byte[] bytes = Json.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** GET /images/<name>: a PNG file beside the data file, else 404. */
    private void image(HttpExchange ex, String name) throws IOException {
        Path file = catalog.dir.resolve(name);
        if (!name.matches("[a-z0-9-]+\\.png") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/"))
            if (!s.isEmpty()) seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        JsonObject body = null;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(text);
                } catch (RuntimeException bad) {
                    throw ApiError.badRequest("body is not JSON");
                }
                if (!e.isJsonObject()) throw ApiError.badRequest("body must be a JSON object");
                body = e.getAsJsonObject();
            }
        }
        return new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), seg, query, headers, body);
    }
}
