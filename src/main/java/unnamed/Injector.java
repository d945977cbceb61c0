package unnamed;

import android.content.Context;
import android.preference.Preference;

import java.lang.reflect.Field;

/**
 * Fills a settings activity from its annotations: ActivityLayout and PreferencesXml on the class,
 * ResId, PrefRef and BindPreference on fields. Names such as "R.string.cfg_theme" are resolved
 * through Resources.getIdentifier in the app's package.
 */
public final class Injector {
    private Injector() {
    }

    /**
     * Reads the class annotations into the activity before its onCreate; BaseSettingsActivity
     * sets the layout and preferences from them and then binds the fields.
     */
    public static void inject(BaseSettingsActivity activity) {
        ActivityLayout layout = activity.getClass().getAnnotation(ActivityLayout.class);
        if (layout != null) {
            activity.layoutRes = resolve(activity, layout.layout());
        }
        PreferencesXml xml = activity.getClass().getAnnotation(PreferencesXml.class);
        if (xml != null) {
            activity.preferencesRes = resolve(activity, xml.xml());
            activity.sharedPreferencesName = xml.sharedPreferencesName();
        }
    }

    /** The id of a resource named "R.type.name"; an unknown name throws. */
    public static int resolve(Context context, String name) {
        String[] parts = name.split("\\.");
        int id = parts.length == 3
                ? context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName())
                : 0;
        if (id == 0) {
            throw new IllegalArgumentException("No resource " + name);
        }
        return id;
    }

    /** Sets each ResId field to its view in the activity's layout. */
    public static void bindViews(BaseSettingsActivity activity) {
        for (Class<?> c = activity.getClass(); c != BaseSettingsActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ResId res = field.getAnnotation(ResId.class);
                if (res != null) {
                    set(field, activity, activity.findViewById(resolve(activity, res.value())));
                }
            }
        }
    }

    /**
     * Sets each PrefRef and BindPreference field to its preference. A required preference that is
     * missing throws; a PrefRef with bindOnStart gets the activity as its click listener.
     */
    public static void bindPreferences(BaseSettingsActivity activity) {
        for (Class<?> c = activity.getClass(); c != BaseSettingsActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                PrefRef ref = field.getAnnotation(PrefRef.class);
                BindPreference bind = field.getAnnotation(BindPreference.class);
                if (ref == null && bind == null) {
                    continue;
                }
                String name = ref != null ? ref.value() : bind.key();
                Preference preference = activity.findPreference(resolve(activity, name));
                if (preference == null && (bind != null || ref.required())) {
                    throw new IllegalStateException("Missing preference " + name);
                }
                set(field, activity, preference);
                if (preference != null && ref != null && ref.bindOnStart()) {
                    preference.setOnPreferenceClickListener(activity);
                }
            }
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
