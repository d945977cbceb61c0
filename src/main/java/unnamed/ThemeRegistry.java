/*
 * Holds one lazily created registry with a fixed, unmodifiable list of six themes. theme() builds
 * each entry together with the colour settings that choosing it writes. getTheme finds an entry by
 * key.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The wallpaper's themes. Alien and rocks are paid: they need the all-features pack.
 */
public final class ThemeRegistry {
    private static ThemeRegistry instance;

    /**
     * Arguments in order: key, paid, name, preview, blend on, blend RGB colour, hue, brightness,
     * contrast, saturation. For example, "hills" is free, blends 0x9FC5E8, and sets hue 0,
     * brightness 3, contrast 5 and saturation -5. "forest" turns blending off and sets all four
     * values to 0.
     */
    public final List<ThemeInfo> themes = Collections.unmodifiableList(Arrays.asList(
            theme("alien", true, R.string.theme_name_alien, R.drawable.theme_alien, true, 0x66CC33, 30, 2, 10, 15),
            theme("forest", false, R.string.theme_name_forest, R.drawable.theme_forest, false, 0x2E7D32, 0, 0, 0, 0),
            theme("hills", false, R.string.theme_name_hills, R.drawable.theme_hills, true, 0x9FC5E8, 0, 3, 5, -5),
            theme("mountains", false, R.string.theme_name_mountains, R.drawable.theme_mountains, false, 0x5C6BC0, 0, -2, 15, 0),
            theme("rocks", true, R.string.theme_name_rocks, R.drawable.theme_rocks, true, 0x8D6E63, 0, -4, 25, -10),
            theme("valley", false, R.string.theme_name_valley, R.drawable.theme_valley, true, 0xF6B26B, 0, 4, 0, 8)));

    /**
     * The method is synchronized so that two threads calling it first at the same time cannot
     * create two registries.
     */
    public static synchronized ThemeRegistry getInstance() {
        if (instance == null) {
            instance = new ThemeRegistry();
        }
        return instance;
    }

    private ThemeRegistry() {
    }

    /**
     * The theme with that key, or null when there is none.
     */
    public ThemeInfo getTheme(String key) {
        // This is a linear scan over six entries. A null key matches nothing, because equals(null)
        // is false, so the method falls through to null.
        for (ThemeInfo theme : themes) {
            if (theme.key.equals(key)) {
                return theme;
            }
        }
        return null;
    }

    private static ThemeInfo theme(String key, boolean premium, int nameRes, int previewRes,
            boolean colorBlendEnabled, int blendColor, int hue, int brightness, int contrast, int saturation) {
        // Each theme gets its own settings object, and getSettings hands out that same object, so
        // any change made through it changes the registry's theme.
        WinterSettings settings = new WinterSettings();
        settings.themeKey = key;
        settings.colorBlendEnabled = colorBlendEnabled;
        settings.blendColor = blendColor;
        settings.hue = hue;
        settings.brightness = brightness;
        settings.contrast = contrast;
        settings.saturation = saturation;
        return new ThemeInfo(key, premium, nameRes, previewRes, settings);
    }
}
