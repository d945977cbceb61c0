package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the shared preferences file that the subclass names. Keys and defaults may be
 * given as resource ids: a key is the string resource, a default the bool, string or integer
 * resource.
 */
public abstract class ConfigStore {
    protected final Context context;
    public final SharedPreferences prefs;

    public ConfigStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
    }

    /** The name of the shared preferences file. */
    public abstract String getName();

    public SharedPreferences prefs() {
        return prefs;
    }

    public String getKey(int keyRes) {
        return context.getString(keyRes);
    }

    public boolean getBoolean(int keyRes, int defRes) {
        return prefs.getBoolean(getKey(keyRes), context.getResources().getBoolean(defRes));
    }

    public String getString(int keyRes, int defRes) {
        return prefs.getString(getKey(keyRes), context.getString(defRes));
    }

    /** An int setting; list preferences store it as a string, which is parsed. */
    public int getInt(int keyRes, int defRes) {
        int def = context.getResources().getInteger(defRes);
        Object value = prefs.getAll().get(getKey(keyRes));
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public Editor edit() {
        return new Editor();
    }

    /** Edits by resource key; apply() writes them. */
    public final class Editor {
        public final SharedPreferences.Editor rawEditor = prefs.edit();

        /** Stores a Boolean, Integer, Long, Float or String (others by toString); null removes. */
        public Editor put(int keyRes, Object value) {
            String key = getKey(keyRes);
            if (value == null) rawEditor.remove(key);
            else if (value instanceof Boolean) rawEditor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) rawEditor.putInt(key, (Integer) value);
            else if (value instanceof Long) rawEditor.putLong(key, (Long) value);
            else if (value instanceof Float) rawEditor.putFloat(key, (Float) value);
            else rawEditor.putString(key, value.toString());
            return this;
        }

        public Editor putInt(String key, int value) {
            rawEditor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            rawEditor.putLong(key, value);
            return this;
        }

        public void apply() {
            if (AppFlags.useApply) rawEditor.apply();
            else rawEditor.commit();
        }
    }
}
