// Stand-in for the app's content server (not part of the app): serves the JSON content documents of
// a folder, one per URL, and stores the push tokens the app registers.
// Run: java stubs/server/ContentServer.java 8080 stubs/content  (then content_server_url = http://<host>:8080/)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ContentServer implements HttpHandler {

    private final Path folder;
    private final HttpServer server;
    /** Registered push tokens by device id; a device that registers again replaces its token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public ContentServer(InetSocketAddress address, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(address, 0);
        server.createContext("/", this);
        // An exchange per thread: a client that sends no HTTP request (an https image load) holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The base URL the app's content_server_url takes, ending in '/'. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        System.out.println(exchange.getRequestMethod() + " /" + path);
        try {
            if (path.equals("register"))
                register(exchange);
            else
                serve(exchange, path);
        } finally {
            exchange.close();
        }
    }

    /**
     * GET of a document: the file of that path below the folder, with "{base}" replaced by the base
     * URL the request came to, so links in the content point back at this server. A media entry
     * (ContentUtils.buildEntryUrl: media/{cmsId}?src={image}) is the file
     * media/{cmsId}/{image file name}.json.
     */
    private void serve(HttpExchange exchange, String path) throws IOException {
        String src = fields(exchange.getRequestURI().getRawQuery()).get("src");
        if (src != null)
            path += "/" + src.substring(src.lastIndexOf('/') + 1) + ".json";
        Path file = folder.resolve(path).normalize();
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "GET only");
        } else if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "no document " + path);
        } else {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, Files.readString(file).replace("{base}", base));
        }
    }

    /**
     * POST stores the token of a device, sent as a form body with token and device
     * (ContentUtils.registerToken).
     */
    private void register(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "POST only");
            return;
        }
        Map<String, String> fields = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = fields.get("token");
        String device = fields.get("device");
        if (token == null || token.isEmpty() || device == null || device.isEmpty()) {
            send(exchange, 400, "token and device needed");
        } else {
            tokens.put(device, token);
            System.out.println("registered " + device + ": " + token);
            send(exchange, 200, "registered");
        }
    }

    /** The fields of a form body or query string. */
    private static Map<String, String> fields(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().putIfAbsent("Content-Type", List.of("text/plain; charset=utf-8"));
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/content");
        new ContentServer(new InetSocketAddress(port), folder);
        System.out.println("Serving " + folder.toAbsolutePath() + " on port " + port + " (base URL http://<this host>:" + port + "/)");
    }
}
