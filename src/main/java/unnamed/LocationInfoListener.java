package unnamed;

/**
 * Hears the locations that LocationUpdater's dispatcher hands on.
 */
public interface LocationInfoListener {
	void onLocationInfo(LocationInfo location);
}
