package unnamed;

import android.content.Intent;

import java.io.Serializable;

/**
 * The settings that a wallpaper renderer draws from. It travels in intents whole, for example to
 * the fullscreen preview.
 */
public class RenderConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Puts this config into the intent under the key, as a serializable extra.
     */
    public void putInto(Intent intent, String key) {
        intent.putExtra(key, this);
    }
}
