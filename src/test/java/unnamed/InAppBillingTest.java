/*
 * Checks InAppBilling's process-wide singleton against BillingService, whose owned list and
 * failure code each test sets. Queries run in the background and answer on the main looper, so
 * tests call idle to deliver them. Recorder captures listener calls as strings in order. Shared
 * state is cleared through resetBilling before and after each test, and PurchaseActivityTest
 * reuses the same reset. Covered here: one query per check with queued callbacks and caching, the
 * support query, weakly held listeners, failures and retries, unavailable billing, counting only
 * purchased items, and the ad tracker's response to billing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** InAppBilling against the billing stand-in, which answers unpaid unless a test puts a purchase in its store. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {

    /** Records what listeners are told, in order. */
    static class Recorder extends AbstractBillingListener {
        /**
         * Entries look like "sku/state/queriedOnly", "checked <supported>" or "updated".
         */
        final List<String> calls = new ArrayList<>();

        Recorder(Activity activity) {
            super(activity);
        }

        @Override
        public void onPurchaseUpdated(String sku, int purchaseState, boolean queriedOnly) {
            calls.add(sku + "/" + purchaseState + "/" + queriedOnly);
        }

        @Override
        public void onInAppChecked(boolean supported) {
            calls.add("checked " + supported);
        }

        @Override
        public void onUpdated() {
            calls.add("updated");
        }
    }

    private final Recorder recorder = new Recorder(null);
    private final InAppBilling billing = InAppBilling.Instance.INSTANCE;

    /**
     * Billing state lives for the whole process: each test starts from nothing known, with no
     * query left running by an earlier test whose looper was reset and no answer cached.
     */
    static void resetBilling() {
        try {
            // Private fields are reached by reflection; -1 is the value they are reset to between
            // tests.
            final Field queryId = InAppBilling.class.getDeclaredField("inAppQueryId");
            queryId.setAccessible(true);
            queryId.setInt(InAppBilling.Instance.INSTANCE, -1);
            final Field client = InAppBilling.class.getDeclaredField("billingClient");
            client.setAccessible(true);
            // Clears the billing client's cache map so no earlier answer is reused.
            final Field cache = BillingClient.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(client.get(InAppBilling.Instance.INSTANCE))).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        InAppBilling.Instance.INSTANCE.inAppSupportQueryId = -1;
        for (BillingListener listener : InAppBilling.getListeners()) {
            InAppBilling.removeListener(listener);
        }
        InAppBilling.Instance.INSTANCE.inAppPurchased = null;
        InAppBilling.Instance.INSTANCE.subsPurchased = null;
        InAppBilling.Instance.INSTANCE.inAppSupported = null;
        // The flag given to onResult decides whether android.test.purchased counts as bought. With
        // true it does not and with false it does (see the last billing test), so the reset
        // restores false.
        InAppBilling.onResult(false);
        // Empties the owned purchases and sets the failure code to 0, under which queries succeed.
        BillingService.owned.clear();
        BillingService.failure = 0;
    }

    static void idle() {
        // Runs main-thread work, which is where billing answers and callbacks are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The reset comes first so the recorder is the only registered listener.
        resetBilling();
        InAppBilling.addListener(recorder);
    }

    @After
    public void tearDown() {
        // Idling before the reset lets answers queued by this test land now instead of during the
        // next test.
        idle();
        resetBilling();
    }

    @Test
    public void purchaseChecksRunOneQueryAnswerQueuedCallbacksAndCache() {
        final List<Boolean> answers = new ArrayList<>();
        // null means not yet known. The second call while a query is pending still returns null,
        // and both callbacks are answered after a single query.
        assertNull(InAppBilling.checkInAppPurchased(answers::add));
        assertNull(InAppBilling.checkInAppPurchased(answers::add));
        assertNull(InAppBilling.checkSubsPurchased());
        assertNull(InAppBilling.checkSubsPurchased());
        idle();
        assertEquals(Arrays.asList(false, false), answers);
        // One "updated" for the in-app answer and one for the subscription answer.
        assertEquals(Arrays.asList("updated", "updated"), recorder.calls);

        // With the answer cached, the value comes back at once and the callback also runs
        // immediately, making three answers.
        assertEquals(Boolean.FALSE, InAppBilling.checkInAppPurchased(answers::add));
        assertEquals(3, answers.size());
        assertEquals(Boolean.FALSE, InAppBilling.checkSubsPurchased());
    }

    @Test
    public void isInAppSupportedQueriesOnceThenChecksPurchases() {
        // The first call starts the support query and the second, while it is pending, also
        // returns null.
        assertNull(InAppBilling.isInAppSupported());
        assertNull(InAppBilling.isInAppSupported());
        idle();
        // A supported answer triggers a purchase check, which explains "checked true" followed by
        // "updated".
        assertEquals(Boolean.TRUE, InAppBilling.isInAppSupported());
        assertEquals(Boolean.FALSE, billing.inAppPurchased);
        assertEquals(Arrays.asList("checked true", "updated"), recorder.calls);
    }

    @Test
    public void isPurchasedAnswersFalseUntilTheBackgroundQueryCachesIt() {
        // isPurchased answers false, not null, while unknown. The purchase is added before idling,
        // so the query started here sees it.
        assertFalse(InAppBilling.isPurchasedByResId(R.string.bill_pack_all));
        assertFalse(InAppBilling.isPurchased("sku.bought"));
        BillingService.owned.add(new Purchase("sku.bought", Purchase.State.PURCHASED));
        idle();
        assertTrue(InAppBilling.isPurchased("sku.bought"));
        assertFalse(InAppBilling.isPurchasedByResId(R.string.bill_pack_all));
        assertEquals(Boolean.TRUE, billing.inAppPurchased);
        // State 1 is PURCHASED; true means the update came from a query and not a new purchase.
        assertEquals(Arrays.asList("sku.bought/1/true", "updated"), recorder.calls);
    }

    @Test
    public void listenersAreHeldWeaklyWithoutDuplicates() throws InterruptedException {
        // Adding a listener that is already registered keeps a single entry.
        InAppBilling.addListener(recorder);
        assertEquals(Collections.singletonList(recorder), InAppBilling.getListeners());
        InAppBilling.removeListener(recorder);
        assertTrue(InAppBilling.getListeners().isEmpty());

        Recorder dropped = new Recorder(null);
        InAppBilling.addListener(dropped);
        final WeakReference<Recorder> ref = new WeakReference<>(dropped);
        dropped = null;
        // Up to 50 collections, 20 ms apart, for the weak reference to clear. The empty list then
        // shows the registry held the listener only weakly.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(ref.get());
        assertTrue(InAppBilling.getListeners().isEmpty());
    }

    @Test
    public void failedQueriesSkipSilentCallbacksKeepTheAnswerUnknownAndRetry() {
        BillingService.failure = InAppBilling.ResponseCode.ERROR.code;
        final List<Boolean> plain = new ArrayList<>();
        final List<Boolean> silent = new ArrayList<>();
        InAppBilling.checkInAppPurchased(plain::add);
        // The cast selects the silent callback variant.
        InAppBilling.checkInAppPurchased((InAppBilling.SilentResultCallback) silent::add);
        idle();
        // On failure the plain callback is told false and the silent one is skipped. The cached
        // answer stays null and listeners hear nothing.
        assertEquals(Collections.singletonList(false), plain);
        assertTrue(silent.isEmpty());
        assertNull(billing.inAppPurchased);
        assertTrue(recorder.calls.isEmpty());

        BillingService.failure = 0;
        // Because the answer is still unknown, this call starts a new query, which succeeds now
        // that failure is 0.
        assertNull(InAppBilling.checkInAppPurchased((InAppBilling.SilentResultCallback) silent::add));
        idle();
        assertEquals(Collections.singletonList(false), silent);
    }

    @Test
    public void unsupportedBillingCountsAsNotPurchased() {
        // With billing unavailable, support is false and purchases count as false, and only
        // "checked false" reaches listeners.
        BillingService.failure = InAppBilling.ResponseCode.BILLING_UNAVAILABLE.code;
        InAppBilling.isInAppSupported();
        idle();
        assertEquals(Boolean.FALSE, InAppBilling.isInAppSupported());
        assertEquals(Boolean.FALSE, billing.inAppPurchased);
        assertEquals(Collections.singletonList("checked false"), recorder.calls);
    }

    @Test
    public void onlyPurchasedItemsCountAndTestSkusNotInTestMode() {
        BillingService.owned.add(new Purchase("sku.refunded", Purchase.State.REFUNDED));
        BillingService.owned.add(new Purchase("android.test.purchased", Purchase.State.PURCHASED));
        InAppBilling.onResult(true);
        InAppBilling.checkInAppPurchased(null);
        idle();
        // Under onResult(true) a refunded item (state 3) and the test sku are both reported, but
        // neither counts as purchased.
        assertEquals(Boolean.FALSE, billing.inAppPurchased);
        assertEquals(Arrays.asList("sku.refunded/3/true", "android.test.purchased/1/true", "updated"), recorder.calls);

        // Clearing the cached answer makes the next check query again.
        billing.inAppPurchased = null;
        InAppBilling.onResult(false);
        InAppBilling.checkInAppPurchased(null);
        idle();
        assertEquals(Boolean.TRUE, billing.inAppPurchased);
    }

    @Test
    public void trackerShowsAdsUntilAPurchaseUpdateAndPostsChanges() {
        final List<String> events = new ArrayList<>();
        final EventBus.EventListener eventListener = (event, args) -> events.add(event);
        EventBus.register(eventListener, BaseTracker.CHANGED_ACTION);
        // The app's shared tracker is disabled until billing answers. The first idle enables it
        // (ads shown) and posts one CHANGED event.
        final BaseTracker tracker = App.getInfo();
        assertFalse(tracker.isEnabled());
        idle();
        assertTrue(tracker.isEnabled());
        assertEquals(1, events.size());
        // The app's own package disables the tracker regardless of billing.
        tracker.isOwnApp = true;
        assertFalse(tracker.isEnabled());
        tracker.isOwnApp = false;

        // Owning any purchased sku and re-querying disables ads and posts a second event. The
        // tracker is unlocked without being premium.
        BillingService.owned.add(new Purchase("sku.ad.free", Purchase.State.PURCHASED));
        billing.inAppPurchased = null;
        InAppBilling.checkInAppPurchased(null);
        idle();
        assertFalse(tracker.isEnabled());
        assertEquals(2, events.size());
        assertTrue(!tracker.premium && tracker.isUnlocked());
    }

    @Test
    public void trackerOptedOutShowsNoAdsWithoutAskingBilling() {
        // An opted-out tracker stays disabled before and after idling and never starts a billing
        // query, so inAppPurchased stays null.
        final BaseTracker tracker = new BaseTracker() {
            public boolean isTracking() { return false; }
            public String getId() { return null; }
            public ConfigStore getSettings() { return App.getInfo().getSettings(); }
            public AppConfig getConfig() { return null; }
            public String getAppPackage() { return null; }
            public boolean isDebugBuild() { return false; }
            public boolean isOptedOut() { return true; }
            public String getTrackingId() { return null; }
            public String getTrackingName() { return null; }
        };
        assertFalse(tracker.isEnabled());
        idle();
        assertFalse(tracker.isEnabled());
        assertNull(billing.inAppPurchased);
    }
}
