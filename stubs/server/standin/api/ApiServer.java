package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import co.elnolin.commons.utils.AuthorizationUtils;

/**
 * Stand-in for the app's REST API (ServerManager / ElnolinService and the legacy Retrofit 1
 * service), on loopback. Routes are registered by the per-area modules (AccountApi, PostApi ...);
 * replies use the app's envelope {code, message, data}. Calls that carry the auth headers are
 * checked against the tokens issued at login, as AuthorizationUtils signs them.
 */
public class ApiServer {

    /** One route's work: returns the reply's data (null for a bare status) or throws Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A non-zero status reply, thrown from a handler. */
    public static class Reply extends RuntimeException {
        public final int code;

        public Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler sees of a request. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public final Map<String, Part> parts = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        /** The signed-in caller, or 0 when the call carries no valid auth headers. */
        public long uid;

        Call(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public <T> T json(Class<T> type) {
            return gson.fromJson(text(), type);
        }

        public <T> T json(Type type) {
            return gson.fromJson(text(), type);
        }

        /** A multipart part's JSON, parsed. */
        public <T> T part(String name, Class<T> type) {
            Part part = parts.get(name);
            return part == null ? null : gson.fromJson(part.text(), type);
        }

        public long me() {
            if (uid == 0) {
                throw new Reply(UNAUTHORIZED, "UNAUTHORIZED");
            }
            return uid;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        /** The address under which a stored file is served back. */
        public String fileUrl(String id) {
            return url() + "/files/" + id;
        }
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A handler's answer sent as it is, outside the envelope (a web page). */
    public static class Raw {
        public final String type;
        public final byte[] data;

        public Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public static final int UNAUTHORIZED = 401;

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    public ApiServer() throws IOException {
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

    /** Registers a route; {name} in the path matches one segment. A leading "/" is optional. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path.startsWith("/") ? path : "/" + path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(0, new Route(method, Pattern.compile(regex.toString().replace("//", "/") + "/?"), names, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(method, path, body);
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), call.query);
        String type = call.header("Content-Type");
        if (type.startsWith("multipart/")) {
            parseMultipart(type, body, call);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(call.text(), call.query);
        }
        if (path.startsWith("/files/")) {
            byte[] data = store.files.get(path.substring("/files/".length()));
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            Route route = match(method, path, call);
            if (route == null) {
                status = 404;
                reply.put("code", 404);
                reply.put("message", "no route " + method + " " + path);
            } else {
                call.uid = authenticate(call);
                Object data = route.handler.handle(call);
                if (data instanceof Raw) {
                    send(exchange, 200, ((Raw) data).data, ((Raw) data).type);
                    return;
                }
                reply.put("code", 0);
                reply.put("message", "OK");
                if (data != null) {
                    reply.put("data", data);
                }
            }
        } catch (Reply r) {
            reply.put("code", r.code);
            reply.put("message", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply.put("code", 500);
            reply.put("message", String.valueOf(e));
        }
        send(exchange, status, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Route match(String method, String path, Call call) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path.replace("//", "/"));
            if (route.method.equals(method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    call.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                return route;
            }
        }
        return null;
    }

    /** The uid whose token signed the call, 0 if unsigned; a bad signature is refused. */
    private long authenticate(Call call) {
        String authorization = call.header(AuthorizationUtils.HEADER_AUTHORIZATION);
        if (authorization.isEmpty() || !authorization.contains(":")) {
            return 0;
        }
        String token = authorization.substring(0, authorization.indexOf(':'));
        long uid = Long.parseLong(call.header(AuthorizationUtils.HEADER_UID));
        String expected = AuthorizationUtils.signature(token, uid, call.header(AuthorizationUtils.HEADER_TIMESTAMP),
                call.header(AuthorizationUtils.HEADER_NONCE));
        Long owner = store.tokens.get(token);
        if (owner == null || owner != uid || !authorization.equals(token + ":" + expected)) {
            throw new Reply(UNAUTHORIZED, "UNAUTHORIZED");
        }
        return uid;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String type, byte[] body, Call call) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Part part = new Part();
            for (String line : chunk.substring(0, split).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            if (part.name != null) {
                call.parts.put(part.name, part);
                if (part.fileName != null) {
                    call.files.add(part);
                }
            }
        }
    }

    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
