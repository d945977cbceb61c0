// Stand-in for the analytics SDK's tracker. Nothing is sent anywhere: each hit is recorded in
// Analytics.hits, where a test or the launcher can read it.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits with the fields that were set before.
 */
public class Analytics {
    /** Every hit sent, oldest first: the set fields merged with the hit's own. */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> fields = new HashMap<String, String>();

    public Analytics(String trackingId) {
        fields.put("tracking_id", trackingId);
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        hits.add(sent);
    }
}
