/*
 * Service that refreshes weather on its own low-priority HandlerThread. An "update_weather"
 * intent, sent by start() or by the AlarmManager alarm, posts updateTask. updateTask decides
 * whether a fetch is due and fetches through the current provider. It then fills names,
 * coordinates, forecast and min/max, saves the result as JSON in the "weather2" preferences,
 * re-arms or cancels the alarm, and posts events. All coordination runs through static state:
 * enabled, activeClients, lastWeather, lastRunTime and updating. registerClient and start begin
 * the cycle. stop() clears enabled, after which runs skip fetching and no alarm is armed.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.widget.Toast;

import com.hamsterbeat.wallpapers.base.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class WeatherUpdater extends BaseService {

	/**
	 * Thirty seconds, set in the static block: the least spacing between fetches and the shortest
	 * alarm delay for stale weather.
	 */
	private static final long minIntervalMs;
	
	/**
	 * While this set is non-empty each run re-arms the alarm. Once it is empty, the next run
	 * cancels the alarm.
	 */
	private static final HashSet<Object> activeClients = new HashSet<Object>();
	/**
	 * Elapsed-realtime stamp of the last run that tried a fetch. Runs that skip fetching leave it
	 * unchanged.
	 */
	private static long lastRunTime;
	/**
	 * Weak, so static code can reach the live service's refreshTask without keeping the service
	 * alive. It is cleared in onDestroy.
	 */
	private static WeakReference<WeatherUpdater> instance;
	private static boolean enabled;

	/**
	 * The last successful result, also restored from preferences by scheduleAlarm. It supplies the
	 * location hash and the forecast that are reused.
	 */
	private static WeatherInfo lastWeather;
	private static long updateIntervalMs = 60 * 60 * 1000;

	private static boolean updating;
	private static WeatherProvider provider;

	private static HashMap<Class<?>, WeatherProvider> providerCache = new HashMap<Class<?>, WeatherProvider>();
	private static PendingIntent alarmIntent;

	private Handler handler;

	private Runnable updateTask = new Runnable() {

		// Reused buffer for looking up a name for the provider's own coordinates.
		private LocationInfo locationBuffer = new LocationInfo(); 
		
		public final void run() {

			// start new request
			final WeatherProvider providerInstance = getCurrentProvider(); // cant be null!

			// A fetch runs when more than 30 s have passed, or when the location key differs from
			// the last weather and more than 1 s has passed. An out-of-range location or a
			// disabled updater always vetoes it. With dt = 5 s, a new location runs and the same
			// location does not.
			boolean shouldRun = false;

			long now = SystemClock.elapsedRealtime();
			long dt = now - lastRunTime;
			if (dt > minIntervalMs) {
				shouldRun = true;
			}
			LocationInfo locationInfo = AppHolder.getInstance().getLocation();

			boolean currentLoc = isCurrentLocation(locationInfo);
			if (!currentLoc && dt > 1000 /*1 sec*/) {
				shouldRun = true;
			}
			if (!locationInfo.isInRange()) {
				shouldRun = false;
			}
			if (!enabled) {
				shouldRun = false;
			}

			// Paired with the finally block, so the updating flag and its event are always reset,
			// even if the fetch throws.
			setUpdating(true);
			boolean notify = false;

			try {
				WeatherInfo newWeather = null;
				boolean retry = true;
				// A failed fetch retries after 5 minutes while enabled. Otherwise the next run
				// follows the full interval.
				long retryMs = updateIntervalMs;
				if (shouldRun) {
					boolean useGeocoder = AppHolder.getInstance().settings.useGeocoder;
					// fetch data
					newWeather = providerInstance.fetchWeather(locationInfo.toLocation());
					if (newWeather != null) {
						newWeather.provider = providerInstance.getProviderId();
						// Stamping provider and key lets isCurrentLocation and the forecast reuse
						// below match this result to a later position.
						newWeather.locationHash = providerInstance.locationKey(locationInfo.toLocation()); 
						if (newWeather.hasValidCoordinates()) {
							locationInfo.toLocation();
						}
					}

					// process result
					if (newWeather == null || newWeather.lastUpdate <= 0) { // failed
						if (enabled) { // only in suitable case
							retryMs = 300000;
						}
						if (NetworkChangeReceiver.isNetworkConnected()) {
							int msgId = newWeather != null && newWeather.notFound ? R.string.error_weather_location_not_found
									: R.string.error_fetching_weather;
							AppContext.show(AppContext.context.getString(msgId),
									Toast.LENGTH_SHORT);
						}
					} else {
						// Keeps the provider's own name apart. The displayed name comes from
						// geocoding or from the location info.
						newWeather.providerLocationName = newWeather.locationName;
						newWeather.locationName = null;

						if (useGeocoder) {
							if (newWeather.hasValidCoordinates()) {
								// revert
								locationBuffer.latitude = newWeather.lat;
								locationBuffer.longitude = -newWeather.lon;
								newWeather.locationNameForProviderLocation = locationBuffer.resolveName(false);
							}

							if (locationInfo.isInRange()) {
								newWeather.locationName = locationInfo.resolveName(false);
							}
						} else {
							newWeather.locationName = locationInfo.getName();
						}

						// Without usable coordinates from the provider, the device location's
						// coordinates are stored instead.
						if (!newWeather.hasValidCoordinates()) {
							AppLog.d("weather provider has no valid location coordinates");
							Location location = locationInfo.toLocation();
							newWeather.lat = (float) location.getLatitude();
							newWeather.lon = (float) location.getLongitude();
						}

						// fix capitalization in the condition text
						if (newWeather.conditionText != null) {
							newWeather.conditionText = newWeather.conditionText.replace("Wolken und sonne", "Wolken und Sonne");
						}
						
						if (newWeather.forecast == null) 
						{
							// A forecast is reused only for the same provider and location key. It
							// also has to be less than 2.5 h old, and a negative age, from a clock
							// moved back, is refused. A 1 h old forecast keeps its original stamp,
							// so reuse never extends its life.
							ForecastDay[] forecastDays = null;
							if ( lastWeather != null && 
								 StringUtils.equal(lastWeather.provider, newWeather.provider) && 
								 StringUtils.equal(lastWeather.locationHash, newWeather.locationHash) ) {
									// copy
									long delta = System.currentTimeMillis() - lastWeather.forecastLastUpdate;
									if (delta > 0 && delta < 2.5 * 60 * 60 * 1000) { // reuse a forecast fetched within the last 2.5 hours
										forecastDays = lastWeather.forecast;
										newWeather.forecastLastUpdate = lastWeather.forecastLastUpdate;
									} 
								 }
							if (forecastDays == null) {
								locationInfo.toLocation();
								forecastDays = providerInstance.getForecast();
								newWeather.forecastLastUpdate = System.currentTimeMillis();
							}
							newWeather.forecast = forecastDays;
						} else {
							// A forecast delivered with the weather counts as fetched together
							// with it.
							newWeather.forecastLastUpdate = newWeather.lastUpdate;
						}
						// The same object is stored, so the min/max fixes below also show in
						// lastWeather.
						lastWeather = newWeather;
						
						// Math.round gives ints, so "< 0.9f" means min and max round to the same
						// value. For example, 19.6 and 20.4 both give 20. In that case, or when
						// either is invalid, the first forecast day dated within 12 h of now
						// supplies both.
						if (newWeather.forecast != null && 
								(Math.abs(Math.round(newWeather.tempMin) - Math.round(newWeather.tempMax)) < 0.9f 
										|| newWeather.tempMin == WeatherInfo.INVALID_TEMP
										|| newWeather.tempMax == WeatherInfo.INVALID_TEMP
										)) {
							long currentTime =  System.currentTimeMillis();
							for (ForecastDay f: newWeather.forecast) {
								long diff = Math.abs(currentTime - f.date);
								if (diff < 12L * 60 * 60 * 1000) {
									newWeather.tempMin = f.tMin;
									newWeather.tempMax = f.tMax;
									break;
								}
							}
						}
						
						
						// Any value still invalid after the forecast lookup is shown as 0.
						if (newWeather.tempMin == WeatherInfo.INVALID_TEMP) {
							newWeather.tempMin = 0;
						}
						if (newWeather.tempMax == WeatherInfo.INVALID_TEMP) {
							newWeather.tempMax = 0;
						}
						
						
						onPreUpdate();
						notify = true;

						// This JSON is what readLastWeather and restoreWeather read back.
						SharedPreferences prefs = AppContext.context.getSharedPreferences("weather2", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("last_weather", newWeather.toJson().toString());
						if (AppFlags.useApply)
							editor.apply();
						else
							editor.commit();

						// cache the resolved location name
						LocationResult nameResult = new LocationResult();
						// resolveLocationName also fills nameResult.value. The pair is cached only when
						// geocoding is on and a name came back.
						String locationName = newWeather.resolveLocationName(nameResult);
						if (useGeocoder && StringUtils.isNotEmpty(locationName)) {
							AppHolder.getInstance().weatherStore.cache.put(locationName, nameResult.value);
							AppHolder.getInstance().weatherStore.save();
						}

						try {
							AdManager.refreshSettings();
						} catch (Throwable ex) {
							AppLog.w("fail to update ad settings", ex);
						}
						
						WeatherNotifier.show(-1, false);
					}

				} else {
					// A skipped run pauses briefly. retry = false then schedules the full interval
					// and leaves lastRunTime unchanged.
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						;
					}
					retry = false;
				}

				// The alarm is re-armed only while clients are registered. notFound makes
				// scheduleAlarm wait the full interval.
				if (!activeClients.isEmpty()) {
					long schedule = retry ? retryMs : updateIntervalMs;
					scheduleAlarm(schedule, newWeather != null && newWeather.notFound);
				} else {
					// cancel
					AlarmManager manager = (AlarmManager) AppContext.context
							.getSystemService(Context.ALARM_SERVICE);
					manager.cancel(getAlarmIntent());
					AppLog.i("canceling weather alarm");
				}

				if (retry) {
					lastRunTime = SystemClock.elapsedRealtime();
				}

				if (notify) {
					notifyWeatherUpdated();
				}

			} finally {
				setUpdating(false);
			}
		}
	};
	private Runnable refreshTask = new Runnable() {

		public final void run() {
			onRefresh();
		}

	};

	static {
		AppLog.setTag(WeatherDumper.class);

		minIntervalMs = 30L * 1000;
		
		LocationInfo.resetState();

		enabled = NetworkChangeReceiver.isNetworkConnected();
	}

	static String readLastWeather() {
		SharedPreferences prefs = AppContext.context.getSharedPreferences("weather2",
				Context.MODE_PRIVATE);
		return prefs.getString("last_weather", "no-weather");
	}

	private static PendingIntent getAlarmIntent() {
		if (alarmIntent == null) {
			synchronized (WeatherUpdater.class) {
				if (alarmIntent == null) {
					// FLAG_UPDATE_CURRENT with the same action and request code 0 makes every call
					// target one alarm. This is why scheduleAlarm's cancel replaces the earlier
					// alarm.
					Intent intent = IntentFactory.create(WeatherUpdater.class);
					intent.setAction("update_weather");
					alarmIntent = PendingIntent.getService(
							AppContext.context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
		}
		return alarmIntent;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Fetching blocks, so updateTask runs on this thread and not on the main thread. onDestroy
		// quits its looper.
		HandlerThread thread = new HandlerThread("weather-updater");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		handler = new Handler(thread.getLooper());
		instance = new WeakReference<WeatherUpdater>(this);
	}

	@Override
	public void onDestroy() {
		instance = null;
		handler.getLooper().quit();
		handler = null;

		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent) {
		boolean scheduled = false;
		IntResult result = new IntResult(0);

		String intentAction = intent != null ? intent.getAction() : null;
		// Only the update action posts work. Setting updating right away stops start() from
		// sending a second intent before the task begins.
		if ("update_weather".equals(intentAction)) {
			scheduled = true;

			setUpdating(true);

			handler.post(updateTask);
			result.value = 0;
		}

		return scheduled ? result.value : 0;
	}

	/**
	 * Reuses the cached provider while the configured class matches, and swaps it when the class
	 * changes. The check is repeated under the class lock. Subclasses need a public no-argument
	 * constructor, and any construction error is rethrown as RuntimeException.
	 */
	public static WeatherProvider getCurrentProvider() {
		App.getInstance();

		Class<?> providerClass = BaseTracker.getWeatherProviderClass();
		if (WeatherUpdater.provider == null
				|| WeatherUpdater.provider.getClass() != providerClass) {
			synchronized (WeatherUpdater.class) {
				if (WeatherUpdater.provider == null
						|| WeatherUpdater.provider.getClass() != providerClass) {

					WeatherProvider result = providerCache.get(providerClass);
					WeatherUpdater.provider = result;
					if (result == null) {
						try {
							result = (WeatherProvider) providerClass
									.getConstructor().newInstance();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						WeatherUpdater.provider = result;
						providerCache.put(providerClass, result);
					}
				}
			}
		}
		return WeatherUpdater.provider;
	}

	/**
	 * Fetches or creates a provider of the given class through the shared cache without changing
	 * the current provider.
	 */
	public static <T extends WeatherProvider> T getProvider(
			Class<T> providerClass) {
		WeatherProvider result = providerCache.get(providerClass);
		if (result == null) {
			synchronized (WeatherUpdater.class) {
				result = providerCache.get(providerClass);
				if (result == null) {
					try {
						result = providerClass.getConstructor()
								.newInstance();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					providerCache.put(providerClass, result);
				}
			}
		}
		return (T) result;
	}

	/**
	 * Every change posts "weather.updating", so listeners can show progress.
	 */
	private static void setUpdating(boolean value) {
		updating = value;
		EventBus.post("weather.updating");
	}

	protected static void onRefresh() {
	}

	protected static void onPreUpdate() {
	}

	/**
	 * A null argument means the app's current location. The result is true only when its key
	 * equals the key stored with the last weather.
	 */
	private static boolean isCurrentLocation(LocationInfo loc) {
		if (loc == null) {
			loc = AppHolder.getInstance().getLocation();
		}
		WeatherProvider prov = getCurrentProvider();
		String currentHash = prov.locationKey(loc.toLocation());

		return lastWeather != null
				&& StringUtils.equal(currentHash, lastWeather.locationHash);
	}
	
	/**
	 * Besides posting "weather.updated", cancels a pending refreshTask if the service is alive.
	 */
	public static void notifyWeatherUpdated() {
		EventBus.post("weather.updated");
		WeatherUpdater updater = instance == null ? null
				: instance.get();
		if (updater != null) {
			ClassRegistry.cancel(updater.refreshTask);
		}
	}

	public static int getLocationNameSource() {
		return App.getInfo().getSettings().getInt(R.string.cfg_location_name_source, R.integer.def_location_name_source);
	}

	/**
	 * A zero ms means the default hour. Fresh weather waits out the rest of its interval. With 20
	 * min age that is 40 min, but when 30 s or less remain, as at 59.6 min, it takes a full hour.
	 * Stale weather gets the remainder with a floor of 30 s, so weather 2 h old fetches after 30
	 * s.
	 */
	private static void scheduleAlarm(long ms, boolean notFound) {

		if (ms == 0) {
			ms = updateIntervalMs;
		}

		if (lastWeather == null) {
			if (lastWeather == null)
				lastWeather = restoreWeather();
		}
		
		long schedule;
		if (isFreshWeather()) {
			schedule =ms - (System.currentTimeMillis() - lastWeather.lastUpdate);
			if (schedule <= 30000) {
				schedule = ms;
			}
		} else {
			schedule = ms - (System.currentTimeMillis() - lastWeather.lastUpdate);
			if (schedule < minIntervalMs)
				schedule = minIntervalMs;
		}

		if (notFound) {
			// reset delay
			schedule = updateIntervalMs;
		}

		AlarmManager manager = (AlarmManager) AppContext.context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getAlarmIntent();
		// Cancelling first leaves exactly one pending alarm. When disabled, none is left.
		manager.cancel(pendingIntent);

		if (enabled) {
			manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + schedule,
	                pendingIntent);
			AppLog.i("weather alarm to %.2f mins",
					((double) schedule) / (60 * 1000));
		} else {
			AppLog.i("weather alarm not set: no network");
		}
	}

	/**
	 * Always returns an object, even when parsing fails. An unrestored lastUpdate then makes
	 * isFreshWeather false.
	 */
	private static WeatherInfo restoreWeather() {

		SharedPreferences prefs = AppContext.context
				.getSharedPreferences("weather2", Context.MODE_PRIVATE);
		WeatherInfo info = new WeatherInfo();

		try {
			info.restore(prefs.getString("last_weather", null));
			AppLog.i("restoreWeather lastUpdate=%s", info.lastUpdate);
		} catch (Exception ex) {
			AppLog.e("restoreWeather failed", ex);
		}
		return info;
	}

	private static boolean isFreshWeather() {
		boolean fresh = false;
		if (lastWeather != null && isCurrentLocation(null)) {
			long age = System.currentTimeMillis() - lastWeather.lastUpdate;
			// Fresh means for the current location and younger than the update interval. A future
			// stamp counts as stale.
			fresh = age >= 0 && age < updateIntervalMs;
		}

		return fresh;
	}

	public static void start() {
		// Coming back from disabled re-arms the alarm before the fetch check.
		boolean restart = !WeatherUpdater.enabled;
		WeatherUpdater.enabled = true;

		if (!activeClients.isEmpty()) {
			if (restart) {
				scheduleAlarm(0, false);
			}

			// With fresh weather for this location no fetch is requested. The alarm handles the
			// next one.
			if (isFreshWeather()) {
				// already fresh
				return;
			}

			if (!updating) {
				setUpdating(true);
				Intent intent = IntentFactory.create(WeatherUpdater.class);
				intent.setAction("update_weather");

				AppContext.context.startService(intent);
			}
		}
	}

	/**
	 * A client that shows weather: while any is registered the alarm is re-armed, and registering
	 * re-arms it and starts an update when the network is up.
	 */
	public static void registerClient(Object client) {
		activeClients.add(client);
		if (enabled) {
			scheduleAlarm(0, false);
			start();
		}
	}

	/**
	 * Only removes the client. The alarm is cancelled on the next run that finds the set empty.
	 */
	public static void unregisterClient(Object client) {
		activeClients.remove(client);
	}

	public static void stop() {
		WeatherUpdater.enabled = false;
	}

	public static class WeatherDumper {

		/**
		 * Writes the stored weather JSON to weather.txt in dir and returns that file. If the file
		 * cannot be created, the JSON is appended under a "Weather:" heading to dataWriter and
		 * null is returned. Any write error is swallowed and also gives null.
		 */
		public static File[] collect(File dir, final BufferedWriter dataWriter) {
			BufferedWriter w = null;
			File weatherFile = null;
			try {

				weatherFile = new File(dir, "weather.txt");
				w = FileWriterFactory.create(weatherFile.getAbsolutePath());
			} catch (IOException e) {
				weatherFile = null;
			}

			try {

				if (w == null) {

					BufferedWriter out = dataWriter;
					out.newLine();
					out.write("Weather:");
					out.newLine();

					w = out;
				}

				w.write(readLastWeather());
				w.newLine();

				if (w == dataWriter) {
					w.newLine();
				} else {
					w.close();
					return new File[] { weatherFile };
				}
			} catch (Throwable ex) {
				;
			}

			return null;
		}

	}

}
