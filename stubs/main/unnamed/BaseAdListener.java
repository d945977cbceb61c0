// Stand-in for the ad SDK's ad listener base class: the callbacks that the app overrides.
package unnamed;

/**
 * Receives the events of a banner or an interstitial; every callback does nothing by default.
 */
public abstract class BaseAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
