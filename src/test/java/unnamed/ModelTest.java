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
        WeatherInfo w = new WeatherInfo();
        w.temp = -3.5f;
        w.lastUpdate = 1234567890123L;
        w.humidity = 80f;
        w.locationName = "Oslo";
        w.notFound = true;
        ForecastDay today = new ForecastDay(1000L, -2f, -5f);
        today.condText = "snow";
        w.forecast = new ForecastDay[]{today};

        JSONObject json = w.toJson();
        assertFalse("ignored field written", json.has("notFound"));
        assertFalse("constant written", json.has("INVALID_TEMP"));
        assertTrue(json.isNull("pressure"));

        WeatherInfo r = new WeatherInfo();
        r.restore(json.toString());
        assertEquals(-3.5f, r.temp, 0f);
        assertEquals(1234567890123L, r.lastUpdate);
        assertEquals(Float.valueOf(80f), r.humidity);
        assertNull(r.pressure);
        assertEquals("Oslo", r.locationName);
        assertFalse(r.notFound);
        assertEquals(1, r.forecast.length);
        assertEquals("snow", r.forecast[0].condText);
        assertEquals(-2f, r.forecast[0].tAvg, 0f);
    }

    @Test
    public void nestedModelIsFilledAndMissingFieldsKeepTheirValues() {
        AdManager.AdSettings s = new AdManager.AdSettings();
        s.interstitial.showNthAfterShown = 3;
        s.lastUpdated = 42L;
        AdManager.AdSettings t = new AdManager.AdSettings();
        assertTrue(t.parse(s.toJson().toString()));
        assertEquals(3, t.interstitial.showNthAfterShown);
        assertEquals(42L, t.lastUpdated);

        assertTrue(t.parse("{\"interstitial\":{\"hideAfterClick\":5}}"));
        assertEquals(5, t.interstitial.hideAfterClick);
        assertEquals(3, t.interstitial.showNthAfterShown);
        assertEquals(42L, t.lastUpdated);
    }

    @Test
    public void badInputIsRejected() {
        AdManager.AdSettings t = new AdManager.AdSettings();
        assertFalse(t.parse("{\"lastUpdated\":null}"));
        try {
            new WeatherInfo().fromJson("{\"forecast\":{}}");
            fail("an object where an array belongs was accepted");
        } catch (JSONException expected) {
        }
    }
}
