// Stand-in for the vendor's ad-settings service, which can't be had: a small HTTP server on
// 127.0.0.1 (a free port) that answers GET /adsettings.php?pkg=<package>&id=<device hash> with
// the AdSettings JSON that it was given for that package.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the ad settings of a package: 200 with its JSON, 404 for a package it has none for,
 * 400 without a package. Every query is kept in {@link #queries}.
 */
public final class AdSettingsServer implements Closeable {
    /** AdSettings JSON by package name; may be changed while the server runs. */
    public final Map<String, String> settings = new ConcurrentHashMap<String, String>();
    /** The query strings received, oldest first. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Starts the server with the given settings JSON by package name. */
    public AdSettingsServer(Map<String, String> settingsByPackage) throws IOException {
        settings.putAll(settingsByPackage);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adsettings.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(query);
                String pkg = param(query, "pkg");
                String body = pkg == null ? null : settings.get(pkg);
                int code = pkg == null ? 400 : body == null ? 404 : 200;
                byte[] bytes = (body == null ? "no settings" : body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /** The value of a query parameter, or null. */
    static String param(String query, String name) {
        if (query == null)
            return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The address that AdManager's "settings_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adsettings.php";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
