package unnamed;

/**
 * How a picture is cropped for the wallpaper: to the screen's own shape (PORTRAIT), or to the
 * screen turned on its side (LANDSCAPE), which is wider than the view and scrolls with the home
 * screens.
 */
public enum CropMode {
    PORTRAIT,
    LANDSCAPE
}
