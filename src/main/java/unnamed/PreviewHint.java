package unnamed;

import android.view.View;

/**
 * The hint over the live preview telling that a change shows there. A missing view is ignored.
 */
public final class PreviewHint {
    private final View view;

    public PreviewHint(View view) {
        this.view = view;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
