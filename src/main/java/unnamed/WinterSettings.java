package unnamed;

/**
 * The winter wallpaper's colour settings, as a theme sets them: the theme key, colour blending
 * (an RGB colour), hue, brightness, contrast and saturation.
 */
public class WinterSettings extends RenderConfig {
    private static final long serialVersionUID = 1L;

    public String themeKey;
    public boolean colorBlendEnabled;
    public int blendColor;
    public int hue;
    public int brightness;
    public int contrast;
    public int saturation;
}
