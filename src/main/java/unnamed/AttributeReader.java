package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * Reads a view's or preference's XML attributes of one namespace by name. A value may be a literal
 * or a reference such as "@string/name", which is resolved through the resources.
 */
public final class AttributeReader {

    private AttributeReader() {
    }

    public static Values read(Context context, AttributeSet attrs, String namespace) {
        return new Values(context.getResources(), attrs, namespace);
    }

    public static boolean getBoolean(Context context, AttributeSet attrs, String namespace, String name, boolean def) {
        return read(context, attrs, namespace).getBoolean(name, def);
    }

    /**
     * The attributes of one namespace; a missing attribute gives the default.
     */
    public static final class Values {
        private final Resources resources;
        private final AttributeSet attrs;
        private final String namespace;

        Values(Resources resources, AttributeSet attrs, String namespace) {
            this.resources = resources;
            this.attrs = attrs;
            this.namespace = namespace;
        }

        private int refOf(String name) {
            return attrs.getAttributeResourceValue(namespace, name, 0);
        }

        /** Null when the attribute is missing. */
        public String getString(String name) {
            int ref = refOf(name);
            return ref != 0 ? resources.getString(ref) : attrs.getAttributeValue(namespace, name);
        }

        public int getInt(String name, int def) {
            int ref = refOf(name);
            if (ref != 0) return resources.getInteger(ref);
            String s = attrs.getAttributeValue(namespace, name);
            return s == null ? def : Integer.parseInt(s.trim());
        }

        public boolean getBoolean(String name) {
            return getBoolean(name, false);
        }

        public boolean getBoolean(String name, boolean def) {
            int ref = refOf(name);
            if (ref != 0) return resources.getBoolean(ref);
            String s = attrs.getAttributeValue(namespace, name);
            return s == null ? def : Boolean.parseBoolean(s.trim());
        }

        /** A missing factor reads as 1, the factor that changes nothing. */
        public float getFloat(String name) {
            String s = getString(name);
            return s == null ? 1f : Float.parseFloat(s.trim());
        }
    }
}
