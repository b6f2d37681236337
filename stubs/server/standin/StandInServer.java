/*
 * Stand-in for the app's server, which cannot be had here. It is not the real service: a small
 * HTTP server on a loopback port that keeps its state in memory (State), seeded from seed.json
 * beside it, and answers the paths that the app calls from that state. The tests and the README's
 * start command run it; the app is pointed at it by the system property deyiyun.baseUrl.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request; returns the reply (a Map or bean, written as JSON) or a Raw. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is not JSON (a file, a page). */
    public static class Raw {
        final int code;
        final String type;
        final byte[] body;

        public Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with an HTTP status and the app's FAILED shape. */
    public static class Fail extends RuntimeException {
        final int httpCode;
        final String code;

        public Fail(int httpCode, String code, String message) {
            super(message);
            this.httpCode = httpCode;
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService pool;

    public StandInServer() {
        state = new State();
        Routes.registerAll(this);
    }

    /** Registers a handler: method is GET, POST, ... or * for any; path has no leading slash. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * Registers a handler for every path that starts with the prefix (a path with its values in
     * it, such as live/orderMyMeetingForApp/{hyid}); the handler reads the rest as req.rest.
     */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.pool = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app is given: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** Paths that the app called and no handler answers; tests show them. */
    public List<String> unknownPaths() {
        return new ArrayList<>(unknown);
    }

    private Handler find(Req req) {
        Handler h = routes.get(req.method + " " + req.path);
        if (h == null) {
            h = routes.get("* " + req.path);
        }
        String longest = null;
        if (h == null) {
            for (String prefix : prefixes.keySet()) {
                if (req.path.startsWith(prefix) && (longest == null || prefix.length() > longest.length())) {
                    longest = prefix;
                }
            }
        }
        if (longest != null) {
            req.rest = req.path.substring(longest.length());
            h = prefixes.get(longest);
        }
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req req = Req.parse(ex, state, readAll(ex.getRequestBody()));
            Handler h = find(req);
            Object reply;
            if (h == null) {
                unknown.add(req.method + " " + req.path);
                code = 404;
                reply = failed("NOT_FOUND", "stand-in server: no path " + req.path);
            } else {
                synchronized (state) {
                    reply = h.handle(req);
                }
            }
            if (reply instanceof Raw) {
                code = ((Raw) reply).code;
                type = ((Raw) reply).type;
                body = ((Raw) reply).body;
            } else {
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.httpCode;
            body = GSON.toJson(failed(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = GSON.toJson(failed("SERVER_ERROR", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's success shape: status SUCCESS, an empty messageList and the transfer. */
    public static Map<String, Object> ok(Object transfer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "SUCCESS");
        m.put("messageList", new ArrayList<>());
        m.put("transfer", transfer);
        return m;
    }

    /** The app's failure shape: status FAILED and one message with its code. */
    public static Map<String, Object> failed(String code, String message) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", code);
        msg.put("value", message);
        List<Object> list = new ArrayList<>();
        list.add(msg);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "FAILED");
        m.put("messageList", list);
        return m;
    }

    /** Runs the server alone: java standin.StandInServer [port] */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
