package unnamed;

/**
 * An activity told when a dialog over it (the ad wait dialog) shows and hides.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
