package unnamed;

/**
 * Switches fixed when the app is built.
 */
public final class BuildFlags {
    /** This build shows ads (to users who have not bought the ad-free upgrade). */
    public static final boolean adsEnabled = true;
    /** The GL preview asks for an OpenGL ES 2 context. */
    public static final boolean gles2 = true;

    private BuildFlags() {
    }
}
