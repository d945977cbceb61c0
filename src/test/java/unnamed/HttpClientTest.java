/*
 * Runs a JDK HttpServer on a free local port and checks HttpClient.get and
 * WeatherProvider.fetchXml against its replies. /xml echoes the query in an attribute, /text
 * returns a non-ASCII UTF-8 string, /missing answers 404, and any other path answers 200 with no
 * body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** HttpClient against a server on 127.0.0.1, through WeatherProvider.fetchXml as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                // The query is echoed into attribute t, so the test can see that it arrived
                // unchanged.
                byte[] body = path.equals("/xml") ? ("<w t=\"" + ex.getRequestURI().getQuery() + "\"/>").getBytes("UTF-8")
                        : path.equals("/text") ? "h\u00e9llo".getBytes("UTF-8") : new byte[0];
                // A length of -1 tells HttpServer there is no body; /empty and /missing take this
                // path.
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getReturnsTheBodyOrNull() {
        // é is two bytes in UTF-8, so a match shows that the body is decoded as UTF-8.
        assertEquals("h\u00e9llo", new HttpClient().get(base + "/text"));
        // A 404 gives null, not an empty string.
        assertNull(new HttpClient().get(base + "/missing"));
    }

    @Test
    public void providerFetchParsesXmlAndGivesNullForEmptyOrFailedReplies() {
        Document doc = WeatherProvider.fetchXml(base + "/xml?q=1");
        assertEquals("q=1", doc.getDocumentElement().getAttribute("t"));
        // A 200 with no body gives null, just as a 404 does.
        assertNull(WeatherProvider.fetchXml(base + "/empty"));
        assertNull(WeatherProvider.fetchXml(base + "/missing"));
    }
}
