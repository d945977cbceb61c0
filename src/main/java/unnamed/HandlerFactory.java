package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handlers on their own background threads.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    /** Starts a thread with the given name and returns a handler on it; callback may be null. */
    public static Handler create(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
