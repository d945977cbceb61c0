package unnamed;

/**
 * The screen that shows a wallpaper renderer: the renderer asks it for frames, events on the GL
 * thread, sizes and haptics, and preference dialogs tell it when they show (see
 * PreferenceManagerHelper.notifyActivityCallback).
 */
public interface RenderHost {
    /** A dialog shows (true) or closes (false); rendering pauses while any shows. */
    void setDialogVisible(boolean isVisible);

    void onRenderStateChange(int mode);

    void requestRender();

    /** One of RenderModes. */
    void setRenderMode(int mode);

    int computeScrollOffset(float itemOffset, CropMode mode);

    int getViewHeight();

    void reloadPreferences();

    /** Runs the event on the GL thread. */
    void queueRenderEvent(Runnable event);

    boolean isPreview();

    void performHaptic(int hapticFeedbackConstant);
}
