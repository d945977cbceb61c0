package unnamed;

import com.hamsterbeat.wallpapers.base.App;

/**
 * The app's LocationUpdater. It starts from the saved location (cfg_location), commits each
 * dispatched location, and saves a changed one and, with the network up, starts a weather update for it.
 */
public class AppLocationUpdater extends LocationUpdater {

	public AppLocationUpdater() {
		dispatcher.listeners.add(new LocationInfoListener() {
			@Override
			public void onLocationInfo(LocationInfo location) {
				commitLocation();
			}
		});
	}

	@Override
	public LocationInfo createDefaultLocation() {
		return new LocationInfo(AppHolder.getInstance().settings.getLocation());
	}

	@Override
	public void deliver(LocationInfo location) {
		App.getInfo().getSettings().edit().put(R.string.cfg_location, location.serialize()).apply();
		if (NetworkChangeReceiver.isNetworkConnected()) {
			WeatherUpdater.start();
		}
	}
}
