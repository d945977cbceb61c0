/*
 * Lets a walker read a group's full child list, hidden children included.
 */
package unnamed;

import android.preference.Preference;

public interface PreferenceChildren {
    int getChildCount();
    Preference getChild(int index);
}
