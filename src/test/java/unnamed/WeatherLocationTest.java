/*
 * Tests LocationUpdater's choice between the system provider and extra location sources, its
 * update requests, its debounce of fixes and its tolerance for small moves, plus LocationInfo's
 * serialization, equality tolerances, name handling and name lookup through the geocoder or
 * GeocoderCache. A fake source records start and stop calls and returns a settable fix; results
 * are read back as the latitude saved in the app settings. Fixes and looper ticks come from
 * WeatherUpdaterTest helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The app's LocationUpdater and LocationInfo. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationTest {
    private final List<String> sourceCalls = new ArrayList<String>();
    private Location sourceLocation;
    /**
     * Fake source: it only logs calls and hands out whatever sourceLocation holds, null included.
     */
    private final LocationSource source = new LocationSource() {
        @Override
        public void start(LocationSourceCallback callback, Handler handler) {
            sourceCalls.add("start");
        }

        @Override
        public void stop(LocationSourceCallback callback) {
            sourceCalls.add("stop");
        }

        @Override
        public Location getLastLocation() {
            return sourceLocation;
        }
    };

    private static double savedLatitude() {
        // The updater stores the location as a serialized string, so it is parsed back to read the
        // latitude.
        return new LocationInfo(AppHolder.getInstance().settings.getLocation()).latitude;
    }

    @Test
    public void updaterPicksBestRequestsDebouncesAndDeliversChanges() throws Exception {
        LocationUpdater updater = LocationUpdater.getInstance();
        // The private location manager is taken by reflection so its shadow can be seeded with
        // fixes and asked for active requests.
        Field f = LocationUpdater.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        LocationManager lm = (LocationManager) f.get(updater);
        String provider = updater.getBestProvider();
        long now = System.currentTimeMillis();
        // Stops any earlier updates first; the source is removed in finally because the updater is
        // a shared instance.
        updater.stopUpdates();
        updater.sources.add(source);
        try {
            shadowOf(lm).setLastKnownLocation(provider, WeatherUpdaterTest.fix(provider, 51, 9, now));
            sourceLocation = WeatherUpdaterTest.fix("fused", 50, 8, now - 1000);
            // The system fix at latitude 51 is newer than the source's at 50, yet 50 is the one
            // saved.
            updater.fetchLastKnown(false); // fresh: the fused one is dispatched and delivered
            WeatherUpdaterTest.tick(0);
            assertEquals(50, savedLatitude(), 0);

            // A forced fetch registers updates with the system provider and starts the source;
            // stopUpdates removes both, logging start then stop.
            updater.fetchLastKnown(true); // forced: updates requested
            assertFalse(shadowOf(lm).getLegacyLocationRequests(provider).isEmpty());
            updater.stopUpdates();
            assertTrue(shadowOf(lm).getLegacyLocationRequests(provider).isEmpty());
            assertEquals("[start, stop]", sourceCalls.toString());

            // Each fix restarts a 2-second wait: 1999 ms after the second fix nothing is saved, at
            // 2000 ms only the last one, 53, is.
            updater.onLocationChanged(WeatherUpdaterTest.fix(provider, 52, 10, now));
            WeatherUpdaterTest.tick(1000);
            updater.onLocationChanged(WeatherUpdaterTest.fix(provider, 53, 11, now));
            WeatherUpdaterTest.tick(1999);
            assertEquals(50, savedLatitude(), 0);
            WeatherUpdaterTest.tick(1); // one dispatch, 2 s after the last fix
            assertEquals(53, savedLatitude(), 0);

            // A move of 0.005 degrees a minute later counts as the same place, so nothing is
            // saved.
            updater.onLocationChanged(WeatherUpdaterTest.fix(provider, 53.005, 11, now + 60000)); // within tolerance: no change
            WeatherUpdaterTest.tick(2000);
            assertEquals(53, savedLatitude(), 0);

            // With no fix from the source, the system's last known fix at 54 is used.
            sourceLocation = null; // a source without a fix keeps the system's
            shadowOf(lm).setLastKnownLocation(provider, WeatherUpdaterTest.fix(provider, 54, 12, now + 60000));
            updater.fetchLastKnown(false);
            WeatherUpdaterTest.tick(0);
            assertEquals(54, savedLatitude(), 0);
        } finally {
            updater.sources.remove(source);
        }
    }

    @Test
    public void serializeParseEqualityAndName() {
        LocationInfo a = new LocationInfo();
        a.setLocation(WeatherUpdaterTest.fix("network", 50.5, 8.25, 1000));
        // The semicolon in the name comes back as a space, giving two spaces; the serialized form
        // survives a round trip unchanged.
        a.setName("Town; Centre", true);
        LocationInfo b = new LocationInfo(a.serialize());
        assertEquals(a.serialize(), b.serialize());
        assertEquals("Town  Centre", b.getName());

        LocationInfo c = new LocationInfo(b);
        // Equality tolerates a latitude difference of 0.009 but not 0.010, and a time difference
        // over ten minutes.
        c.latitude += 0.009;
        assertEquals(b, c);
        c.latitude += 0.001;
        assertNotEquals(b, c);
        c = new LocationInfo(b);
        c.time += 10 * 60 * 1000 + 1;
        assertNotEquals(b, c);

        // A 0.005 move keeps the name; a 0.1 move clears it.
        b.setLocation(WeatherUpdaterTest.fix("network", 50.505, 8.25, 2000));
        assertEquals("Town  Centre", b.getName());
        b.setLocation(WeatherUpdaterTest.fix("network", 50.6, 8.25, 3000));
        assertNull(b.getName());
    }

    @Test
    public void resolveNameFromGeocoderOrCache() {
        LocationInfo place = new LocationInfo();
        place.setLocation(WeatherUpdaterTest.fix("network", 10, 20, 1000));
        // Asking the geocoder finds nothing here, so null is returned.
        assertNull(place.resolveName(true)); // Robolectric's Geocoder knows no address here
        // The name is stored in the cache near the place; a lookup with false returns it and keeps
        // it as the place's name.
        GeocoderCache.getInstance().store(10.004, -20.0, "Cached");
        assertEquals("Cached", place.resolveName(false));
        assertEquals("Cached", place.getName());
        // After moving to latitude 40 the cached name no longer matches and the earlier name is
        // not returned.
        place.latitude = 40; // moved far, as WeatherUpdater's reused buffer is: the old name is not returned
        assertNull(place.resolveName(false));
    }
}
