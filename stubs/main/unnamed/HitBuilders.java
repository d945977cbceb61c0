// Stand-in for the analytics SDK's hit builders.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the fields of one hit.
 */
public final class HitBuilders {
    /** Any hit; build() gives its fields. */
    public static class HitBuilder {
        protected final Map<String, String> fields = new HashMap<String, String>();

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    /** A screen view hit. */
    public static final class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            fields.put("type", "screen");
        }
    }

    /** A timing: category, name and milliseconds. */
    public static final class TimingBuilder extends HitBuilder {
        public TimingBuilder(String category, String name, long ms) {
            fields.put("type", "timing");
            fields.put("category", category);
            fields.put("name", name);
            fields.put("ms", Long.toString(ms));
        }
    }

    /** An event: category and action. */
    public static final class EventBuilder extends HitBuilder {
        public EventBuilder(String category, String action) {
            fields.put("type", "event");
            fields.put("category", category);
            fields.put("action", action);
        }
    }
}
