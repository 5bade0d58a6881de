/*
 * STAND-IN for the app's server, which can't be had here. A small working replacement written from
 * the app's calls: JDK com.sun.net.httpserver plus org.json, seeded from stubs/server/seed.json,
 * state kept in memory. Each answer is computed from the request and the data. Paths live under
 * /api/ (R.string.live_url); files under /storage/ (R.string.live_url_string + "storage/...").
 * A request whose ?token= is neither "default" (the guest) nor one the server issued gets HTTP 400
 * with a JSON body. Routes are added by the *Routes classes beside this one, one per part of the app.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** Answers one request; returns a JSONObject (HTTP 200) or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with its own status. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, JSONObject body) {
            this(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /** One request: method, path after /api/ split on "/", query, body, and the caller's user. */
    public static class Req {
        public String method;
        public String[] path;
        public Map<String, String> query = new HashMap<>();
        public byte[] body;
        public String contentType;
        /** The signed-in user for the token, or null for the guest token "default". */
        public JSONObject user;

        public String q(String name) {
            return query.get(name);
        }

        public String text() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws JSONException {
            String text = text().trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String pattern, boolean needsToken, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.needsToken = needsToken;
            this.handler = handler;
        }

        boolean matches(Req req) {
            if (!method.equals(req.method) || pattern.length != req.path.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(req.path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    public final JSONObject db;
    private final File storage;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private int nextId = 1000;

    public StubServer(File seed, File storage) throws IOException, JSONException {
        this.db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        // seed-*.json beside it add their tables; rows of a table named in several files are joined.
        File[] more = seed.getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.Arrays.sort(more);
        for (File f : more) {
            JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = part.get(key);
                if (value instanceof JSONArray && db.opt(key) instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        db.getJSONArray(key).put(((JSONArray) value).get(i));
                    }
                } else {
                    db.put(key, value);
                }
            }
        }
        this.storage = storage;
        AppRoutes.register(this);
        OffersRoutes.register(this);
        AccountRoutes.register(this);
        ShopRoutes.register(this);
        ExecutiveRoutes.register(this);
    }

    /** Starts the server on the loopback port, seeded from the files that the build names. */
    public static StubServer start(int port) throws IOException, JSONException {
        StubServer server = new StubServer(new File(System.getProperty("stub.seed", "stubs/server/seed.json")),
                new File(System.getProperty("stub.storage", "stubs/server/storage")));
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException, JSONException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/api/");
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** GET/POST path under /api/; "*" matches one segment. Token checked unless needsToken is false. */
    public void route(String method, String pattern, boolean needsToken, Handler handler) {
        routes.add(new Route(method, pattern, needsToken, handler));
    }

    public void get(String pattern, Handler handler) {
        route("GET", pattern, true, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", pattern, true, handler);
    }

    // ---- data helpers ----

    public JSONArray table(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** The rows of a table whose field equals the value (compared as text). */
    public List<JSONObject> where(String table, String field, Object value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.getJSONObject(i);
            if (String.valueOf(value).equals(row.opt(field) == null ? null : String.valueOf(row.opt(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject find(String table, String field, Object value) throws JSONException {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with a new id and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
        row.put("id", nextId++);
        table(table).put(row);
        return row;
    }

    public synchronized String newToken() {
        return "tok" + (nextId++) + "x" + Long.toHexString(System.nanoTime());
    }

    /** Stores an uploaded file under storage/... so GET /storage/... serves it. */
    public void putFile(String path, byte[] content) {
        uploads.put(path, content);
    }

    public static Reply error(int status, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("error", message).put("msg", message));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = new Reply(500, ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/storage/")) {
            return file(URLDecoder.decode(path.substring(1), "UTF-8"));
        }
        if (!path.startsWith("/api/")) {
            return error(404, "not found");
        }
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = path.substring(5).replaceAll("/+$", "").split("/");
        for (int i = 0; i < req.path.length; i++) {
            req.path[i] = URLDecoder.decode(req.path[i], "UTF-8");
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        req.body = readAll(ex.getRequestBody());
        for (Route route : routes) {
            if (route.matches(req)) {
                if (route.needsToken) {
                    String token = req.q("token");
                    if (token == null || (!token.equals("default") && (req.user = find("users", "token", token)) == null)) {
                        return error(400, "token_invalid");
                    }
                }
                Object answer = route.handler.handle(req);
                return answer instanceof Reply ? (Reply) answer
                        : new Reply(200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            }
        }
        return error(404, "no such path: " + req.method + " " + String.join("/", req.path));
    }

    private Reply file(String path) throws IOException, JSONException {
        byte[] content = uploads.get(path);
        File f = new File(storage, path.substring("storage/".length()));
        if (content == null && f.isFile() && f.getCanonicalPath().startsWith(storage.getCanonicalPath())) {
            content = Files.readAllBytes(f.toPath());
        }
        if (content == null) {
            return error(404, "no such file");
        }
        return new Reply(200, content, path.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a multipart/form-data body into its parts: name → text, or name → {filename, bytes}. */
    public static Map<String, Object[]> multipart(Req req) throws JSONException {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String boundary = req.contentType.substring(req.contentType.indexOf("boundary=") + 9);
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = chunk.substring(0, headerEnd);
            String content = chunk.substring(headerEnd + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), file.find() ? new Object[]{file.group(1), bytes}
                        : new Object[]{null, new String(bytes, StandardCharsets.UTF_8)});
            }
        }
        return parts;
    }
}
