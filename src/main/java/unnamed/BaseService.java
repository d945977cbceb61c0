package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started, unbound service whose start requests arrive as onStartCommand(Intent).
 */
public abstract class BaseService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return onStartCommand(intent);
	}

	public abstract int onStartCommand(Intent intent);
}
