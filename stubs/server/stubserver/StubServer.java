/*
 * The stand-in servers of the SDK's hosts (ad config and guide config host, the Reposal config / ip / DSP /
 * media / tracking host, the analytics host), in one small HTTP server on this machine. Each part registers its
 * paths; every request is recorded so that a run can read back what reached a host. Data files lie in
 * stubs/server/data. Started once per JVM on port 80 (stub.port overrides), where stubs/hosts points the
 * code's host names.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final File DATA = new File("stubs/server/data");

    /** One request as it reached the server. */
    public static final class Hit {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;

        Hit(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static StubServer instance;

    private final HttpServer server;
    private final int port;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // each part registers its host's paths here
        AnalyticsHost.register(this);
        AdHost.register(this);
        ReposalHost.register(this);
        NativeHost.register(this);
        server.start();
    }

    /** The server of this JVM, started on first use. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 80));
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return instance;
    }

    /** The base URL to give the SDK's host settings, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1" + (port == 80 ? "" : ":" + port) + "/";
    }

    /** Serves a path (and all below it), recording each request before the handler answers. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body));
            exchange.setAttribute("body", body);
            try {
                handler.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** The requests so far whose path starts with the prefix. */
    public List<Hit> hits(String pathPrefix) {
        List<Hit> found = new ArrayList<>();
        for (Hit hit : hits) {
            if (hit.path.startsWith(pathPrefix)) {
                found.add(hit);
            }
        }
        return found;
    }

    public void clearHits() {
        hits.clear();
    }

    /** The request body that handle() read. */
    public static byte[] body(HttpExchange exchange) {
        return (byte[]) exchange.getAttribute("body");
    }

    public static void respond(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void respondText(HttpExchange exchange, int code, String text) throws IOException {
        respond(exchange, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readData(String name) throws IOException {
        return Files.readAllBytes(new File(DATA, name).toPath());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
