package unnamed;

import android.content.Context;

/**
 * What kind of device the app runs on.
 */
public final class DeviceInfo {
    private static Boolean tablet;

    private DeviceInfo() {
    }

    /** Reads the device kind once from the application context. */
    public static void init() {
        if (tablet == null && AppContext.context != null) tablet = isLargeScreen(AppContext.context);
    }

    /** True on screens whose smallest width is at least 600dp. */
    public static boolean isTablet(Context context) {
        return tablet != null ? tablet : isLargeScreen(context);
    }

    private static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
