/*
 * STAND-IN for the app's two HTTP backends, Smaug and Jarvis. Not the real services: a small
 * in-memory server on 127.0.0.1 that serves the routes the app's Retrofit contracts declare and
 * call, seeded from seed.json. Used by tests (in-process) and by the README start command.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Smaug routes sit at the root ("/users", "/items", ...) and Jarvis routes
 * all start with "/v1.0", so both clients share one base URL. The later generation's routes sit
 * under "/panamera/" (its client's base URL), one routes file for each part, registered here over
 * the same Store, so that both generations see the same users, ads, categories and conversations.
 */
public final class StubServer {

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    /** The autos services' stand-in (lead forms): what it texted and the leads it recorded. */
    public final AutosRoutes autos;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(this);
        new OldRoutes(store).register(this);
        new SmaugRoutes(store).register(this);
        new JarvisRoutes(store).register(this);
        new DeloreanRoutes(store).register(this);
        new SellerRoutes(store).register(this);
        new UsersRoutes(store).register(this);
        autos = new AutosRoutes(store);
        autos.register(this);
        new BuyersRoutes(store).register(this);
        new ChatRoutes(store).register(this);
        new ChatLocationRoutes(store).register(this);
        new TestDriveRoutes(store).register(this);
        new CxeRoutes(store).register(this);
        new MeetingFeedbackRoutes(store).register(this);
        new AutosConfigRoutes(store).register(this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Endpoint for SmaugApi, LegacySmaugApi and XmppApi. */
    public String smaugBaseUrl() {
        return baseUrl();
    }

    /** Endpoint for JarvisApi; its contract already prefixes every path with /v1.0. */
    public String jarvisBaseUrl() {
        return baseUrl();
    }

    /** Endpoint for the later generation's Retrofit 2 client (ApiProvider.getPanameraRetrofit). */
    public String panameraBaseUrl() {
        return baseUrl() + "/panamera/";
    }

    /** Moderation, which is not the app's: gives an item a status (ready, pending, rejected ...) and its reason. */
    public void moderate(long itemId, String status, String reason) {
        synchronized (store) {
            Store.Item item = store.items.get(itemId);
            item.status = status;
            item.statusReason = reason;
        }
    }

    /** Numbers the users registered from now on from first (tests that share one chat server keep apart). */
    public void numberUsersFrom(long first) {
        synchronized (store) {
            store.nextUser = first;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.port());
        System.out.println("smaugBaseUrl=" + server.smaugBaseUrl());
        System.out.println("jarvisBaseUrl=" + server.jarvisBaseUrl());
        System.out.println("panameraBaseUrl=" + server.panameraBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req req);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer re = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(re, "([^/]+)");
            }
            m.appendTail(re);
            pattern = Pattern.compile(re.toString());
        }
    }

    /** Registers "METHOD /path/{var}"; literal routes must be added before variable ones. */
    void on(String route, Handler handler) {
        String[] parts = route.split(" ", 2);
        routes.add(new Route(parts[0], parts[1], handler));
    }

    /** An answer other than 200 with JSON: a status, a content type and raw bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by handlers to answer with an error status and body. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            reply = dispatch(req);
        } catch (Fail f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, obj("message", String.valueOf(e)));
        }
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(req.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                req.vars.put(route.names.get(i), decode(m.group(i + 1)));
            }
            Object out;
            synchronized (store) {
                out = route.handler.handle(req);
            }
            if (out instanceof Reply) {
                return (Reply) out;
            }
            if (out == null) {
                return new Reply(200, null, null);
            }
            JsonElement json = out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out);
            return Reply.json(200, json);
        }
        return Reply.json(pathKnown ? 405 : 404, obj("message", "no route " + req.method + " " + req.path));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- requests

    /** One parsed request: path variables, query values, form fields, JSON body, upload. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final String token;
        final String contentType;
        final byte[] body;
        private JsonElement json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            token = ex.getRequestHeaders().getFirst("token");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            body = readAll(ex.getRequestBody());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                into.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        String var(String name) {
            return vars.get(name);
        }

        /** A query value, else a form field, else null; empty strings count as missing. */
        String q(String name) {
            String v = query.containsKey(name) ? query.get(name) : form.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        boolean has(String name) {
            return query.containsKey(name);
        }

        int qi(String name, int def) {
            String v = q(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Long ql(String name) {
            String v = q(name);
            try {
                return v == null ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        JsonObject json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A field of a JSON body or of a form, as a string; null when absent. */
        String field(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The bytes and content type of the multipart part with this name, or null. */
        Object[] part(String name) {
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return null;
            }
            String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String section : all.split(Pattern.quote(boundary))) {
                int headEnd = section.indexOf("\r\n\r\n");
                if (headEnd < 0 || !section.substring(0, headEnd).contains("name=\"" + name + "\"")) {
                    continue;
                }
                String head = section.substring(0, headEnd);
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                String data = section.substring(headEnd + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                return new Object[]{data.getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1) : "image/jpeg"};
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds a JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** Smaug errors: a JSON list of {selector, message}, as SmaugApi.getSmaugErrors reads them. */
    static Fail smaugError(int status, String selector, String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("selector", selector, "message", message));
        return new Fail(Reply.json(status, errors));
    }

    /** Jarvis errors: {errors: [{selector, message}], status}, as JarvisPostingError reads them. */
    static Fail jarvisError(int status, String selector, String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("selector", selector, "message", message));
        return new Fail(Reply.json(status, obj("errors", errors, "status", status)));
    }
}
