package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's one backend host (AppConstants.SERVER_ROOT, from -Dserver.root): an HTTP
 * server on the loopback interface that routes each path ("ws/mobile/v5/login"; the app's double
 * slashes are folded) to an endpoint of some area, hands it the form fields (POST body and query
 * string) and sends back the JSON it returns. An unknown path answers 404, a failing endpoint 500.
 *
 * Tests: BackendServer s = BackendServer.shared(); (starts once per JVM on a free port and sets
 * server.root before the app's classes load) ... s.backend.reset() between tests.
 * By hand: java -cp ... stub.BackendServer [port]
 */
public class BackendServer {

    /** One endpoint: reads the form fields, works on the backend state, returns the reply body. */
    public interface Endpoint {
        String handle(Backend b, Map<String, String> p) throws Exception;
    }

    public static final String V5 = "ws/mobile/v5/";

    public final Backend backend;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private static BackendServer shared;

    public BackendServer() {
        this(new Backend());
    }

    public BackendServer(Backend backend) {
        this.backend = backend;
        // Each area registers its endpoints here, one line per area.
        LoginEndpoints.register(this);
        IPayEndpoints.register(this);
        ProfileEndpoints.register(this);
        RechargeEndpoints.register(this);
        PaymentEndpoints.register(this);
        ReportEndpoints.register(this);
        SPEndpoints.register(this);
        RblEndpoints.register(this);
    }

    /** Adds (or replaces) the endpoint for a path such as "ws/mobile/v5/login". */
    public void on(String path, Endpoint e) {
        routes.put(normalise(path), e);
    }

    static String normalise(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** The envelope of the app's status parsers; add fields with put(). */
    public static JSONObject reply(String statuscode, String status) {
        JSONObject o = new JSONObject();
        try {
            o.put("statuscode", statuscode).put("status", status);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Starts serving; port 0 takes a free port. Returns the port. */
    public synchronized int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The root the app is pointed at: http://127.0.0.1:PORT/ */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The stand-in of this JVM, on the port of server.root where the build set it (the app reads it
     * when its Application starts), else on a free port with server.root set to it.
     */
    public static synchronized BackendServer shared() throws Exception {
        if (shared == null) {
            shared = new BackendServer();
            String root = System.getProperty("server.root");
            shared.start(root == null ? 0 : java.net.URI.create(root).getPort());
            System.setProperty("server.root", shared.root());
        }
        return shared;
    }

    private void serve(HttpExchange x) {
        int code = 200;
        String body;
        // Not getPath(): a URI parser reads "//ws/..." as host "ws".
        String[] uri = x.getRequestURI().toString().split("\\?", 2);
        String path = normalise(uri[0]);
        try {
            Map<String, String> p = form(uri.length > 1 ? uri[1] : null);
            try (InputStream in = x.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                p.putAll(form(buf.toString(StandardCharsets.UTF_8)));
            }
            Endpoint e = routes.get(path);
            if (e == null) {
                code = 404;
                body = reply("ERROR", "No endpoint " + path).toString();
            } else {
                synchronized (backend) {
                    body = e.handle(backend, p);
                }
            }
            if (Boolean.getBoolean("stub.log")) System.err.println("stub " + path + " " + p + " -> " + body);
        } catch (Throwable t) {
            t.printStackTrace();
            code = 500;
            body = reply("ERROR", "Stand-in failed on " + path + ": " + t).toString();
        }
        try (OutputStream out = x.getResponseBody()) {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            x.sendResponseHeaders(code, b.length);
            out.write(b);
        } catch (Exception ignored) {
        }
    }

    /** Decodes a=1&b=2 (form body or query string); the last of repeated keys wins. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Serves on args[0] (default 8089), logging requests and the codes it "texts" to stderr. */
    public static void main(String[] args) throws Exception {
        System.setProperty("stub.log", System.getProperty("stub.log", "true"));
        BackendServer s = new BackendServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ (seed " + Backend.dataDir() + ")");
    }
}
