/*
 * An ImageView that draws with a colour filter built from ImageFilters.applyDesaturate while
 * pressed, and with no filter otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.StateSet;
import android.widget.ImageView;

public final class PressedImageView extends ImageView {

    public PressedImageView(Context context) {
        super(context);
        ColorMatrix matrix = new ColorMatrix();
        ImageFilters.applyDesaturate(matrix);
        pressedFilter = new ColorMatrixColorFilter(matrix);
    }
    
    private ColorFilter pressedFilter;

    @Override
    protected final void drawableStateChanged() {
        super.drawableStateChanged();
        // Checked on every drawable state change, so the filter is dropped as soon as the press
        // ends.
        final boolean pressed = StateSet.stateSetMatches(new int[] {android.R.attr.state_pressed}, getDrawableState());
        setColorFilter(pressed ? pressedFilter : null);
    }
}
