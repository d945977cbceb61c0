// Stand-in for the ad SDK's interstitial ad. The ad service is not rebuilt: a load succeeds on
// the main thread, and show() starts the placeholder AdActivity.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;

/**
 * A full-screen ad that is loaded first and shown later.
 */
public class InterstitialAd {
    private boolean loaded;
    private final Context context;
    private String adUnitId;
    private BaseAdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(BaseAdListener listener) {
        this.listener = listener;
    }

    /** Marks the ad loaded and reports onAdLoaded on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null)
                    return;
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    /** Tells whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad in AdActivity and reports onAdOpened; an ad is shown once. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (listener != null)
            listener.onAdOpened();
    }
}
