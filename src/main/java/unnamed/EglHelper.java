package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.hamsterbeat.wallpapers.base.WallpaperRenderer;

/**
 * Helpers around the GL preview: the surface format, the preview's sizes and the system's live
 * wallpaper chooser.
 */
public final class EglHelper {
    private EglHelper() {
    }

    /** The activity that the context is or wraps, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The surface takes the 8888 format that EglConfigChooser asks for. */
    public static void applyFormat(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void openWallpaperChooser(Activity activity) {
        try {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        } catch (ActivityNotFoundException e) {
            AppLog.w("no live wallpaper chooser");
        }
    }

    /**
     * The horizontal offset in pixels at itemOffset (0..1) of a picture cropped in the given mode
     * and scaled to viewHeight. A portrait picture is as wide as the view and does not scroll.
     */
    public static int computeScrollOffset(WallpaperRenderer<?> renderer, float itemOffset, CropMode mode, int viewHeight) {
        int width = renderer == null ? 0 : renderer.width;
        if (mode != CropMode.LANDSCAPE || width <= 0) {
            return 0;
        }
        int pictureWidth = (int) ((long) viewHeight * viewHeight / width);
        return (int) (itemOffset * Math.max(0, pictureWidth - width));
    }

    /** The height of the renderer's surface, 0 without one. */
    public static int computeHeight(WallpaperRenderer<?> renderer) {
        return renderer == null ? 0 : renderer.height;
    }
}
