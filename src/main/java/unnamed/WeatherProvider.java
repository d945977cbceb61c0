/*
 * Defines the base for weather sources: each subclass fetches current conditions and forecasts,
 * searches and maps locations, and names itself through getProviderId. The constructor runs the
 * subclass's init() first and only then sets config, so init() can fill the strings table but must
 * not use config. getLocalizedString picks a text from strings for the device locale. fetchXml is
 * the shared download helper, and locationKey builds the key that the updater compares to tell
 * whether stored weather belongs to the current position.
 */
package unnamed;

import android.location.Location;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;

import org.w3c.dom.Document;

public abstract class WeatherProvider {

	protected String providerName;
	
	protected TimedCache config;
	
	protected static final TimeZone utcZone = TimeZone.getTimeZone("UTC"); 

	protected WeatherProvider() {
		init();
		
		config = TimedCache.getInstance();
	}

	protected abstract void init();

	public abstract WeatherInfo fetchWeather(Location location);

	public abstract ProviderLocation[] searchLocations(String locationName);

	public abstract ProviderLocation findLocation(Location location);

	public abstract ForecastDay[] getForecast();

	public abstract String getProviderId();

	// localized strings keyed by ISO3 language, optionally with "_" and ISO3 country
	protected final HashMap<String, String> strings = new HashMap<String, String>();

	/**
	 * Looks up the most specific entry and falls back step by step: language_country, then
	 * language alone, then the "" entry. For a German-Germany locale it tries "deu_DEU", then
	 * "deu". A locale without a three-letter code throws MissingResourceException, which drops
	 * through to the "" entry.
	 */
	protected final String getLocalizedString() {
		Locale locale = AppContext.context.getResources().getConfiguration().locale;
		if (locale == null) { // default
			return strings.get("");
		}
		String key;
		try {
			key = locale.getISO3Language() + "_" + locale.getISO3Country();
			String result = strings.get(key);
			if (result != null) {
				return result;
			}
			result = strings.get(locale.getISO3Language());
			if (result != null) {
				return result;
			}
		} catch (MissingResourceException e) {
			;
		}
		return strings.get("");
	}

	/**
	 * Returns null instead of throwing on any failure, an empty reply included, so callers only
	 * have to check for null. The logged URL is passed through HttpClient.redact.
	 */
	protected static Document fetchXml(String url)
	{
		Document xmldoc = null;

		try {
			HttpClient client = new HttpClient();
			xmldoc = client.fetch(url);
			if (xmldoc == null || xmldoc.getDocumentElement() == null) {
				throw new RuntimeException("no reply or server reply is empty");
			}
		} catch (Exception e) {
			AppLog.i("weather retrieve failed, url=%s", e, HttpClient.redact(url));
			xmldoc = null;
		}
		return xmldoc;
	}
	
	protected static String keyValue(String key, String value) {
		return key + "=" + value;
	}

	
	/**
	 * Weather provider, latitude, longitude
	 * @param location
	 * @return hash key for location, or an empty string
	 */
	public final String locationKey(Location location) {
		if (location == null)
			return "";
		// A null Locale applies no localization, so the decimal separator is always a dot.
		// Provider id "abc" at 52.5163, 13.3777 gives "ABC|52.52|13.38". Rounding to two decimals
		// makes positions about a kilometre apart share one key.
		return String.format((Locale) null, "%s|%.2f|%.2f", getProviderId().toUpperCase(),
				(float) location.getLatitude(), (float) location.getLongitude());
	}


	public abstract Location toLocation(ProviderLocation providerLocation);
}
