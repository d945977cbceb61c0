package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Strings looked up by name: the app's string resource of that name when it has one, else the
 * default registered in code.
 */
public final class StringRes {
    private static final ConcurrentHashMap<String, String> defaults = new ConcurrentHashMap<String, String>();

    private StringRes() {
    }

    /** Registers the text used when the app has no string resource named key. */
    public static void register(String key, String defaultValue) {
        defaults.put(key, defaultValue);
    }

    public static String get(String key) {
        return get(AppContext.context, key, defaults.get(key));
    }

    /** The string resource named key, else defaultValue. */
    public static String get(Context context, String key, String defaultValue) {
        if (context != null) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) return context.getString(id);
        }
        return defaultValue;
    }
}
