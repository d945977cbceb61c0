package unnamed;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

/**
 * A preference screen built from its annotations (see Injector): the content layout, the
 * preference XML and its shared preferences file. The annotated views and preferences are bound
 * before onSetupPreferences runs.
 */
@SuppressWarnings("deprecation")
public abstract class BaseSettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, View.OnClickListener {
    int layoutRes;
    int preferencesRes;
    String sharedPreferencesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedPreferencesName != null) {
            getPreferenceManager().setSharedPreferencesName(sharedPreferencesName);
        }
        if (layoutRes != 0) {
            setContentView(layoutRes);
        }
        if (preferencesRes != 0) {
            addPreferencesFromResource(preferencesRes);
        }
        Injector.bindViews(this);
        Injector.bindPreferences(this);
        onSetupPreferences();
    }

    /** Runs once the preferences are bound. */
    protected void onSetupPreferences() {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public Preference findPreference(int keyRes) {
        return findPreference(getString(keyRes));
    }

    /** Removes the preference from the group that holds it. */
    public void removePreference(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        (parent != null ? parent : getPreferenceScreen()).removePreference(preference);
    }
}
