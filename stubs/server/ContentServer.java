// Stand-in for the app's content server (not part of the app): serves the JSON content documents and
// the images of a folder, one per URL, over HTTPS, and stores the push tokens the app registers. Its
// self-signed certificate for 127.0.0.1/localhost is localhost.p12 (key, password stand-in) beside it;
// localhost.pem is that certificate for clients to trust.
// Run from the project folder: java stubs/server/ContentServer.java 8080 stubs/content
// (then content_server_url = https://127.0.0.1:8080/; curl --cacert stubs/server/localhost.pem ...)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer implements HttpHandler {

    private final Path folder;
    private final HttpsServer server;
    /** Registered push tokens by device id; a device that registers again replaces its token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public ContentServer(InetSocketAddress address, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this);
        // An exchange per thread: a client that is slow to send its request holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The base URL the app's content_server_url takes, ending in '/'. */
    public String baseUrl() {
        return "https://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** TLS with the key of stubs/server/localhost.p12, read from the project folder. */
    private static SSLContext sslContext() throws IOException {
        char[] password = "stand-in".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/localhost.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
     * GET of a file below the folder, sent byte for byte with a content type by its extension; in a
     * .json document "{base}" is replaced by the base URL the request came to, so links in the
     * content point back at this server. A media entry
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
            byte[] bytes = Files.readAllBytes(file);
            String type = URLConnection.guessContentTypeFromName(path);
            if (path.endsWith(".json")) {
                String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            send(exchange, 200, bytes);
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
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().putIfAbsent("Content-Type", List.of("text/plain; charset=utf-8"));
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/content");
        new ContentServer(new InetSocketAddress(port), folder);
        System.out.println("Serving " + folder.toAbsolutePath() + " on port " + port + " (base URL https://127.0.0.1:" + port + "/)");
    }
}
