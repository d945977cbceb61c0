/*
 * Fills the screen with a GLSurfaceView drawn by a SettingsRenderer. onCreate builds the renderer
 * and the view, onResume and onPause pass the lifecycle on to the view, and onDestroy releases the
 * renderer.
 */
package unnamed;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The wallpaper's preview over the whole screen. The "config" extra holds the settings to show
 * (the saved ones without it); "hide_bar" hides the title and status bars.
 */
public class FullscreenPreviewActivity extends Activity {
    private GLSurfaceView view;
    private SettingsRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (getIntent().getBooleanExtra("hide_bar", false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        renderer = new SettingsRenderer(false, true);
        renderer.start();
        Object config = getIntent().getSerializableExtra("config");
        // The instanceof check skips an absent or foreign extra and leaves renderer.config as the
        // constructor set it.
        if (config instanceof WinterSettings) {
            renderer.config = (WinterSettings) config;
        }

        view = new GLSurfaceView(this);
        // The context version must be set before setRenderer, which starts the GL thread.
        if (BuildFlags.gles2) {
            view.setEGLContextClientVersion(2);
        }
        EglHelper.applyFormat(view.getHolder());
        view.setEGLConfigChooser(new EglConfigChooser());
        view.setRenderer(renderer);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onPause() {
        view.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        renderer.release();
        super.onDestroy();
    }
}
