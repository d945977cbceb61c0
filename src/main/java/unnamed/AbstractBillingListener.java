/*
 * Base listener that keeps the activity passed at construction for getActivity and ignores support
 * and update events, so subclasses only handle purchase updates.
 */
package unnamed;

import android.app.Activity;

public abstract class AbstractBillingListener implements BillingListener {

    private Activity activity;

    public AbstractBillingListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onInAppChecked(boolean supported) {
    }

    @Override
    public void onUpdated() {
    }

}
