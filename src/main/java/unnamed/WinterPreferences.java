package unnamed;

import android.content.Context;

/**
 * The wallpaper's settings, the "hbm.winter" shared preferences that the settings screen edits.
 */
public final class WinterPreferences extends ConfigStore {
    private static WinterPreferences instance;

    private WinterPreferences(Context context) {
        super(context);
    }

    /**
     * The store of the running application; made again when the application context changes.
     */
    public static synchronized WinterPreferences getInstance() {
        if (instance == null || instance.context != AppContext.context) {
            instance = new WinterPreferences(AppContext.context);
        }
        return instance;
    }

    @Override
    public String getName() {
        return "hbm.winter";
    }
}
