package unnamed;

/**
 * Themes the app's own windows use.
 */
public final class Themes {

    private Themes() {
    }

    public static final class Config {
        /** The theme of the app's dialogs. */
        public static final int dialogTheme = android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }
}
