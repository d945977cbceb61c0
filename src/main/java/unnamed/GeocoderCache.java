package unnamed;

import java.util.ArrayList;

/**
 * Place names that the Geocoder gave, kept for the process with the time they were stored. A name
 * is found for any point within LocationInfo.coordTolerance of where it was stored.
 */
public final class GeocoderCache {

	private static final class Entry {
		double latitude;
		double longitude;
		String name;
		long time;
	}

	private static GeocoderCache instance;

	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	public static synchronized GeocoderCache getInstance() {
		if (instance == null) {
			instance = new GeocoderCache();
		}
		return instance;
	}

	/**
	 * Forgets every stored name.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	private Entry find(double latitude, double longitude) {
		for (Entry e : entries) {
			if (Math.abs(e.latitude - latitude) <= LocationInfo.coordTolerance
					&& Math.abs(e.longitude - longitude) <= LocationInfo.coordTolerance) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The name stored near the point, if it is at most maxAge ms old; a negative maxAge takes any
	 * age.
	 */
	public synchronized String lookup(double latitude, double longitude, long maxAge) {
		Entry e = find(latitude, longitude);
		if (e == null || (maxAge >= 0 && System.currentTimeMillis() - e.time > maxAge)) {
			return null;
		}
		return e.name;
	}

	public synchronized void store(double latitude, double longitude, String name) {
		Entry e = find(latitude, longitude);
		if (e == null) {
			e = new Entry();
			entries.add(e);
		}
		e.latitude = latitude;
		e.longitude = longitude;
		e.name = name;
		e.time = System.currentTimeMillis();
	}
}
