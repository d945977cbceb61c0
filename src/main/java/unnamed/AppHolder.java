package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;

import com.hamsterbeat.wallpapers.base.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's location state: the location settings, the LocationUpdater's location and the store
 * of resolved weather location names.
 */
public final class AppHolder {

	private static AppHolder instance;

	public final Settings settings = new Settings();
	public final WeatherStore weatherStore = new WeatherStore();

	public static synchronized AppHolder getInstance() {
		if (instance == null) {
			instance = new AppHolder();
		}
		return instance;
	}

	/**
	 * The location of the registered LocationUpdater.
	 */
	public LocationInfo getLocation() {
		return LocationUpdater.getInstance().location;
	}

	public static final class Settings {
		/**
		 * Names come from the Geocoder when the platform has one, else from the saved location.
		 */
		public boolean useGeocoder = Geocoder.isPresent();

		/**
		 * The saved location (cfg_location) as LocationInfo.serialize wrote it.
		 */
		public String getLocation() {
			return App.getInfo().getSettings().getString(R.string.cfg_location, R.string.def_location);
		}

		/**
		 * The name of the saved location, or null.
		 */
		public String getLocationName() {
			return new LocationInfo(getLocation()).getName();
		}
	}

	/**
	 * Resolved location names, each with the location key it belongs to (LocationResult.value),
	 * kept in the "weather2" preferences.
	 */
	public static final class WeatherStore {
		private static final String KEY = "location_names";

		public final HashMap<String, String> cache = new HashMap<String, String>();

		WeatherStore() {
			try {
				JSONObject json = new JSONObject(prefs().getString(KEY, "{}"));
				for (Iterator<String> it = json.keys(); it.hasNext();) {
					String name = it.next();
					cache.put(name, json.optString(name, null));
				}
			} catch (JSONException e) {
				AppLog.w("weather store unreadable: %s", e);
			}
		}

		private static SharedPreferences prefs() {
			return AppContext.context.getSharedPreferences("weather2", Context.MODE_PRIVATE);
		}

		public void save() {
			prefs().edit().putString(KEY, new JSONObject(cache).toString()).apply();
		}
	}
}
