/*
 * Checks Model's reflective JSON through WeatherInfo, ForecastDay and AdManager.AdSettings.
 * Covered: round trips of primitives, boxed numbers and model arrays; ignored fields and constants
 * left out of the output; nested models filled in place by partial input; and bad input rejected,
 * with parse returning false and fromJson throwing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Model's reflective JSON, through the app's own models. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void weatherRoundTripKeepsModelArraysAndBoxedNumbers() throws Exception {
        WeatherInfo weather = new WeatherInfo();
        weather.temp = -3.5f;
        weather.lastUpdate = 1234567890123L;
        weather.humidity = 80f;
        weather.locationName = "Oslo";
        weather.notFound = true;
        ForecastDay today = new ForecastDay(1000L, -2f, -5f);
        today.condText = "snow";
        weather.forecast = new ForecastDay[]{today};

        // notFound is ignored and INVALID_TEMP is a constant, so neither is written. The unset
        // boxed pressure is written as JSON null.
        JSONObject json = weather.toJson();
        assertFalse("ignored field written", json.has("notFound"));
        assertFalse("constant written", json.has("INVALID_TEMP"));
        assertTrue(json.isNull("pressure"));

        WeatherInfo restored = new WeatherInfo();
        // notFound comes back false because it was never written.
        restored.restore(json.toString());
        assertEquals(-3.5f, restored.temp, 0f);
        assertEquals(1234567890123L, restored.lastUpdate);
        // humidity is a boxed Float, so null and numbers survive as written.
        assertEquals(Float.valueOf(80f), restored.humidity);
        assertNull(restored.pressure);
        assertEquals("Oslo", restored.locationName);
        assertFalse(restored.notFound);
        assertEquals(1, restored.forecast.length);
        assertEquals("snow", restored.forecast[0].condText);
        assertEquals(-2f, restored.forecast[0].tAvg, 0f);
    }

    @Test
    public void nestedModelIsFilledAndMissingFieldsKeepTheirValues() {
        AdManager.AdSettings settings = new AdManager.AdSettings();
        settings.interstitial.showNthAfterShown = 3;
        settings.lastUpdated = 42L;
        AdManager.AdSettings parsed = new AdManager.AdSettings();
        // parse reports success with true.
        assertTrue(parsed.parse(settings.toJson().toString()));
        assertEquals(3, parsed.interstitial.showNthAfterShown);
        assertEquals(42L, parsed.lastUpdated);

        // Partial input changes only the keys it contains: the nested interstitial keeps
        // showNthAfterShown and lastUpdated is untouched.
        assertTrue(parsed.parse("{\"interstitial\":{\"hideAfterClick\":5}}"));
        assertEquals(5, parsed.interstitial.hideAfterClick);
        assertEquals(3, parsed.interstitial.showNthAfterShown);
        assertEquals(42L, parsed.lastUpdated);
    }

    @Test
    public void badInputIsRejected() {
        AdManager.AdSettings settings = new AdManager.AdSettings();
        // parse reports a null for a long field as false. fromJson instead throws JSONException
        // when an object appears where an array belongs.
        assertFalse(settings.parse("{\"lastUpdated\":null}"));
        try {
            new WeatherInfo().fromJson("{\"forecast\":{}}");
            fail("an object where an array belongs was accepted");
        } catch (JSONException expected) {
        }
    }
}
