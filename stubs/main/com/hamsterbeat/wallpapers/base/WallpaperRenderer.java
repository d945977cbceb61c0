/*
 * Stand-in for the wallpaper's GL engine renderer, which this project does not hold. It draws a
 * flat scene, the surface cleared to the colour that its config gives, so that the settings
 * preview and FullscreenPreviewActivity run.
 */
package com.hamsterbeat.wallpapers.base;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.PreviewHint;
import unnamed.RenderConfig;
import unnamed.RenderHost;
import unnamed.RenderModes;

/**
 * Renders one wallpaper instance for a host. Rendering pauses for any of the PauseReasons and
 * goes on when none is left.
 */
public abstract class WallpaperRenderer<RC extends RenderConfig> implements GLSurfaceView.Renderer {
    public enum PauseReason { Full, Dialog, Scroll }

    /** The host role under the engine's name. */
    public interface Host extends RenderHost {
    }

    private static final AtomicInteger instances = new AtomicInteger();

    /** Told to other instances with each config-changed broadcast, so they skip their own. */
    public final int instanceId = instances.incrementAndGet();
    public volatile RC config;
    public int width;
    public int height;

    private RenderHost host;
    private PreviewHint previewHint;
    private final EnumSet<PauseReason> pauses = EnumSet.noneOf(PauseReason.class);

    /** The settings that the scene shows. */
    protected abstract RC loadConfig();

    /** The RGB colour of the flat scene. */
    protected abstract int getSceneColor();

    public void setHost(RenderHost host) {
        this.host = host;
    }

    public void setPreviewHint(PreviewHint previewHint) {
        this.previewHint = previewHint;
    }

    public void start() {
        config = loadConfig();
    }

    public synchronized void pause(PauseReason reason) {
        pauses.add(reason);
    }

    /** A Full resume lifts every reason; when none is left, the host renders continuously again. */
    public synchronized void resume(PauseReason reason) {
        if (reason == PauseReason.Full) {
            pauses.clear();
        } else {
            pauses.remove(reason);
        }
        if (pauses.isEmpty() && host != null) {
            host.setRenderMode(RenderModes.DEFAULT);
        }
    }

    /** A touch on the preview hides its hint. */
    public boolean onTouchEvent(MotionEvent event) {
        if (previewHint != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            previewHint.hide();
        }
        return true;
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        requestRender();
    }

    /** Reloads the config and draws it. */
    public void onSettingsChanged(boolean save, String key) {
        config = loadConfig();
        requestRender();
    }

    public void release() {
        host = null;
    }

    private void requestRender() {
        if (host != null) {
            host.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int color = getSceneColor();
        gl.glClearColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }
}
