/*
 * Callback handed the SharedPreferences whose values are reported as changed.
 */
package unnamed;

import android.content.SharedPreferences;

public interface SharedPreferencesListener {
    void onSharedPreferencesChanged(SharedPreferences sharedPreferences);
}
