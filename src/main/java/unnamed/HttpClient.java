package unnamed;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Plain HTTP GET.
 */
public final class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    /** The body of a successful GET as UTF-8 text; null on any failure or a non-2xx answer. */
    public String get(String url) {
        try {
            return new String(download(url), "UTF-8");
        } catch (IOException e) {
            AppLog.w("GET %s failed", e, redact(url));
            return null;
        }
    }

    /** The body of a GET parsed as XML; an empty body gives null. */
    public Document fetch(String url) throws Exception {
        byte[] body = download(url);
        if (body.length == 0) return null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** The URL for logs: the values of its query parameters are replaced by "*". */
    public static String redact(String url) {
        return url == null ? null : url.replaceAll("=[^&#]*", "=*");
    }
}
