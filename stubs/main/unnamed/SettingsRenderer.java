/*
 * Stand-in for the winter wallpaper's scene renderer, which this project does not hold. Its flat
 * scene is the blend colour while colour blending is on, else a plain winter sky.
 */
package unnamed;

import com.hamsterbeat.wallpapers.base.WallpaperRenderer;

public class SettingsRenderer extends WallpaperRenderer<WinterSettings> {
    private static final int SKY_COLOR = 0xA9C7E8;

    /** The flags (preview, interactive) select engine features that the stand-in does not have. */
    public SettingsRenderer(boolean preview, boolean interactive) {
    }

    @Override
    protected WinterSettings loadConfig() {
        WinterPreferences prefs = WinterPreferences.getInstance();
        WinterSettings settings = new WinterSettings();
        settings.themeKey = prefs.getString(R.string.cfg_lastSelectedTheme, R.string.def_lastSelectedTheme);
        settings.colorBlendEnabled = prefs.getBoolean(R.string.cfg_color_blend_enabled, R.bool.def_color_blend_enabled);
        settings.blendColor = prefs.getInt(R.string.cfg_blend_color, R.color.def_blend_color);
        return settings;
    }

    @Override
    protected int getSceneColor() {
        WinterSettings settings = config;
        return settings != null && settings.colorBlendEnabled ? settings.blendColor : SKY_COLOR;
    }
}
