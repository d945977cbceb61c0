/*
 * Checks that ConfigStore finds its keys and defaults through resource ids and reads an integer
 * stored as a string. Values written through the raw editor and through the typed put are read
 * back through WeatherUpdater and getBoolean.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tracker's settings store: keys and defaults from resources, the editor. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void valuesByResourceKeyWithResourceDefaults() {
        ConfigStore store = App.getInfo().getSettings();
        // The key string is looked up from its resource id; with nothing stored the value is 0.
        String key = store.getKey(ResourceIds.StringRes.cfg_location_name_source);
        assertEquals(0, WeatherUpdater.getLocationNameSource());

        // a list preference stores its value as a string; one that is no number gives the default
        store.edit().rawEditor.putString(key, "2").apply();
        assertEquals(2, WeatherUpdater.getLocationNameSource());
        store.edit().rawEditor.putString(key, "x").apply();
        assertEquals(0, WeatherUpdater.getLocationNameSource());
        // The typed put stores 1 under the same key.
        store.edit().put(ResourceIds.StringRes.cfg_location_name_source, 1).apply();
        assertEquals(1, WeatherUpdater.getLocationNameSource());

        boolean def = AppContext.context.getResources().getBoolean(ResourceIds.BoolRes.def_use_analytics);
        assertEquals(def, store.getBoolean(ResourceIds.StringRes.cfg_use_analytics, ResourceIds.BoolRes.def_use_analytics));
        // Stores the opposite of the resource default, so the read passes only if the stored value
        // wins.
        store.edit().put(ResourceIds.StringRes.cfg_use_analytics, !def).apply();
        assertEquals(!def, store.getBoolean(ResourceIds.StringRes.cfg_use_analytics, ResourceIds.BoolRes.def_use_analytics));
    }
}
