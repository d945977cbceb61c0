// Stand-in for the analytics SDK's hit builders.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the fields of one hit.
 */
public final class HitBuilders {
    /** A screen view hit; build() gives its fields. */
    public static class ScreenViewBuilder {
        protected final Map<String, String> fields = new HashMap<String, String>();

        public ScreenViewBuilder() {
            fields.put("type", "screen");
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    /** A timing: category, name and milliseconds. */
    public static final class TimingBuilder extends ScreenViewBuilder {
        public TimingBuilder(String category, String name, long ms) {
            fields.put("type", "timing");
            fields.put("category", category);
            fields.put("name", name);
            fields.put("ms", Long.toString(ms));
        }
    }

    /** An event: category and action. */
    public static final class EventBuilder extends ScreenViewBuilder {
        public EventBuilder(String category, String action) {
            fields.put("type", "event");
            fields.put("category", category);
            fields.put("action", action);
        }
    }
}
