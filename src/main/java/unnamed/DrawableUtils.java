package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables from resources.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The drawable resource id, themed by the context. */
    public static Drawable load(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
