package unnamed;

import android.os.Build;

/**
 * Platform features the app adapts to, from the running API level.
 */
public final class AppFlags {
    /** SharedPreferences.Editor.apply exists (API 9); else commit is used. */
    public static final boolean useApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    /** Formatter.formatShortElapsedTime exists (API 21). */
    public static final boolean supportsElapsedTimeFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private AppFlags() {
    }
}
