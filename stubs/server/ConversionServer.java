// Stand-in for the maker's conversion and ad-config server that ApiS2S talks to: serves ad-config
// files from a data folder, answers unique-id checks from users.txt and records s2s conversions.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversionServer {

    private static final String APPS = "/apps/sample/";

    private final HttpServer server;
    private final File dataDir;
    private final Set<String> users = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> conversions = new CopyOnWriteArrayList<>();

    /**
     * Starts serving on the given port (0 = any free port) from dataDir.
     */
    public ConversionServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File usersFile = new File(dataDir, "users.txt");
        if (usersFile.isFile()) {
            for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#"))
                    users.add(line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ConversionServer start(int port, File dataDir) throws IOException {
        return new ConversionServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for the s2s.url property, ending in "/" as Retrofit wants. */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String uniqueId) {
        users.add(uniqueId);
    }

    /** Conversions recorded so far, oldest first; each has keys uc, unique_id and type. */
    public List<Map<String, String>> conversions() {
        return new ArrayList<>(conversions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, null);
        } else if (path.startsWith(APPS) && path.endsWith(".js") && path.indexOf('/', APPS.length()) < 0) {
            File file = new File(dataDir, path.substring(1));
            if (file.isFile())
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            else
                send(exchange, 404, null);
        } else if (path.equals("/conversion/uniqueIdIsAlreadyExists/")) {
            String id = query.get("unique_id");
            boolean exists = id != null && users.contains(id);
            String json = "{\"success\":\"" + (exists ? "exists" : "not exists") + "\"}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/conversion") && "s2s".equals(query.get("method"))) {
            Map<String, String> conversion = new LinkedHashMap<>();
            conversion.put("uc", query.get("uc"));
            conversion.put("unique_id", query.get("unique_id"));
            conversion.put("type", query.get("type"));
            conversions.add(Collections.unmodifiableMap(conversion));
            System.out.println("conversion uc=" + conversion.get("uc") + " unique_id="
                    + conversion.get("unique_id") + " type=" + conversion.get("type"));
            send(exchange, 200, null);
        } else {
            send(exchange, 404, null);
        }
    }

    /** Sends status with a JSON body, or with no body when body is null. */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Usage: java -cp target/classes server.ConversionServer [port] [dataDir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ConversionServer server = start(port, dataDir);
        System.out.println("Serving " + server.url() + " from " + dataDir);
    }
}
