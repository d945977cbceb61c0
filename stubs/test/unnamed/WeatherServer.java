// Stand-in for the weather service that XmlWeatherProvider talks to, which can't be had: a small
// HTTP server on 127.0.0.1 (a free port) that answers current?lat=&lon=, forecast?lat=&lon=,
// search?q= and nearest?lat=&lon= under /weather from the table of stations it is given.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Each answer is computed from the request: the station nearest to lat/lon (none beyond
 * {@link #MAX_KM}: then {@code <error/>}), or the stations whose name contains q. Readings are
 * stamped with the time of the request and carry no min/max; the forecast has
 * {@link #FORECAST_DAYS} days dated at noon UTC from today on, with the station's min, max and
 * condition. A request without its
 * parameters gets 400, an unknown path 404. Every request path with query is kept in
 * {@link #queries}.
 */
public final class WeatherServer implements Closeable {
    public static final double MAX_KM = 150;
    public static final int FORECAST_DAYS = 5;

    /** One row of the table. */
    public static final class Station {
        public String id, name, region, country, text;
        public double lat, lon;
        public float temp, min, max, wind;
        public int code, windDir;

        /** A table row: id;name;region;country;lat;lon;temp;min;max;code;text;wind;windDir */
        public Station(String row) {
            String[] values = row.split(";");
            id = values[0].trim();
            name = values[1].trim();
            region = values[2].trim();
            country = values[3].trim();
            lat = Double.parseDouble(values[4].trim());
            lon = Double.parseDouble(values[5].trim());
            temp = Float.parseFloat(values[6].trim());
            min = Float.parseFloat(values[7].trim());
            max = Float.parseFloat(values[8].trim());
            code = Integer.parseInt(values[9].trim());
            text = values[10].trim();
            wind = Float.parseFloat(values[11].trim());
            windDir = Integer.parseInt(values[12].trim());
        }
    }

    private final List<Station> stations = new ArrayList<Station>();
    /** The requests received ("current?lat=...&lon=..."), oldest first. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Starts the server on the table: one station a line (see Station), '#' lines skipped. */
    public WeatherServer(String table) throws IOException {
        for (String row : table.split("\n")) {
            if (!row.trim().isEmpty() && !row.trim().startsWith("#")) stations.add(new Station(row));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/weather/".length());
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(path + "?" + query);
                int code = 200;
                String body;
                try {
                    body = answer(path, query);
                    if (body == null) code = 404;
                } catch (RuntimeException e) {
                    body = null;
                    code = 400;
                }
                byte[] bytes = (body == null ? "bad request" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body)
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", code == 200 ? "text/xml" : "text/plain");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /** The base URL that the app's "weather_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
    }

    /** How many requests went to a path such as "forecast". */
    public int count(String path) {
        int n = 0;
        synchronized (queries) {
            for (String q : queries) if (q.startsWith(path + "?")) n++;
        }
        return n;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The XML answer, null for an unknown path; a missing parameter throws. */
    private String answer(String path, String query) {
        if (path.equals("search")) {
            String q = AdSettingsServer.param(query, "q").toLowerCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder("<locations>");
            for (Station s : stations) {
                if (s.name.toLowerCase(Locale.ROOT).contains(q)) sb.append(location(s));
            }
            return sb.append("</locations>").toString();
        }
        if (!path.equals("current") && !path.equals("forecast") && !path.equals("nearest")) return null;
        double lat = Double.parseDouble(AdSettingsServer.param(query, "lat"));
        double lon = Double.parseDouble(AdSettingsServer.param(query, "lon"));
        Station s = nearest(lat, lon);
        if (s == null) return "<error>no place near " + lat + "," + lon + "</error>";
        switch (path) {
            case "nearest":
                return "<locations>" + location(s) + "</locations>";
            case "current":
                return "<weather>" + location(s) + String.format(Locale.ROOT,
                        "<current time=\"%d\" temp=\"%s\" code=\"%d\" text=\"%s\" wind=\"%s\" windDir=\"%d\"/>",
                        System.currentTimeMillis(), s.temp, s.code, escape(s.text), s.wind, s.windDir)
                        + "</weather>";
            default:
                StringBuilder sb = new StringBuilder("<forecast>");
                long noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
                for (int i = 0; i < FORECAST_DAYS; i++) {
                    sb.append(String.format(Locale.ROOT,
                            "<day date=\"%d\" min=\"%s\" max=\"%s\" avg=\"%s\" code=\"%d\" text=\"%s\"/>",
                            noon + i * 86400000L, s.min, s.max, (s.min + s.max) / 2, s.code, escape(s.text)));
                }
                return sb.append("</forecast>").toString();
        }
    }

    /** The station nearest to the point, or null when none lies within MAX_KM. */
    private Station nearest(double lat, double lon) {
        Station best = null;
        double bestKm = MAX_KM;
        for (Station s : stations) {
            double km = distanceKm(lat, lon, s.lat, s.lon);
            if (km <= bestKm) {
                best = s;
                bestKm = km;
            }
        }
        return best;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String location(Station s) {
        return String.format(Locale.ROOT, "<location id=\"%s\" name=\"%s\" region=\"%s\" country=\"%s\" lat=\"%s\" lon=\"%s\"/>",
                escape(s.id), escape(s.name), escape(s.region), escape(s.country), s.lat, s.lon);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
