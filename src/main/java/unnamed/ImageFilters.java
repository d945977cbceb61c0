package unnamed;

import android.graphics.ColorMatrix;

/**
 * Colour matrices for image states.
 */
public final class ImageFilters {

    private ImageFilters() {
    }

    /** Sets the matrix to remove all colour, leaving grey levels. */
    public static void applyDesaturate(ColorMatrix matrix) {
        matrix.setSaturation(0f);
    }

    /** Sets the matrix to show an image as disabled: half transparent. */
    public static void disabledMatrix(ColorMatrix matrix) {
        matrix.setScale(1f, 1f, 1f, 0.5f);
    }
}
