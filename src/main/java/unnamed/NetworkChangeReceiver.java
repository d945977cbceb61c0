/*
 * NetworkChangeReceiver tracks whether the device has a network connection. onReceive, on
 * connectivity broadcasts, and isNetworkConnected, on first use, both call checkNetworkState. That
 * method caches the result in the static lastConnected and posts EVENT_NETWORK_IMMEDIATE whenever
 * the state changes. It also schedules refreshRunnable to post EVENT_NETWORK a little later, and
 * starts or stops WeatherUpdater to match the current state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkChangeReceiver.class.getSimpleName();
	public static String EVENT_NETWORK = "other_events.network";
	public static String EVENT_NETWORK_IMMEDIATE = "other_events.network.immediately";
	private static Boolean lastConnected;

	public static boolean isNetworkConnected() {
		if (lastConnected == null) {
			checkNetworkState(AppContext.context, null);
		}
		// Reports connected when no state is known, whether before any check or after a failed one
		// has reset it.
		return lastConnected == null || lastConnected;
	}

	private static void checkNetworkState(Context context, Intent intent) {
		boolean isConnected = false;
		Exception error = null;
		// the first check notifies quickly, later changes are debounced
		boolean isFirstCheck = (lastConnected == null);
		try {
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = null;
			if (intent != null) {
				try {
					netInfo = NetworkUtils.getNetworkInfo(conMgr, intent);
				} catch (Exception ignored) {
				}
			}
			if (netInfo == null) {
				netInfo = conMgr.getActiveNetworkInfo();
			}
			if (netInfo != null && netInfo.isConnected()) {
				isConnected = true;
			}

			if (lastConnected == null || lastConnected != isConnected) {
				lastConnected = isConnected;

				if (isConnected) {
					AppLog.info(TAG, "network connected");
				} else {
					AppLog.info(TAG, "network disconnected");
				}
				EventBus.post(EVENT_NETWORK_IMMEDIATE);

				ClassRegistry.cancel(refreshRunnable);
				// Cancelling first leaves only one pending post, so a burst of changes yields one
				// EVENT_NETWORK 3000 ms after the last one. The very first check uses 200 ms
				// instead.
				ClassRegistry.schedule(refreshRunnable, isFirstCheck ? 200 : 3000);
			}

			if (isConnected) {
				WeatherUpdater.start();
			} else {
				WeatherUpdater.stop();
			}
		} catch (Exception e) {
			error = e;
		}
		if (error != null) {
			AppLog.error(TAG, "Failed to hook network changed", error);
			// Only a failure while the last known state was disconnected clears that state.
			// isNetworkConnected then reports connected, and listeners are notified again.
			if (lastConnected == Boolean.FALSE) {
				lastConnected = null;
				EventBus.post(EVENT_NETWORK_IMMEDIATE);

				ClassRegistry.cancel(refreshRunnable);
				ClassRegistry.schedule(refreshRunnable, isFirstCheck ? 200 : 3000);
			}
		}
	}

	private static Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			EventBus.post(EVENT_NETWORK);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			checkNetworkState(context, intent);
		}
	}
}
