// Stand-in for the ad SDK's banner view. The ad service is not rebuilt: the banner is a plain
// blue placeholder block of the ad size, and a load succeeds on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner ad: a solid block of its ad size.
 */
public class BannerView extends View {
    private AdSizeValue adSize = AdSizeValue.BANNER;
    private String adUnitId;
    private BaseAdListener listener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(0xFF3366CC);
    }

    public void setAdSize(AdSizeValue adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(BaseAdListener listener) {
        this.listener = listener;
    }

    /** Reports onAdLoaded on the main thread, unless the view is destroyed by then. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null && adUnitId != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
