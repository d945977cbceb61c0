package unnamed;

/**
 * The app's build configuration as BaseTracker.getConfig() hands it out. Nothing reads members of
 * it yet, so it holds none.
 */
public class AppConfig {
}
