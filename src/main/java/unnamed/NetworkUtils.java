package unnamed;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public final class NetworkUtils {

	/**
	 * The network state that a connectivity broadcast carries; null when it carries none.
	 */
	public static NetworkInfo getNetworkInfo(ConnectivityManager conMgr, Intent intent) {
		return intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	}
}
