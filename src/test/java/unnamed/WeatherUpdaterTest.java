/*
 * Tests the weather updater service, its provider and NetworkChangeReceiver against a local
 * WeatherServer built from the station table below. setUp points the weather URL setting at that
 * server, resets the updater's static state by reflection, starts the updater, listens for three
 * event names and places the device at Oslo. Each test drives an update through run(), which
 * starts the service and drains its handler looper and then the main looper. It then checks the
 * stored weather, the server's request counts, the latest toast and the next scheduled alarm.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeatherUpdater, the provider and NetworkChangeReceiver with the stub weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdaterTest {
    /**
     * Two stations, one per line, with semicolon-separated fields; the tests read Oslo's -6 and -1
     * as minimum and maximum temperature and 225 as a south-west wind direction.
     */
    static final String STATIONS = "oslo;Oslo;Oslo;NO;59.91;10.75;-3.5;-6;-1;3;Snow;4.2;225\n"
            + "ber;Berlin;Berlin;DE;52.52;13.40;2;0;4;1;Cloudy;3;90\n";
    /**
     * One hour in milliseconds: the delay of the next alarm after a successful or not-found
     * update.
     */
    private static final long HOUR = 3600000L;
    /**
     * The event that the receiver posts at once on each connectivity change; LATER is the one it
     * posts after the change settles.
     */
    private static final String NOW = NetworkChangeReceiver.EVENT_NETWORK_IMMEDIATE;
    private static final String LATER = NetworkChangeReceiver.EVENT_NETWORK;

    private WeatherServer server;
    private WeatherUpdater service;
    /**
     * Any object works as a client token; while one is registered, the updater keeps an update
     * alarm armed.
     */
    private final Object client = new Object();
    /**
     * Event names in the order they arrive, for the three names registered in setUp.
     */
    private final List<String> events = new ArrayList<String>();
    private final EventBus.EventListener listener = new EventBus.EventListener() {
        @Override
        public void onEvent(String event, Object... args) {
            events.add(event);
        }
    };

    /**
     * Reads a static field of WeatherUpdater by reflection, after first setting it to value when
     * set is true; the null target works because the fields are static.
     */
    static Object field(String name, Object value, boolean set) throws Exception {
        Field f = WeatherUpdater.class.getDeclaredField(name);
        f.setAccessible(true);
        if (set) f.set(null, value);
        return f.get(null);
    }

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer(STATIONS);
        App.getInfo().getSettings().edit().put(R.string.cfg_weather_url, server.url()).apply();
        // WeatherUpdater keeps its state in static fields, so each test must start with no earlier
        // run, no stored weather and no update in progress.
        field("lastRunTime", 0L, true);
        field("lastWeather", null, true);
        field("updating", false, true);
        ((java.util.Set<?>) field("activeClients", null, false)).clear(); // clients other tests left
        WeatherUpdater.start();
        EventBus.register(listener, "weather.updated", NOW, LATER);
        AppHolder.getInstance().settings.useGeocoder = true;
        // Idling 31 s clears the 30 s window in which a repeated run for the same place is
        // skipped, and runs whatever start() posted.
        at(59.91, 10.75);
        tick(31000);
    }

    @After
    public void tearDown() {
        server.close();
        WeatherUpdater.unregisterClient(client);
    }

    static Location fix(String provider, double lat, double lon, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        return location;
    }

    /**
     * A network fix stamped with wall-clock time becomes the app's current location.
     */
    static void at(double lat, double lon) {
        AppHolder.getInstance().getLocation().setLocation(fix("network", lat, lon, System.currentTimeMillis()));
    }

    static void tick(long ms) {
        // idleFor moves Robolectric's clock forward and runs every delayed message that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One run of the service's update, as the alarm starts it. */
    private void run() throws Exception {
        // The service is built once per test and then reused, so later runs share its handler and
        // state.
        if (service == null) service = Robolectric.buildService(WeatherUpdater.class).create().get();
        service.onStartCommand(new Intent("update_weather"), 0, 1);
        // The update runs on the service's own handler, which is private, so it is read by
        // reflection and its looper drained first; the main looper is idled afterwards so that
        // work posted there runs before the asserts.
        Field f = WeatherUpdater.class.getDeclaredField("handler");
        f.setAccessible(true);
        shadowOf(((Handler) f.get(service)).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        // Gives null when no alarm is scheduled, which the tests use to check that an alarm was
        // cancelled.
        return shadowOf((AlarmManager) AppContext.context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
    }

    private static WeatherInfo stored() throws Exception {
        WeatherInfo weather = new WeatherInfo();
        // Rebuilds a WeatherInfo from the persisted string, as a later process would see it.
        weather.restore(WeatherUpdater.readLastWeather());
        return weather;
    }

    @Test
    public void updateFetchesStoresAndRearms() throws Exception {
        WeatherUpdater.registerClient(client);
        GeocoderCache.getInstance().store(59.91, -10.75, "Home");
        run();

        WeatherInfo weather = stored();
        assertEquals("Oslo", weather.providerLocationName);
        assertEquals("Home", weather.locationName);
        assertEquals(WeatherInfo.WindDirectionCodes.SOUTH_WEST, weather.windDir);
        assertEquals(-6f, weather.tempMin, 0.01f);
        assertEquals(-1f, weather.tempMax, 0.01f);
        assertEquals("XML|59.91|10.75", weather.locationHash);
        // The weather store maps the location name to the hash that the provider tag and
        // coordinates make up.
        assertEquals(weather.locationHash, AppHolder.getInstance().weatherStore.cache.get("Home"));
        assertTrue(events.contains("weather.updated"));
        long delay = alarm().triggerAtTime - SystemClock.elapsedRealtime();
        // The 10 s margin accepts an alarm that was armed a moment before elapsedRealtime is read
        // here.
        assertTrue(delay > HOUR - 10000 && delay <= HOUR);
    }

    @Test
    public void startStartsServiceForClientAndStopSkipsPendingRun() throws Exception {
        WeatherUpdater.registerClient(client);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Registering a client starts the service with the update action.
        assertEquals("update_weather", started.getAction());

        // After stop, a run that is already pending must neither contact the server nor arm an
        // alarm.
        WeatherUpdater.stop();
        run();
        assertEquals(0, server.count("current"));
        assertNull(alarm());
    }

    @Test
    public void dumperWritesFileOrAppendsToWriter() throws Exception {
        File dir = Files.createTempDirectory("dump").toFile();
        // With no writer, collect writes the last weather to a file in dir and returns it.
        File[] files = WeatherUpdater.WeatherDumper.collect(dir, null);
        assertEquals(WeatherUpdater.readLastWeather() + "\n",
                new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));

        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        // With a writer, collect appends a "Weather:" section and returns null, even for a
        // directory that does not exist.
        assertNull(WeatherUpdater.WeatherDumper.collect(new File(dir, "missing"), out));
        out.flush();
        assertEquals("\nWeather:\n" + WeatherUpdater.readLastWeather() + "\n\n", text.toString());
    }

    @Test
    public void nameFromSettingsWhenGeocoderOff() throws Exception {
        // With the geocoder off, the stored name comes from the location saved in settings.
        AppHolder.getInstance().settings.useGeocoder = false;
        AppHolder.getInstance().getLocation().setName("Saved", false);
        run();
        assertEquals("Saved", stored().locationName);
    }

    @Test
    public void throttlesRunsAndReusesForecast() throws Exception {
        run();
        run(); // same place within 30 s: skipped
        assertEquals(1, server.count("current"));

        tick(2000);
        at(52.52, 13.40); // another place after 1 s: fetched
        run();
        assertEquals(2, server.count("current"));

        // This run is 31 s later for the same place: the current conditions are fetched again, but
        // the forecast from 33 s earlier is still fresh.
        tick(31000);
        run(); // same place within 2.5 h: forecast reused
        assertEquals(3, server.count("current"));
        assertEquals(2, server.count("forecast"));

        ((WeatherInfo) field("lastWeather", null, false)).forecastLastUpdate -= 3 * HOUR;
        tick(31000);
        run();
        assertEquals(3, server.count("forecast"));
    }

    @Test
    public void failureRetriesIn5MinutesAndNotFoundAtInterval() throws Exception {
        WeatherUpdater.registerClient(client);
        run();
        // With the server gone the fetch fails; the expected result is an error toast and a retry
        // alarm in 290 to 300 s.
        server.close();
        tick(31000);
        run();
        assertEquals(AppContext.context.getString(R.string.error_fetching_weather), ShadowToast.getTextOfLatestToast());
        long delay = alarm().triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(delay > 290000 && delay <= 300000);

        server = new WeatherServer(STATIONS);
        App.getInfo().getSettings().edit().put(R.string.cfg_weather_url, server.url()).apply();
        // No station lies at 0,0, so the fetch succeeds but the place is not found; the alarm is
        // then set a full hour ahead.
        at(0, 0);
        tick(31000);
        run();
        assertEquals(AppContext.context.getString(R.string.error_weather_location_not_found),
                ShadowToast.getTextOfLatestToast());
        assertEquals(HOUR, alarm().triggerAtTime - SystemClock.elapsedRealtime());

        // Once the last client is gone, a run cancels the alarm instead of arming it.
        WeatherUpdater.unregisterClient(client);
        tick(31000);
        run();
        assertNull(alarm());
        WeatherUpdater.registerClient(client); // a client back after the cancel re-arms the alarm
        assertNotNull(alarm());
    }

    @Test
    public void providerSearchesAndFindsPlaces() {
        WeatherProvider provider = WeatherUpdater.getCurrentProvider();
        ProviderLocation[] found = provider.searchLocations("berl");
        // A partial name matches, and a result prints as name and region.
        assertEquals("Berlin, Berlin", found[0].toString());
        assertEquals(13.40, provider.toLocation(found[0]).getLongitude(), 0.001);
        // A fix near Oslo resolves to the closest station; a fix with no station nearby, or an
        // empty ProviderLocation, gives null.
        assertEquals("oslo", provider.findLocation(fix("network", 59.9, 10.7, 0)).providerKey);
        assertNull(provider.findLocation(fix("network", 0, 0, 0)));
        assertNull(provider.toLocation(new ProviderLocation()));
        server.close();
        // A failed search gives null rather than an empty array.
        assertNull(provider.searchLocations("Oslo"));
    }

    /**
     * With connected null the intent carries no network info; the failing-context case below uses
     * this.
     */
    private static Intent connectivity(Boolean connected) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (connected != null) {
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, connected));
        }
        return intent;
    }

    private static void receive(Context context, Boolean connected) {
        new NetworkChangeReceiver().onReceive(context, connectivity(connected));
    }

    @Test
    public void networkBroadcastsPostDebouncedEventsAndStartOrStopUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field last = NetworkChangeReceiver.class.getDeclaredField("lastConnected");
        last.setAccessible(true);
        // Clearing the last known state makes the first broadcast count as a change.
        last.set(null, null);
        receive(app, false); // first check: 200 ms
        assertEquals(Arrays.asList(NOW), events);
        tick(200);
        assertEquals(Arrays.asList(NOW, LATER), events);

        WeatherUpdater.registerClient(client); // stopped: nothing starts
        assertNull(shadowOf(app).getNextStartedService());
        receive(app, true);
        assertNotNull(shadowOf(app).getNextStartedService());
        receive(app, false);
        receive(app, false); // same state: silent
        receive(app, true);
        tick(2999);
        // The sequence true, false, false, true posts three immediate events, since the repeated
        // false is dropped; the delayed event waits for 3000 ms of quiet after the last change.
        assertEquals(Arrays.asList(NOW, LATER, NOW, NOW, NOW), events);
        tick(1); // one event per burst, 3000 ms after its last change
        assertEquals(Arrays.asList(NOW, LATER, NOW, NOW, NOW, LATER), events);

        // Leaves the last known state disconnected before the failing check.
        receive(app, false);
        events.clear();
        // getSystemService returns null here, so the receiver cannot reach the
        // ConnectivityManager.
        Context failing = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        // Lookups made through AppContext also see the failing context; the finally block puts the
        // real application back for later tests.
        AppContext.context = failing;
        try {
            receive(failing, null); // a failed check turns "disconnected" into unknown: connected
            assertEquals(Arrays.asList(NOW), events);
            assertTrue(NetworkChangeReceiver.isNetworkConnected());
        } finally {
            AppContext.context = app;
        }
    }
}
