package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Screen density conversions and shared styling of views made in code.
 */
public final class DisplayHelper {
    /** Layout modes for rows of actions: narrow screens and wide (landscape or tablet) ones. */
    public static final int LAYOUT_NARROW = 0;
    public static final int LAYOUT_WIDE = 1;

    private DisplayHelper() {
    }

    private static Resources resources() {
        return AppContext.context != null ? AppContext.context.getResources() : Resources.getSystem();
    }

    public static float getDensity() {
        return resources().getDisplayMetrics().density;
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * getDensity());
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /** Density-independent pixels to pixels for the context's display. */
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A one-line number field in the medium text style of the labels beside it. */
    public static void styleEditText(Context context, EditText editText) {
        editText.setSingleLine(true);
        editText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
    }

    /** Gives target the text size, colours and typeface of sample (when there is one). */
    public static void mirrorStyle(TextView sample, TextView target) {
        if (sample == null) return;
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, sample.getTextSize());
        target.setTextColor(sample.getTextColors());
        target.setTypeface(sample.getTypeface());
    }

    /** LAYOUT_WIDE in landscape or on screens at least 600dp wide, else LAYOUT_NARROW. */
    public static int getLayoutMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE || config.smallestScreenWidthDp >= 600
                ? LAYOUT_WIDE : LAYOUT_NARROW;
    }
}
