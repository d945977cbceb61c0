/*
 * Interstitial counterpart of the banner contract: loadInterstitial takes an InterstitialListener
 * with typed server and additional parameters, whose classes AdapterSpec reports.
 */
package unnamed;

/**
 * Defines interstitial adapter class.
 */
@Deprecated
public interface InterstitialAdapter<ADDITIONAL_PARAMETERS extends AdditionalParameters, SERVER_PARAMETERS extends ServerParameters> extends AdapterSpec<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {

	void loadInterstitial(final InterstitialListener interstitialListener, final SERVER_PARAMETERS serverParameters, final ADDITIONAL_PARAMETERS additionalParameters);
}
