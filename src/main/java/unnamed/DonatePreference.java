package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The optional donate row of the settings screen.
 */
public class DonatePreference extends Preference {
    public DonatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
