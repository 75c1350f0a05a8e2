/*
 * Stand-in for the GT tracking backend: every host the app names (Gtropy.Url_Path, the APIClient*
 * base URLs, 203.0.113.x, *.example) is the company's own server, which can't be had here. This is
 * one small HTTP server on 127.0.0.1, reached through the JVM's proxy settings, that answers each
 * endpoint the app's jobs call from a small data set (stubs/backend/data/backend/*.json): credentials
 * are checked, lists filtered, writes change its state. Pending-payment and payment-order endpoints
 * answer unpaid; device commands are recorded, not carried out.
 */
package backend;

import backend.routes.LoginRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** Each part adds one line here for its own route class (stubs/backend/java/backend/routes/). */
    private static final List<Routes> ROUTES = new ArrayList<>();
    static {
        ROUTES.add(new LoginRoutes());
        ROUTES.add(new backend.routes.FleetRoutes());
        ROUTES.add(new backend.routes.HomeRoutes());
        ROUTES.add(new backend.routes.SettingsRoutes());
        ROUTES.add(new backend.routes.NinjaRoutes());
        ROUTES.add(new backend.routes.DashboardRoutes());
        ROUTES.add(new backend.routes.AlertRoutes());
        ROUTES.add(new backend.routes.HistoryRoutes());
        ROUTES.add(new backend.routes.MarketRoutes());
        ROUTES.add(new backend.routes.RouteAllocRoutes());
        ROUTES.add(new backend.routes.FuelRoutes());
        ROUTES.add(new backend.routes.TcomRoutes());
        ROUTES.add(new backend.routes.FastagRoutes());
        ROUTES.add(new backend.routes.PodRoutes());
        ROUTES.add(new backend.routes.VehicleInfoRoutes());
    }

    private static final Map<String, Routes.Handler> HANDLERS = new LinkedHashMap<>();
    private static final Map<String, JsonArray> TABLES = new HashMap<>();
    private static final List<Request> REQUESTS = new ArrayList<>();
    /** The last OTP generated per user (lower-case user name); a verified OTP is removed. */
    private static final Map<String, Integer> OTPS = new HashMap<>();
    private static HttpServer server;

    private Backend() {
    }

    /** Starts the server once on 127.0.0.1 (an ephemeral port), points the JVM's HTTP proxy at it and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            for (Routes routes : ROUTES) {
                routes.addTo(new Routes.Router() {
                    @Override
                    public void on(String path, Routes.Handler handler) {
                        HANDLERS.put(key("", path), handler);
                    }

                    @Override
                    public void on(String host, String path, Routes.Handler handler) {
                        HANDLERS.put(key(host, path), handler);
                    }
                });
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::exchange);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        LiveFeed.open();
        return port();
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Restores the data set as shipped and forgets the recorded requests and OTPs. */
    public static synchronized void reset() {
        TABLES.clear();
        REQUESTS.clear();
        OTPS.clear();
    }

    /** Every request received since the last reset, in order (method, url, body). */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** The OTP last generated for this user and not yet verified, or null. */
    public static synchronized Integer lastOtp(String user) {
        return OTPS.get(user.toLowerCase(Locale.ROOT));
    }

    /** Keeps the OTP just generated for this user; null removes it. */
    public static synchronized void putOtp(String user, Integer otp) {
        if (otp == null) {
            OTPS.remove(user.toLowerCase(Locale.ROOT));
        } else {
            OTPS.put(user.toLowerCase(Locale.ROOT), otp);
        }
    }

    /** The live rows of a table, loaded from backend/NAME.json on first use after a reset; empty if no such file. */
    public static synchronized JsonArray table(String name) {
        JsonArray rows = TABLES.get(name);
        if (rows == null) {
            InputStream in = Backend.class.getResourceAsStream("/backend/" + name + ".json");
            rows = new JsonArray();
            if (in != null) {
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    rows = JsonParser.parseReader(reader).getAsJsonArray();
                } catch (IOException e) {
                    throw new IllegalStateException("backend/" + name + ".json", e);
                }
            }
            TABLES.put(name, rows);
        }
        return rows;
    }

    /** The rows of a table whose field, read as text, equals the value (ignoring case). */
    public static synchronized List<JsonObject> rows(String name, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(name)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && value != null && cell.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first such row, or null. */
    public static JsonObject row(String name, String field, Object value) {
        List<JsonObject> found = rows(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user with this name and password, or null. */
    public static JsonObject user(String userName, String password) {
        JsonObject user = row("users", "userName", userName);
        return user != null && password != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    private static String key(String host, String path) {
        String p = path.trim().toLowerCase(Locale.ROOT);
        p = p.startsWith("/") ? p : "/" + p;
        p = p.endsWith("/") && p.length() > 1 ? p.substring(0, p.length() - 1) : p;
        return host.toLowerCase(Locale.ROOT) + p;
    }

    private static Routes.Handler handler(Request request) {
        String host = request.host;
        String bareHost = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        for (String h : new String[]{host, bareHost, ""}) {
            Routes.Handler handler = HANDLERS.get(key(h, request.path));
            if (handler != null) {
                return handler;
            }
        }
        String path = key("", request.path);
        for (Map.Entry<String, Routes.Handler> entry : HANDLERS.entrySet()) {
            String k = entry.getKey();
            if (k.endsWith("*")) {
                String prefix = k.substring(0, k.length() - 1);
                if (prefix.startsWith("/") ? path.startsWith(prefix) : (host + path).startsWith(prefix) || (bareHost + path).startsWith(prefix)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(), headers,
                    new String(body.toByteArray(), StandardCharsets.UTF_8));
            synchronized (Backend.class) {
                REQUESTS.add(request);
                Routes.Handler handler = handler(request);
                reply = handler == null ? Reply.status(404, "no such endpoint in the backend stand-in: " + request.path)
                        : handler.answer(request);
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
