package unnamed;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * The application context, set by the App at start, for code that has no Context of its own.
 */
public final class AppContext {
    public static Context context;
    public static Application app;

    private AppContext() {
    }

    /** Shows a toast with the message; length is Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void show(final CharSequence msg, final int length) {
        ClassRegistry.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, length).show();
            }
        });
    }
}
