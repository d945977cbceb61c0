package unnamed;

import android.location.Location;

/**
 * Receives the fixes of a LocationSource; a null source means the system LocationManager.
 */
public interface LocationSourceCallback {
	void onSourceLocation(LocationSource source, Location location);
}
