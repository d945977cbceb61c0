/*
 * Exposes a preference group's superclass methods so PreferenceExpander and the group's own
 * overrides can reach the framework's full child list.
 */
package unnamed;

import android.preference.Preference;

public interface PreferenceContainer {
    Preference findPreferenceRecursive(CharSequence key);
    void addChild(Preference preference);
    Preference getPreferenceAt(int index);
    boolean removeChild(Preference preference);
    void attachedToActivitySuper();
    int getPreferenceCountSuper();
    void removeAllChildren();
}
