package unnamed;

/**
 * Callback for interstitial events.
 *
 */
@Deprecated
public interface InterstitialListener {
	/**
	 * Separate from AdListener, though both receive AdLibrary.AdEvent values.
	 */
	public void notifyInterstitialListener(AdLibrary.AdEvent interstitialEvent);
}
