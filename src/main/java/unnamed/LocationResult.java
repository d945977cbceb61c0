package unnamed;

/**
 * The outcome of WeatherInfo.resolveLocationName: primary is false only when the provider's own
 * name was chosen, value is the location key (WeatherInfo.locationHash) that the name belongs to.
 */
public final class LocationResult {
	public boolean primary;
	public String value;
}
