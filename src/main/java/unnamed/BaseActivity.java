package unnamed;

import android.app.Activity;

/**
 * Base of the app's plain activities.
 */
public class BaseActivity extends Activity {

    /** The string extra of the starting intent, or null when it has none. */
    protected String getExtra(String name) {
        return getIntent().getStringExtra(name);
    }
}
