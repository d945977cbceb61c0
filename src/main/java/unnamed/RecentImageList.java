package unnamed;

import android.content.SharedPreferences;

/**
 * The recently picked images of one preference, newest first, stored in the preferences as a
 * count under countKey() and one entry per itemKey(i). stored and items are the same list.
 */
public final class RecentImageList {
    public final SharedPreferences prefs;
    public final String key;
    public final StringList items = new StringList();
    public final StringList stored = items;
    /** The most entries kept; negative means no limit. */
    public int maxSize = -1;
    /** How many entries the preferences hold: read with the list, updated on each save. */
    public int storedCount;

    public RecentImageList(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
        storedCount = prefs.getInt(countKey(), 0);
        for (int i = 0; i < storedCount; i++) {
            String s = prefs.getString(itemKey(i), null);
            if (!StringUtils.isEmpty(s)) items.add(s);
        }
    }

    public String countKey() {
        return key + ".recent.count";
    }

    public String itemKey(int index) {
        return key + ".recent." + index;
    }
}
