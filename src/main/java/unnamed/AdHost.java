package unnamed;

/**
 * The screen that shows an AdManager's ads. While it is not ready, the banner is shown.
 */
public interface AdHost {
    boolean isReady();
}
