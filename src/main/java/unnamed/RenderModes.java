package unnamed;

/**
 * Render modes a renderer asks its host for. DEFAULT renders continuously.
 */
public final class RenderModes {
    public static final int DEFAULT = 0;

    private RenderModes() {
    }
}
