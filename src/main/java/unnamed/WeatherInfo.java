/*
 * WeatherInfo models one location's weather: current readings, sun times, location names and
 * forecast arrays. The brief array holds BriefForecast entries, while the daily and hourly arrays
 * hold ForecastDay entries. resolveLocationName chooses the name to show from the updater's
 * name-source setting. hasValidCoordinates checks the latitude and longitude, and compactArrays
 * clears null slots out of the three arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TimeZone;

@ModelOptions(enabled = true)
public final class WeatherInfo extends Model {
	/**
	 * Sentinel for an unknown temperature. It is also the default for lat and lon, which keeps
	 * unset coordinates outside the range hasValidCoordinates accepts.
	 */
	public static final float INVALID_TEMP = -1000f;

	public static final class WindDirectionCodes {
		public static final int NONE = 1;
		public static final int NORTH = 2;
		public static final int NORTH_EAST = 3;
		public static final int EAST = 4;
		public static final int SOUTH_EAST = 5;
		public static final int SOUTH = 6;
		public static final int SOUTH_WEST = 7;
		public static final int WEST = 8;
		public static final int NORTH_WEST = 9;

		private static final int[] CODE_VALUES = new int[]{NONE, NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST};

		protected WindDirectionCodes() {
		}
	}

	public long forecastLastUpdate;
	public long hourlyLastUpdate;
	public long lastUpdate;
	public long sunrise;
	public long sunset;

	public int condition;
	public int windDir;
	public int tzOffset;
	public float wind;
	public float lat = INVALID_TEMP;
	public float lon = INVALID_TEMP;
	public float temp;
	/**
	 * The extremes start at INVALID_TEMP while temp defaults to 0, so only the extremes can be
	 * recognised as unset.
	 */
	public float tempMax = INVALID_TEMP;
	public float tempMin = INVALID_TEMP;
	/**
	 * These readings are boxed, so each can be null, unlike the primitive readings above.
	 */
	public Float precipitation;
	public Float pressure;

	public Float dew;
	public Float gusts;
	public Float humidity;
	public Float tempFeel;
	public Float uv;

	public String provider,
			locationHash,
			locationName,
			locationNameForProviderLocation,
			providerLocationName,
			detailsImperial,
			detailsMetric,
			conditionRaw,
			conditionText,
			tempFeelTitle,
			forecastUrl,
			id;
	public BriefForecast[] brief;
	public ForecastDay[] forecast;
	public ForecastDay[] hourly;

	@IgnoredField
	public boolean notFound;
	@IgnoredField
	public TimeZone mTimeZone;

	/**
	 * Picks a display name by source setting. Source 0 tries locationName, then the name for the
	 * provider location, then the provider's own name. Source 1 puts the provider-location name
	 * first and the provider name second, and source 2 reverses that. Any other source gives
	 * locationName. result.primary is false only when the provider's own name is returned. The
	 * last fallback may be blank. result.value gets the location key the name belongs to.
	 */
	public final String resolveLocationName(LocationResult result) {
		// Set before any branch, so every path reports the same location key.
		result.value = locationHash;
		int source = WeatherUpdater.getLocationNameSource();

		if (source == 0) {
			if (!StringUtils.isBlank(locationName)) {
				result.primary = true;
				return locationName;
			}
			if (!StringUtils.isBlank(locationNameForProviderLocation)) {
				result.primary = true;
				return locationNameForProviderLocation;
			}
			result.primary = false;
			return providerLocationName;
		} else {
			// For example, with a blank provider-location name and providerLocationName "X",
			// source 1 returns "X" with primary false.
			if (source == 1) {
				if (!StringUtils.isBlank(locationNameForProviderLocation)) {
					result.primary = true;
					return locationNameForProviderLocation;
				}
				if (!StringUtils.isBlank(providerLocationName)) {
					result.primary = false;
					return providerLocationName;
				}
				result.primary = true;
				return locationName;
			} else if (source == 2) {
				if (!StringUtils.isBlank(providerLocationName)) {
					result.primary = false;
					return providerLocationName;
				}
				if (!StringUtils.isBlank(locationNameForProviderLocation)) {
					result.primary = true;
					return locationNameForProviderLocation;
				}
				result.primary = true;
				return locationName;
			} else {
				result.primary = true;
				return locationName;
			}
		}
	}

	/**
	 * The -1000 defaults fail this test, so coordinates never set count as invalid.
	 */
	public final boolean hasValidCoordinates() {
		return lat >= -180 && lat <= 180
				&& lon >= -180 && lon <= 180;
	}

	/**
	 * brief is dropped whole if any slot is null, while forecast and hourly are rebuilt without
	 * their nulls. For example, forecast [a, null, b] becomes [a, b], and an array of only nulls
	 * becomes null.
	 */
	@Override
	protected final void compactArrays() {
		super.compactArrays();
		if (brief != null) {
			boolean hasNull = false;
			for (BriefForecast d : brief) {
				if (d == null) {
					hasNull = true;
					break;
				}
			}
			if (hasNull) {
				brief = null;
			}
		}
		// Scans first, so an array with no nulls is left as the same object, uncopied.
		if (forecast != null) {
			boolean hasNull = false;
			for (ForecastDay d : forecast) {
				if (d == null) {
					hasNull = true;
					break;
				}
			}
			if (hasNull) {
				// The old length is an upper bound on how many entries survive.
				ArrayList<ForecastDay> validArr = new ArrayList<ForecastDay>(forecast.length);
				for (ForecastDay d : forecast) {
					if (d != null) {
						validArr.add(d);
					}
				}
				if (validArr.size() > 0) {
					forecast = validArr.toArray(new ForecastDay[validArr.size()]);
				} else {
					forecast = null;
				}
			}
		}
		if (hourly != null) {
			boolean hasNull = false;
			for (ForecastDay d : hourly) {
				if (d == null) {
					hasNull = true;
					break;
				}
			}
			if (hasNull) {
				ArrayList<ForecastDay> validArr = new ArrayList<ForecastDay>(hourly.length);
				for (ForecastDay d : hourly) {
					if (d != null) {
						validArr.add(d);
					}
				}
				if (validArr.size() > 0) {
					hourly = validArr.toArray(new ForecastDay[validArr.size()]);
				} else {
					hourly = null;
				}
			}
		}
	}
}
