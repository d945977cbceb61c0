package unnamed;

/**
 * One wallpaper theme: its key, whether it is paid, its name and preview resources and the colour
 * settings that choosing it writes.
 */
public final class ThemeInfo {
    public final String key;
    public final boolean premium;
    public final int nameRes;
    public final int previewRes;
    private final WinterSettings settings;

    ThemeInfo(String key, boolean premium, int nameRes, int previewRes, WinterSettings settings) {
        this.key = key;
        this.premium = premium;
        this.nameRes = nameRes;
        this.previewRes = previewRes;
        this.settings = settings;
    }

    public WinterSettings getSettings() {
        return settings;
    }
}
