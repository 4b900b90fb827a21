package standin.live;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.ixsatro.config.Constants;
import com.ixsatro.tools.AES;

import standin.api.Store;

/**
 * Stand-in for the live module's API (com.ixsatro.http, Constants.API_HOST), on loopback. Every
 * call is a form POST to a path with one field, encrypt: the call's parameters as JSON, encrypted
 * with the module's own AES class under Constants.ENCRYPT_KEY, which this server decrypts the same
 * way. Replies are the module's Result envelope in plain JSON {result_code, result_data,
 * result_mag} (the client takes a reply without "result" as it is): result_code 1 is success, a
 * Reply thrown by a handler gives its code (the app shows string code_n). An unknown path answers
 * HTTP 404. A page (GET, plain HTML: the CodaPay order page) is made from the query. Routes are registered by modules (LiveUsers, LiveWalletApi ...); their state lives in
 * the REST stand-in's Store, so both APIs see one backend and StandIns.reset() empties both.
 */
public class LiveApiServer {

    /** One route's work: returns result_data (null for none) or throws Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply with a code other than success, thrown from a handler. */
    public static class Reply extends RuntimeException {
        public final int code;

        public Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * A result_data with envelope fields of its own beside it (the record lists' Result carries
     * total_change_money next to result_data).
     */
    public static class WithFields {
        public final Object data;
        public final Map<String, Object> fields = new LinkedHashMap<>();

        public WithFields(Object data) {
            this.data = data;
        }

        public WithFields put(String name, Object value) {
            fields.put(name, value);
            return this;
        }
    }

    public static final int SUCCESS = 1;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;

    /** What a handler sees of a call: its path and its decrypted parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /** A parameter, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A parameter that must be there and not blank, else the call is refused (400). */
        public String required(String name) {
            String value = param(name).trim();
            if (value.isEmpty()) {
                throw new Reply(BAD_REQUEST, name + " is required");
            }
            return value;
        }

        /** The live uid of the signed-in caller (mi_uid), else the call is refused (401). */
        public String me() {
            String uid = param("mi_uid");
            if (uid.isEmpty()) {
                throw new Reply(UNAUTHORIZED, "not logged in");
            }
            return uid;
        }
    }

    public final Gson gson = new GsonBuilder().create();
    public final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, java.util.function.Function<Map<String, String>, byte[]>> pages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LiveApiServer(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
    }

    public void start() {
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A page (GET, HTML) at a path: made from the query's parameters. */
    public void page(String path, java.util.function.Function<Map<String, String>, byte[]> page) {
        pages.put(path, page);
    }

    /** The handler a module registered earlier for this path, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /**
     * Each reply leaves after a mobile network's round trip: the live screens fill views that
     * their first frame makes (TopupCoinActivity's pager pages), as a device draws it before any
     * reply comes back.
     */
    private static final long LATENCY_MS = 200;

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath().replace("//", "/");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        if ("GET".equals(exchange.getRequestMethod()) && pages.containsKey(path)) {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            byte[] html = pages.get(path).apply(query);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
        }
        Handler handler = routes.get(path);
        if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "no route " + exchange.getRequestMethod() + " " + path);
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Call call = new Call(path, params(body.toString(StandardCharsets.UTF_8)));
            Object data = handler.handle(call);
            reply.put("result_code", SUCCESS);
            if (data instanceof WithFields) {
                reply.putAll(((WithFields) data).fields);
                data = ((WithFields) data).data;
            }
            if (data != null) {
                reply.put("result_data", data);
            }
            reply.put("result_mag", "");
        } catch (Reply r) {
            reply.put("result_code", r.code);
            reply.put("result_mag", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("result_code", 500);
            reply.put("result_mag", String.valueOf(e));
        }
        send(exchange, 200, gson.toJson(reply));
    }

    /** The form's encrypt field, decrypted and read as the call's parameters. */
    private Map<String, String> params(String form) {
        String encrypted = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("encrypt")) {
                encrypted = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        String json = encrypted == null ? null : AES.decrypt(Constants.ENCRYPT_KEY, encrypted);
        if (json == null) {
            throw new Reply(BAD_REQUEST, "no readable encrypt field");
        }
        Map<String, String> params = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return params == null ? new HashMap<>() : params;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
