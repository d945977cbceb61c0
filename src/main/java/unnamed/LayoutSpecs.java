package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Builds layout params for views made in code: pick the kind that the parent layout takes, then
 * chain size, gravity and margins and add the view with {@link #params}.
 */
public class LayoutSpecs {
    public static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** Height of a caption that takes the height of its text. */
    public static final int captionHeight = WRAP;
    /** Width of the content of a grid cell: the whole cell. */
    public static final int cellWidth = FILL;
    /** Width and height of a banner ad: its own size. */
    public static final int AD_SIZE = WRAP;

    public final ViewGroup.MarginLayoutParams params;
    /** Params of the full-size GL preview view (set by get()). */
    public ViewGroup.LayoutParams glParams;

    private LayoutSpecs(ViewGroup.MarginLayoutParams params) {
        this.params = params;
    }

    /** The one kind of builder that all factories return. */
    public static final class Spec extends LayoutSpecs {
        Spec(ViewGroup.MarginLayoutParams params) {
            super(params);
        }
    }

    /** Wrapping params for a LinearLayout child. */
    public static Spec defaults() {
        return linear(WRAP, WRAP);
    }

    public static Spec of(int width, int height) {
        return linear(width, height);
    }

    public static Spec linear(int width, int height) {
        return new Spec(new LinearLayout.LayoutParams(width, height));
    }

    /** An image in a LinearLayout; see width and fit. */
    public static Spec image() {
        return linear(WRAP, WRAP);
    }

    public static Spec text() {
        return linear(WRAP, WRAP);
    }

    public static Spec frame() {
        return new Spec(new FrameLayout.LayoutParams(WRAP, WRAP));
    }

    public static Spec relative(int width, int height) {
        return new Spec(new RelativeLayout.LayoutParams(width, height));
    }

    /** A FrameLayout child of the given width and height. */
    public static Spec build(int width, int height) {
        return new Spec(new FrameLayout.LayoutParams(width, height));
    }

    /** Full-size params; glParams holds them for the GL preview view. */
    public static Spec get() {
        Spec spec = build(FILL, FILL);
        spec.glParams = spec.params;
        return spec;
    }

    public Spec width(int width) {
        params.width = width;
        return (Spec) this;
    }

    /** Makes the height equal the width: a square. */
    public Spec fit() {
        params.height = params.width;
        return (Spec) this;
    }

    /** The layout gravity in a LinearLayout or FrameLayout. */
    public Spec gravity(int gravity) {
        if (params instanceof LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) params).gravity = gravity;
        else if (params instanceof FrameLayout.LayoutParams) ((FrameLayout.LayoutParams) params).gravity = gravity;
        return (Spec) this;
    }

    public Spec setMargins(int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        return (Spec) this;
    }
}
