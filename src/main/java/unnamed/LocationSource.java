package unnamed;

import android.location.Location;
import android.os.Handler;

/**
 * A source of locations besides the system LocationManager, started and stopped with
 * LocationUpdater's updates.
 */
public interface LocationSource {
	void start(LocationSourceCallback callback, Handler handler);

	void stop(LocationSourceCallback callback);

	Location getLastLocation();
}
