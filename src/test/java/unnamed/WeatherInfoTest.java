/*
 * Unit checks of WeatherInfo's choice of location name and its JSON restore, the wind-direction
 * parsers, the lenient number parsing and DOM helpers in XmlUtils, and TimedCache expiry measured
 * on the Robolectric main-looper clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

/** WeatherInfo, WindDirections, XmlUtils and TimedCache. */
@RunWith(RobolectricTestRunner.class)
public class WeatherInfoTest {

    private static String resolve(int source, WeatherInfo weather, LocationResult result) {
        // Writes the name source into the app settings before the call, since resolveLocationName
        // reads it from there; the call also sets result.primary.
        App.getInfo().getSettings().edit().put(R.string.cfg_location_name_source, source).apply();
        return weather.resolveLocationName(result);
    }

    @Test
    public void resolveLocationNameBySource() {
        WeatherInfo weather = new WeatherInfo();
        weather.locationName = "Geo";
        weather.locationNameForProviderLocation = "Near";
        weather.providerLocationName = "Station";
        LocationResult result = new LocationResult();
        // Source 0 gives the geocoded name and marks it primary, 1 the name near the provider's
        // location, 2 the provider station's name with primary false, and 3 falls back to the
        // geocoded name.
        assertEquals("Geo", resolve(0, weather, result));
        assertTrue(result.primary);
        assertEquals("Near", resolve(1, weather, result));
        assertEquals("Station", resolve(2, weather, result));
        assertFalse(result.primary);
        assertEquals("Geo", resolve(3, weather, result));

        // A blank geocoded name and a missing nearby name make source 0 fall through to the
        // station name, which is not primary.
        weather.locationName = " ";
        weather.locationNameForProviderLocation = null;
        assertEquals("Station", resolve(0, weather, result));
        assertFalse(result.primary);
    }

    @Test
    public void compactArraysDropsNulls() throws Exception {
        WeatherInfo weather = new WeatherInfo();
        // After restore, null array entries are gone: forecast keeps its one dated entry, hourly
        // with only a null becomes null, and brief is expected to be null as well.
        weather.restore("{\"brief\":[{\"type\":1},null],\"forecast\":[null,{\"date\":5},null],\"hourly\":[null]}");
        assertNull(weather.brief);
        assertEquals(1, weather.forecast.length);
        assertEquals(5L, weather.forecast[0].date);
        assertNull(weather.hourly);
    }

    @Test
    public void windDirections() {
        // Degrees are read from text, "202.9" included; null and empty give NONE. A sixteen-point
        // "NNE" maps to NORTH_EAST and an unknown word gives NONE.
        assertEquals(WeatherInfo.WindDirectionCodes.NORTH, WindDirections.parseDegrees("350"));
        assertEquals(WeatherInfo.WindDirectionCodes.SOUTH, WindDirections.parseDegrees("202.9"));
        assertEquals(WeatherInfo.WindDirectionCodes.NONE, WindDirections.parseDegrees(null));
        assertEquals(WeatherInfo.WindDirectionCodes.NONE, WindDirections.parseDegrees(""));
        assertEquals(WeatherInfo.WindDirectionCodes.NORTH_EAST, WindDirections.parseCompassDirection("NNE"));
        assertEquals(WeatherInfo.WindDirectionCodes.NONE, WindDirections.parseCompassDirection("calm"));
        assertEquals("axb", WindDirections.replaceSubstring("a-b", "-x", 1, 1, 0));
    }

    @Test
    public void xmlUtils() throws Exception {
        // Parsing takes the leading number: "+12.7" is cut to 12, "12.5.3" stops at the second dot
        // as 12.5, while "-" and "." alone give the default.
        assertEquals(12, (int) XmlUtils.parseIntOrDefault("+12.7", 0));
        assertEquals(7, (int) XmlUtils.parseIntOrDefault("-", 7));
        assertEquals(12.5f, XmlUtils.parseFloatOrDefault("12.5.3", 0f), 0f);
        assertEquals(9f, XmlUtils.parseFloatOrDefault(".", 9f), 0f);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream("<a><b n=\"4\">x<i/>y</b><c>-2.5</c></a>".getBytes("UTF-8")));
        Node b = XmlUtils.getChildNode(doc.getDocumentElement(), "b");
        // getNodeText returns only the text before b's child element, "x", not "xy".
        assertEquals("x", XmlUtils.getNodeText(b));
        assertEquals("4", XmlUtils.getAttribute(b, "n"));
        // getChildNode looks at direct children only, so the i nested in b is not found from the
        // root.
        assertNull(XmlUtils.getChildNode(doc.getDocumentElement(), "i"));
        assertEquals(-2.5f, XmlUtils.nodeToFloat(XmlUtils.getChildNode(doc.getDocumentElement(), "c"), 0f), 0f);
    }

    @Test
    public void timedCacheExpiresAfterFiveMinutes() {
        TimedCache cache = TimedCache.getInstance();
        // The entry is still there after exactly five minutes of looper time and gone one
        // millisecond later, so the boundary is inclusive.
        cache.put("k", "v");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("v", cache.<String>get("k"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(cache.<String>get("k"));
    }
}
