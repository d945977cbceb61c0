package unnamed;

/**
 * Where the app keeps files it can rebuild.
 */
public final class CacheLocator {
    private CacheLocator() {
    }

    /** The path of the app's cache folder. */
    public static String getCacheDir() {
        return AppContext.context.getCacheDir().getAbsolutePath();
    }
}
