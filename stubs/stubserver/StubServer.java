// Stand-in for the app's backend, not the real one: a small HTTP server on localhost that answers
// every call of the app's Retrofit services, the media server's image PUT/GET and the feedback
// ticket POST, from in-memory state seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

/**
 * Start it with main (port from args[0], else the system property stub.port, else 8089) or, in a
 * test, with {@link #start(int)} and {@link #stop()}. Each start reads the seed again.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;
    static final String APIKEY_HEADER = "x-Galretix-Apikey";
    private static final Gson GSON = new Gson();

    /** One request, with the path parameters of the route it matched. */
    static final class Req {
        String method, apikey;
        String[] path;
        Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        JsonObject json;
        byte[] body;
        Headers headers;
        Store.Person me;

        String q(String key) {
            return query.get(key);
        }

        int qi(String key, int otherwise) {
            try {
                return Integer.parseInt(query.get(key));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** A string member of the JSON body, or null. */
        String j(String key) {
            JsonElement e = json == null ? null : json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        List<String> jList(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = json == null ? null : json.get(key);
            if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(x.getAsString());
            return out;
        }
    }

    /** A reply: a status, a body that Gson writes (or raw bytes) and extra headers. */
    static final class Reply {
        final int status;
        final Object body;
        byte[] raw;
        String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, Object value) {
            headers.put(name, String.valueOf(value));
            return this;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer at once with this reply. */
    static final class Stop extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Stop(int status, String message) {
            super(message, null, false, false);
            reply = new Reply(status, Store.fail(message));
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace(".", "\\.").replaceAll("\\{[^}]+}", "([^/]+?)"));
            this.open = open;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.seed("http://localhost:" + http.getAddress().getPort() + "/media");
        new Api(store).routes(this);
        pool = Executors.newFixedThreadPool(8, task -> {
            Thread t = new Thread(task, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on localhost; port 0 picks a free one (see {@link #port()}). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The 6-character code of the latest e-mail/SMS login request, or null. */
    public String lastLoginCode() {
        synchronized (store) {
            return store.lastLoginCode;
        }
    }

    /** The link token of the latest e-mail/SMS login request, or null. */
    public String lastLinkToken() {
        synchronized (store) {
            return store.lastLinkToken;
        }
    }

    /** The subject of the latest feedback ticket, or null. */
    public String lastTicketSubject() {
        synchronized (store) {
            return store.tickets.isEmpty() ? null : (String) store.tickets.get(store.tickets.size() - 1).get("subject");
        }
    }

    /**
     * Delivers the pushes kept for the person, oldest first: each is the data of a push that the
     * push service would hand to that person's app. They are no longer kept after this.
     */
    public List<Map<String, String>> takePushes(String uuid) {
        synchronized (store) {
            List<Map<String, String>> pushes = store.pushes.remove(uuid);
            return pushes == null ? List.of() : pushes;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        StubServer server = start(port);
        System.out.println("Stub server (stand-in for the app's backend) on http://localhost:" + server.port());
        new CountDownLatch(1).await();
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route that needs no apikey: the logins, the media GET and the feedback ticket. */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Stop stop) {
            reply = stop.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(HTTP_INTERNAL_ERROR, Store.fail(String.valueOf(e)));
        }
        byte[] out = reply.raw != null ? reply.raw : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        r.body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text, r.form);
        else if (type.startsWith("multipart/form-data")) parseMultipart(r.body, type, r.form);
        else if (!text.isBlank()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // Not JSON: the handlers that need a body answer for it.
            }
        }
        String rawPath = ex.getRequestURI().getRawPath();
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(rawPath);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            r.path = new String[m.groupCount()];
            for (int i = 0; i < r.path.length; i++) r.path[i] = decode(m.group(i + 1));
            synchronized (store) {
                if (!route.open) {
                    r.apikey = r.headers.getFirst(APIKEY_HEADER);
                    String uuid = r.apikey == null ? null : store.apikeys.get(r.apikey);
                    r.me = uuid == null ? null : store.person(uuid);
                    if (r.me == null) return new Reply(HTTP_UNAUTHORIZED, Store.fail("unauthorized: send a valid " + APIKEY_HEADER));
                }
                Object result = route.handler.handle(r);
                return result instanceof Reply ? (Reply) result : new Reply(HTTP_OK, result);
            }
        }
        return new Reply(HTTP_NOT_FOUND, Store.fail("no such endpoint: " + r.method + " " + rawPath));
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads the parts of a multipart form. Text parts are UTF-8; a file part keeps its bytes as an
     * ISO-8859-1 string (getBytes(ISO_8859_1) gives them back) under its name and under "file".
     */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                into.put(name.group(1), value);
                into.put("file", value);
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Decodes one path segment; a '+' stays a '+'. */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
