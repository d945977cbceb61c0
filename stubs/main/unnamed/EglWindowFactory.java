/*
 * Stand-in for the wallpaper engine's EGL window surface factory: a plain window surface, or none
 * when the window is gone.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import com.hamsterbeat.wallpapers.base.WallpaperRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglWindowFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
    /** The renderer that draws on the surfaces made here. */
    public WallpaperRenderer<?> renderer;

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            AppLog.w("no window surface: %s", e);
            return null;
        }
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
