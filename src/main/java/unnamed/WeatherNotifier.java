package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;

import com.hamsterbeat.wallpapers.base.App;

/**
 * Tells the wallpaper's other instances (the live wallpaper, other settings screens) that its
 * settings or its weather changed, through the tracker's config-changed broadcast. The sender's
 * instance id goes with it, so a receiver can skip its own changes.
 */
public final class WeatherNotifier {
    private WeatherNotifier() {
    }

    /**
     * True while this app's wallpaper is the active live wallpaper. A host without the wallpaper
     * service classes (Robolectric on SDK 35) has none active.
     */
    public static boolean isActive() {
        WallpaperInfo info;
        try {
            info = WallpaperManager.getInstance(AppContext.context).getWallpaperInfo();
        } catch (LinkageError e) {
            return false;
        }
        return info != null && AppContext.context.getPackageName().equals(info.getPackageName());
    }

    /** Broadcasts that the settings changed; save asks the receivers to store their view state. */
    public static void notifyChanged(int instanceId, boolean save) {
        Intent intent = new Intent(App.getInfo().getConfigChangedAction());
        intent.setPackage(AppContext.context.getPackageName());
        intent.putExtra("instance_id", instanceId);
        intent.putExtra("save", save);
        AppContext.context.sendBroadcast(intent);
    }

    /** Shows new weather: the same broadcast, from no instance (-1). */
    public static void show(int instanceId, boolean save) {
        notifyChanged(instanceId, save);
    }
}
