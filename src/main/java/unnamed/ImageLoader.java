package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Decodes thumbnails on its own background thread and hands each result to its listener on the
 * main thread. A request is a message 512 on handler carrying a LoadRequest.
 */
public final class ImageLoader {
    static final int MSG_LOAD = 512;

    /** Told on the main thread; the bitmap is null when the image could not be loaded. */
    public interface LoadListener {
        void onImageLoaded(String url, Bitmap bitmap, Object tag);
    }

    /**
     * One image to load. A cached request names a thumbnail file that is decoded as it is; any
     * other is scaled down towards thumbSize.
     */
    public static final class LoadRequest {
        final String url;
        final boolean cached;
        final LoadListener listener;
        final Object tag;

        /** flags: none are defined; callers pass 0. */
        public LoadRequest(String url, boolean cached, LoadListener listener, Object tag, byte flags) {
            this.url = url;
            this.cached = cached;
            this.listener = listener;
            this.tag = tag;
        }
    }

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    /** The background handler that takes the load messages. */
    public final Handler handler;
    /** The side of a thumbnail in pixels. */
    public final int thumbSize;

    private ImageLoader() {
        thumbSize = DisplayHelper.dp(100);
        HandlerThread thread = new HandlerThread("ImageLoader");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD) decode((LoadRequest) msg.obj);
            }
        };
    }

    public void load(String url, LoadListener listener, Object tag) {
        handler.sendMessage(handler.obtainMessage(MSG_LOAD, new LoadRequest(url, false, listener, tag, (byte) 0)));
    }

    void decode(final LoadRequest request) {
        Bitmap b = null;
        try {
            b = request.cached ? BitmapFactory.decodeFile(request.url) : BitmapLoader.load(request.url, thumbSize);
        } catch (Exception e) {
            AppLog.w(e, "Can't load image %s", request.url);
        }
        final Bitmap bitmap = b;
        ClassRegistry.post(new Runnable() {
            @Override
            public void run() {
                request.listener.onImageLoaded(request.url, bitmap, request.tag);
            }
        });
    }
}
