/*
 * Drives AdManager under Robolectric with a real Activity and AdContainer. Time is controlled by
 * idling the main looper, the network through the shadow ConnectivityManager plus
 * NetworkChangeReceiver, and history through timestamps in the manager's store. The tests cover
 * banner placement and failure, the interstitial and its wait dialog, and the quiet periods and
 * skipped-request counter that gate it. They also cover settings downloaded from a local server,
 * which intents count as ad-supported, launches held back by the settings screen, and when an ad
 * failure stamps the dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdActivity;
import com.hamsterbeat.wallpapers.utils.AdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * One hour in milliseconds, for building stored timestamps.
     */
    private static final long HOUR = 3600000L;
    private Application app;
    private AdContainer container;
    private AdManager manager;
    private AdManager.AdSettings settings;
    private BaseTracker tracker;
    /**
     * Counts runs of action, the callback given to showInterstitial, so a test can see whether and
     * when it ran.
     */
    private final AtomicInteger runs = new AtomicInteger();
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdContainer(activity);
        activity.setContentView(container);
        // manager.container is assigned directly afterwards so that banners land in this test's
        // container.
        manager = new AdManager(activity, null, null);
        manager.container = container;
        // AdManager's store and settings are static: start each test from the defaults.
        manager.store.prefs().edit().clear().commit();
        // An install time of zero keeps the just-installed quiet period from blocking
        // interstitials unless a test sets it.
        AdManager.lastInstallTime = 0;
        settings = (AdManager.AdSettings) field("settings");
        // lastUpdated 0 lets the next refreshSettings download. A fresh InterstitialSettings drops
        // any values parsed by an earlier test.
        settings.lastUpdated = 0;
        settings.interstitial = new AdManager.InterstitialSettings();
        // AdManager keeps the tracker of the test that loaded it: give it the unpaid answer (ads on).
        tracker = (BaseTracker) field("tracker");
        tracker.enabled = false;
    }

    @After
    public void tearDown() {
        setOnline(true);
    }

    private static Object field(String name) throws Exception {
        // getDeclaredField reaches private fields, and get(null) works because these fields are
        // static.
        Field f = AdManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within the next ms milliseconds of fake time, so posted
        // delays fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sends the connectivity broadcast by hand so the app's receiver picks up the new state.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void stamp(String key, long time) {
        // apply() updates the in-memory prefs at once, so the manager sees the stamp on its next
        // read.
        manager.store.edit().putLong(key, time).apply();
    }

    /** Refreshes and lets the delayed loads run. */
    private void refreshAndLoad() {
        manager.refresh(false);
        idle(2000);
    }

    @Test
    public void refreshPlacesLoadsAndRemovesBanner() {
        refreshAndLoad();
        // Once loaded, the banner view sits in the container, centred at the bottom, and the
        // container turns visible.
        View banner = manager.banner.view;
        assertSame(container, banner.getParent());
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(manager.store.getLong("last_ad_loaded") > 0);

        // The load listener is stored as a tag on the banner view, so the test can fire its
        // callbacks directly.
        AdManager.AdLoadListener listener = (AdManager.AdLoadListener) banner.getTag(R.id.tag_listener);
        // A failure hides the banner. Before the banner has been shown, the container is not
        // marked collapsed.
        listener.onAdFailedToLoad(2);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(container.wasCollapsed);
        // A shown banner also marks its container, so the next load runs under a timeout.
        manager.banner.show();
        listener.onAdFailedToLoad(2);
        assertTrue(container.wasCollapsed);

        // refresh(true) removes the banner and hides the now empty container.
        manager.refresh(true);
        assertNull(manager.banner);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        // Offline, refresh creates neither a banner nor an interstitial.
        setOnline(false);
        manager.refresh(false);
        assertNull(manager.banner);
        assertNull(manager.interstitial);
    }

    @Test
    public void showInterstitialShowsWaitDialogThenAd() {
        refreshAndLoad();
        assertTrue(manager.interstitial.isLoaded());

        // Returns true at once and shows a wait dialog. The action is held until the 1500 ms wait
        // ends, then runs once as AdActivity starts and the show time is stored.
        assertTrue(manager.showInterstitial(action));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, runs.get());
        idle(1500);
        assertEquals(1, runs.get());
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manager.store.getLong("last_ad_interstitial_shown") > 0);
    }

    @Test
    public void stoppedWaitDialogStillRunsAction() {
        refreshAndLoad();
        manager.showInterstitial(action);
        // Dismissing the wait dialog drops the ad but not the action: after the wait the action
        // still runs once, no AdActivity starts and no show time is stored.
        ShadowDialog.getLatestDialog().dismiss();
        idle(2000);
        assertEquals(1, runs.get());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, manager.store.getLong("last_ad_interstitial_shown"));
    }

    @Test
    public void interstitialCreatedOnlyOutsideQuietPeriods() {
        long now = System.currentTimeMillis();
        // Installed 1 s ago, which is inside the post-install quiet period.
        AdManager.lastInstallTime = now - 1000;
        refreshAndLoad();
        assertNull("just installed", manager.interstitial);

        // Installed 600000 ms (10 minutes) ago, which is past that period, but an ad left the app
        // 1 hour ago, and that still blocks.
        AdManager.lastInstallTime = now - 600000;
        stamp("last_ad_left_app", now - HOUR);
        manager.refresh(false);
        assertNull("an ad left the app lately", manager.interstitial);

        // The left-app stamp moves 19 hours back, so the show half an hour ago is the case under
        // test.
        stamp("last_ad_left_app", now - 19 * HOUR);
        stamp("last_ad_interstitial_shown", now - HOUR / 2);
        manager.refresh(false);
        assertNull("shown lately", manager.interstitial);

        // Stored times in the future count as never.
        stamp("last_ad_left_app", now + HOUR);
        stamp("last_ad_interstitial_shown", now + HOUR);
        manager.refresh(false);
        // With both stamps counted as never, refresh now creates the interstitial.
        assertNotNull(manager.interstitial);
    }

    @Test
    public void skippedRequestsAreCountedUntilTheyLetOneThrough() {
        // Past loadAfterShown but within showAfterShown: loaded, not yet shown.
        settings.interstitial.showAfterShown = 2 * HOUR;
        // Shown an hour ago with showAfterShown set to two hours.
        stamp("last_ad_interstitial_shown", System.currentTimeMillis() - HOUR);
        refreshAndLoad();
        // A refused show returns false, runs the action at once and counts the request.
        assertFalse(manager.showInterstitial(action));
        assertEquals(1, runs.get());
        assertEquals(1, manager.store.prefs().getInt("last_ad_interstitial_show_requests", 0));

        // With the counter raised to 10 the request goes through, and after the show the counter
        // is reset to 0.
        manager.store.edit().putInt("last_ad_interstitial_show_requests", 10).apply();
        assertTrue(manager.showInterstitial(action));
        idle(1500);
        assertEquals(0, manager.store.prefs().getInt("last_ad_interstitial_show_requests", -1));

        // Without a loaded ad nothing is counted.
        manager.showInterstitial(action);
        assertEquals(0, manager.store.prefs().getInt("last_ad_interstitial_show_requests", -1));
    }

    @Test
    public void refreshSettingsDownloadsAndPersistsAtMostEverySixHours() throws Exception {
        // Stores a known device id in Robolectric's secure settings so the expected query can be
        // built from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Maps this app's package name to the settings JSON that the server returns.
        AdSettingsServer server = new AdSettingsServer(Collections.singletonMap(app.getPackageName(),
                "{\"interstitial\":{\"showNthAfterShown\":3}}"));
        try {
            // Points the download at the local server; commit writes the URL before
            // refreshSettings reads it.
            manager.store.prefs().edit().putString("settings_url", server.url()).commit();
            tracker.enabled = true;
            // enabled true is the paid answer, so nothing is downloaded.
            AdManager.refreshSettings();
            assertEquals("paid: ads off", 0, server.queries.size());
            tracker.enabled = false;
            AdManager.refreshSettings();
            assertEquals(1, server.queries.size());
            // The query carries the package name and a hash of the device id, not the raw id.
            assertEquals("pkg=" + app.getPackageName() + "&id=" + FileNames.hashName("device-1"), server.queries.get(0));
            assertEquals(3, settings.interstitial.showNthAfterShown);
            // What is stored is what the class restores when it loads.
            AdManager.AdSettings restored = new AdManager.AdSettings();
            // The string stored under "ad" parses back to the same values and the same download
            // time.
            assertTrue(restored.parse(manager.store.prefs().getString("ad", null)));
            assertEquals(3, restored.interstitial.showNthAfterShown);
            assertEquals(settings.lastUpdated, restored.lastUpdated);

            // lastUpdated now holds the download time, so a second call within 6 hours sends no
            // query.
            AdManager.refreshSettings();
            assertEquals("within 6 hours", 1, server.queries.size());

            // A download time in the future means the clock went back: download again.
            settings.lastUpdated = System.currentTimeMillis() + HOUR;
            // loadAfterShown is valid but showAfterShown is not a number. The answer is rejected
            // as a whole, so neither the live settings nor the stored string change.
            server.settings.put(app.getPackageName(), "{\"interstitial\":{\"loadAfterShown\":1234,\"showAfterShown\":\"soon\"}}");
            String stored = manager.store.prefs().getString("ad", null);
            long loadAfterShown = settings.interstitial.loadAfterShown;
            AdManager.refreshSettings();
            assertEquals(2, server.queries.size());
            assertEquals("a partly bad answer changes nothing", loadAfterShown, settings.interstitial.loadAfterShown);
            assertEquals(3, settings.interstitial.showNthAfterShown);
            assertEquals(stored, manager.store.prefs().getString("ad", null));

            // A failed download is not stamped, so the next call tries again.
            AdManager.refreshSettings();
            assertEquals(3, server.queries.size());
        } finally {
            // Closed in finally so that a failed assertion does not leave the server running.
            server.close();
        }
    }

    @Test
    public void isAdSupportedFollowsItsRules() {
        String pkg = app.getPackageName();
        // An explicit component in this package is ad-supported.
        assertTrue(AdManager.isAdSupported(new Intent().setComponent(new ComponentName(pkg, "com.hamsterbeat.Screen"))));
        // AdActivity and PurchaseActivity are excluded even though they are in this package.
        assertFalse(AdManager.isAdSupported(new Intent().setComponent(new ComponentName(pkg, AdActivity.class.getName()))));
        assertFalse(AdManager.isAdSupported(new Intent().setComponent(new ComponentName(pkg, PurchaseActivity.class.getName()))));
        Intent other = new Intent().setComponent(new ComponentName("other.app", "com.hamsterbeat.Screen"));
        // A component in another package is not ad-supported, but the intent gets the
        // hb:extra.from_add_supported extra along the way.
        assertFalse(AdManager.isAdSupported(other));
        assertTrue(other.getBooleanExtra("hb:extra.from_add_supported", false));
        // An implicit intent limited to this package has no component and is not ad-supported.
        assertFalse(AdManager.isAdSupported(new Intent(Intent.ACTION_VIEW).setPackage(pkg)));
        // The explicit extra wins either way.
        assertTrue(AdManager.isAdSupported(new Intent(Intent.ACTION_VIEW).putExtra("hb:extra.ad_supported", true)));
        assertFalse(AdManager.isAdSupported(new Intent().setComponent(new ComponentName(pkg, "com.hamsterbeat.Screen"))
                .putExtra("hb:extra.ad_supported", false)));
    }

    @Test
    public void settingsScreenDefersOwnIntentsThroughInterstitial() {
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.live_wallpaper", true);
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the start-up loads run, then drains every activity the screen started while being
        // created, so only the next launch is checked.
        idle(2000);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The launch is held back: nothing starts until the 1500 ms interstitial wait ends, and
        // then both the ad and the requested screen start.
        screen.startActivityForResult(new Intent().setComponent(new ComponentName(app.getPackageName(), "com.hamsterbeat.Screen")), 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1500);
        Set<String> started = new HashSet<String>();
        // Collected into a set because the order of the two starts is not checked.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            started.add(i.getComponent().getClassName());
        assertEquals(new HashSet<String>(Arrays.asList(AdActivity.class.getName(), "com.hamsterbeat.Screen")), started);
    }

    @Test
    public void handleAdFailureStampsDialogOnlyUnderAllConditions() {
        long now = System.currentTimeMillis();
        // With preferBanner still set, a failure never leads to the dialog.
        manager.handleAdFailure(2);
        // idle(10) lets any posted dialog work run before the stamp is read.
        idle(10);
        assertEquals("banner preferred", 0, manager.store.getLong("dialog_shown"));

        manager.preferBanner = false;
        // Codes 0, 1 and 3 lead to no dialog, and code 2 does not either while the last load was 2
        // days ago.
        for (int code : new int[] {0, 1, 3})
            manager.handleAdFailure(code);
        stamp("last_ad_loaded", now - 2 * 24 * HOUR);
        manager.handleAdFailure(2);
        idle(10);
        assertEquals("unreported codes, recent load", 0, manager.store.getLong("dialog_shown"));

        // A future load stamp counts as no load. dialog_shown 2 hours ago is inside the 3-hour
        // gap, so that stamp stays.
        stamp("last_ad_loaded", now + HOUR);
        stamp("dialog_shown", now - 2 * HOUR);
        manager.handleAdFailure(2);
        idle(10);
        assertEquals("within 3 hours", now - 2 * HOUR, manager.store.getLong("dialog_shown"));

        // Being offline blocks the dialog even with a future dialog_shown, which otherwise counts
        // as never.
        setOnline(false);
        stamp("dialog_shown", now + HOUR);
        manager.handleAdFailure(2);
        idle(10);
        assertEquals("offline", now + HOUR, manager.store.getLong("dialog_shown"));

        setOnline(true);
        // Online, with every condition met, dialog_shown is stamped again with the current time.
        manager.handleAdFailure(2);
        idle(10);
        assertTrue(manager.store.getLong("dialog_shown") <= System.currentTimeMillis());
    }
}
