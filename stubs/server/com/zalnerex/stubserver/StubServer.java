/*
 * The replacement for the launcher's backend server, which can't be had here: a small JDK HTTP
 * server on this machine with in-memory state seeded from seed.json, answering the /api paths
 * the app calls from that state.
 */
package com.zalnerex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One request: its path variables, query, body and the state to answer from. */
    public static final class Call {
        public final Map<String, String> query;
        public final JsonObject body;
        public final String rawBody;
        public final List<String> pathVars;
        public final Map<String, String> headers;

        Call(Map<String, String> query, String rawBody, List<String> pathVars, Map<String, String> headers) {
            this.query = query;
            this.rawBody = rawBody;
            this.body = jsonObject(rawBody);
            this.pathVars = pathVars;
            this.headers = headers;
        }
    }

    /** The body as a JSON object; empty when it is none, such as a file. */
    private static JsonObject jsonObject(String rawBody) {
        try {
            JsonElement json = rawBody.isEmpty() ? null : JsonParser.parseString(rawBody);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** An answer: HTTP status and body (JSON unless given as bytes). */
    public static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply bytes(byte[] body) {
            return new Reply(200, body, "application/octet-stream");
        }

        public static Reply ok(Object body) {
            return new Reply(200, body instanceof JsonElement ? body.toString() : new Gson().toJson(body));
        }

        public static Reply error(int status, int code, String msg) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            return new Reply(status, json.toString());
        }
    }

    public interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]+}", "([^/]*)"));
            this.handler = handler;
        }
    }

    private static final int FILE_PIECE = 16 * 1024;
    /** The server's state; tests and handlers read and change it. */
    public final JsonObject state;
    /** Every request seen, as "METHOD path". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HomeRoutes.register(this);
        AppRoutes.register(this);
        AppListRoutes.register(this);
        MessageRoutes.register(this);
        DeviceRoutes.register(this);
        UserRoutes.register(this);
        AccountRoutes.register(this);
        ControlRoutes.register(this);
        SystemRoutes.register(this);
        LogRoutes.register(this);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonArray array(String name) {
        return state.getAsJsonArray(name);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        Reply reply = Reply.error(404, 404, "no such path: " + path);
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                List<String> vars = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) {
                    vars.add(m.group(i));
                }
                try {
                    synchronized (this) {
                        reply = route.handler.handle(new Call(query(exchange), body(exchange), vars, headers(exchange)));
                    }
                } catch (RuntimeException e) {
                    reply = Reply.error(400, 400, String.valueOf(e.getMessage()));
                }
                break;
            }
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // package files come in pieces, as over a slow link, so a download's progress can be seen
            for (int i = 0; i < bytes.length; i += FILE_PIECE) {
                out.write(bytes, i, Math.min(FILE_PIECE, bytes.length - i));
                out.flush();
                if (i + FILE_PIECE < bytes.length) {
                    pause();
                }
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> map.put(k, v.isEmpty() ? "" : v.get(0)));
        return map;
    }

    private static String body(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        return "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? LogRoutes.gunzip(body) : new String(body, StandardCharsets.UTF_8);
    }

    /** Starts the server on the port given (default 8640) and keeps it running. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8640);
        System.out.println("stub server at " + server.url());
    }
}
