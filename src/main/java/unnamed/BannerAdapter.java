/*
 * Banner adapter contract: loadAd receives a listener and typed server and extra parameters, and
 * getBannerView returns the View it exposes.
 */
package unnamed;

import android.view.View;

@Deprecated
public interface BannerAdapter<ADDITIONAL_PARAMETERS extends AdditionalParameters, SERVER_PARAMETERS extends ServerParameters> extends AdapterSpec<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {

	
	void loadAd(AdListener adListener, SERVER_PARAMETERS serverParameters, ADDITIONAL_PARAMETERS additionalParameters);
	View getBannerView();
}
