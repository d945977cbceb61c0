package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The layer over the preview that cycles the adv_strings while paid features are picked but not
 * bought. WallpaperSettingsActivity.updateAdLayer shows and hides it; a click, when enabled, asks
 * the listener to refresh billing.
 */
public final class AdLayer implements View.OnClickListener {
    /** The screen under the layer. */
    public interface Listener extends BillingRefreshable {
    }

    public final Activity activity;
    public Listener listener;
    public ViewGroup container;
    public TextView textView;
    public boolean clickEnabled;
    public String[] strings;
    public int idleDuration;
    public int index;
    /** Set while rendering is paused; the next startCycle clears it. */
    public boolean paused;

    /** Shows the next string. */
    public final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % strings.length;
            startCycle();
        }
    };

    public AdLayer(Activity activity) {
        this.activity = activity;
    }

    /** Shows the current string and moves on after idleDuration, while the layer is visible. */
    public void startCycle() {
        paused = false;
        if (textView == null || strings == null || strings.length == 0) {
            return;
        }
        textView.removeCallbacks(cycleTask);
        if (container.getVisibility() == View.VISIBLE) {
            textView.setText(strings[index]);
            textView.postDelayed(cycleTask, idleDuration);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled && listener != null) {
            listener.refreshBilling();
        }
    }
}
