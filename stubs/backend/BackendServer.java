// Stand-in for the app's servers: one in-memory store behind the paths the app's clients call.
package backend;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP server on 127.0.0.1 that answers every request with the envelope the app reads:
 * {"code": 200, "msg": "ok", "data": ...}; code 501 for a missing or unknown token, 400 for a
 * request the store refuses, 404 for an unknown path. The main host is served from "/", the disk
 * host from "/disk/".
 */
public class BackendServer {

    /** Thrown by a route to answer with a failure code. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a route gets: the caller (null before login), the parsed body and the numbers at the path's end. */
    public static class Call {
        public final String userId;
        public final JsonObject body;
        public final List<Integer> pathArgs;
        public final Map<String, String> query;
        public final String authorization;

        Call(String userId, JsonObject body, List<Integer> pathArgs, Map<String, String> query, String authorization) {
            this.userId = userId;
            this.body = body;
            this.pathArgs = pathArgs;
            this.query = query;
            this.authorization = authorization;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public Integer integer(String name) {
            String s = str(name);
            return s == null || s.isEmpty() ? null : Integer.valueOf(s);
        }

        public List<String> strings(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(name);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (!item.isJsonNull()) {
                        out.add(item.getAsString());
                    }
                }
            }
            return out;
        }
    }

    public interface Route {
        Object handle(Call call);
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    public BackendServer(int port) throws IOException {
        this(port, new Store());
    }

    public BackendServer(int port, Store store) throws IOException {
        this.store = store;
        Routes.register(this, store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // the disk host's yzmeeting replays are the meeting server's recordings
        store.records = MeetingApi.register(server).records;
        NetDiskApi.register(server, store);
        store.baseUrl = "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendServer backend = new BackendServer(port);
        backend.start();
        System.out.println("backend listening on http://127.0.0.1:" + backend.getPort() + "/ (disk host: /disk/)");
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    /** Adds a route that needs a valid token. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds a route that answers without a token (login and the like). */
    void openRoute(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            List<Integer> pathArgs = new ArrayList<>();
            String[] parts = path.split("/");
            int end = parts.length;
            while (end > 1 && parts[end - 1].matches("-?\\d+")) {
                end--;
            }
            for (int i = end; i < parts.length; i++) {
                pathArgs.add(Integer.valueOf(parts[i]));
            }
            String key = String.join("/", java.util.Arrays.copyOf(parts, end));
            Route route = routes.get(key);
            if (route == null) {
                throw new Refused(404, "no such path: " + path);
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            String userId = store.userOfToken(token);
            if (userId == null && !open.containsKey(key)) {
                throw new Refused(501, "session expired");
            }
            String text = read(exchange.getRequestBody());
            JsonObject body = parseBody(text);
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Call call = new Call(userId, body, pathArgs, query, exchange.getRequestHeaders().getFirst("Authorization"));
            Object data;
            synchronized (store) {
                data = route.handle(call);
            }
            if (data instanceof RawAnswer) {
                send(exchange, GSON.toJson(((RawAnswer) data).value));
                return;
            }
            answer.put("code", 200);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (Refused r) {
            answer.put("code", r.code);
            answer.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 400);
            answer.put("msg", String.valueOf(e));
        }
        send(exchange, GSON.toJson(answer));
    }

    /** An answer sent as it is, without the envelope. */
    static class RawAnswer {
        final Object value;

        RawAnswer(Object value) {
            this.value = value;
        }
    }

    private static JsonObject parseBody(String text) {
        String t = text.trim();
        if (t.startsWith("{")) {
            return JsonParser.parseString(t).getAsJsonObject();
        }
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> e : form(t).entrySet()) {
            body.addProperty(e.getKey(), e.getValue());
        }
        return body;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
