package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * The app's tracker: its id, its settings (the "hbm.winter" preferences) and analytics names.
 */
public final class AppTracker extends BaseTracker {
    /** The ad-free edition; when the app runs under this package, ads stay off. */
    static final String AD_FREE_PACKAGE = "com.hamsterbeat.wallpapers.winter.full";
    private static final AppConfig config = new AppConfig();

    @Override
    public String getId() {
        return "winter";
    }

    @Override
    public ConfigStore getSettings() {
        return WinterPreferences.getInstance();
    }

    @Override
    public AppConfig getConfig() {
        return config;
    }

    @Override
    public boolean isTracking() {
        return getSettings().getBoolean(ResourceIds.StringRes.cfg_use_analytics, ResourceIds.BoolRes.def_use_analytics);
    }

    @Override
    public String getAppPackage() {
        return AD_FREE_PACKAGE;
    }

    @Override
    public boolean isDebugBuild() {
        return (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** No setting lets the user opt out of ads: only a purchase or the ad-free edition ends them. */
    @Override
    public boolean isOptedOut() {
        return false;
    }

    @Override
    public String getTrackingId() {
        return AppContext.context.getPackageName();
    }

    @Override
    public String getTrackingName() {
        return AppContext.context.getString(R.string.app_name);
    }
}
