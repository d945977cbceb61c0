package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The settings screen's premium side against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {
    private static final int ALIEN = 0;
    private static final int FOREST = 1;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean promoShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogFactory.PromoDialog && d.isShowing());
    }

    @Before
    public void setUp() {
        InAppBillingTest.resetBilling();
    }

    /** The billing client remembers what it learnt about a product: it is told "not bought" again. */
    @After
    public void tearDown() {
        App.getInfo().premium = false;
        idle(0);
        InAppBillingTest.resetBilling();
        BillingService.owned.add(new Purchase(AppContext.context.getString(R.string.bill_pack_all), Purchase.State.REFUNDED));
        InAppBilling.checkInAppPurchased(null);
        idle(0);
        InAppBillingTest.resetBilling();
    }

    @Test
    public void aPaidThemeWithNothingBoughtShowsTheAdLayerCyclingItsStrings() {
        SettingsActivity activity = SettingsThemesTest.open();
        idle(0);
        View layer = activity.findViewById(R.id.adv_layer);
        TextView text = activity.findViewById(R.id.adv_string);
        String[] strings = activity.getResources().getStringArray(R.array.adv_strings);
        assertEquals(View.GONE, layer.getVisibility());

        SettingsThemesTest.clickTheme(activity, ALIEN);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(strings[0], text.getText().toString());
        idle(activity.getResources().getInteger(R.integer.adv_idle_duration));
        assertEquals(strings[1], text.getText().toString());

        SettingsThemesTest.clickTheme(activity, FOREST);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void aBillingUpdateRefreshesThePremiumItemsAndRemovesPurchaseAll() {
        SettingsActivity activity = SettingsThemesTest.open();
        idle(0);
        // sold in-app (billing_disable_premium): purchase all is offered, the upgrade is not
        assertNotNull(activity.findPreference(R.string.cfg_purchase_all));
        assertNull(activity.findPreference(R.string.cfg_upgrade));
        SettingsThemesTest.clickTheme(activity, ALIEN);
        View layer = activity.findViewById(R.id.adv_layer);
        assertEquals(View.VISIBLE, layer.getVisibility());

        // the pack is bought; the next purchase query tells the screen
        BillingService.owned.add(new Purchase(AppContext.context.getString(R.string.bill_pack_all), Purchase.State.PURCHASED));
        InAppBilling.Instance.INSTANCE.inAppPurchased = null;
        InAppBilling.checkInAppPurchased(null);
        idle(500);

        assertNull(activity.findPreference(R.string.cfg_purchase_all));
        assertEquals(View.GONE, layer.getVisibility());
    }

    /** A buyer of the pack is not pushed to the full version: no upgrade row, no promo dialog. */
    @Test
    public void aBuyerSeesNoUpgradeOffer() {
        BillingService.owned.add(new Purchase(AppContext.context.getString(R.string.bill_pack_all), Purchase.State.PURCHASED));
        App.getInfo().isEnabled();
        idle(0);
        SettingsActivity activity = SettingsThemesTest.open();
        idle(0);
        assertNull(activity.findPreference(R.string.cfg_upgrade));
        assertFalse(promoShown());
    }

    /** In a premium build (the paid edition) with an upgrade, the promo shows and the upgrade row opens the market. */
    @Test
    public void aPremiumBuildOffersTheUpgradeInMarket() {
        App.getInfo().premium = true;
        SettingsActivity activity = SettingsThemesTest.open();
        idle(0);
        assertTrue(promoShown());
        activity.findPreference(R.string.cfg_upgrade).performClick(activity.getPreferenceScreen());
        assertEquals(App.getInfo().getMarketUrl() + "&referrer=utm_source%3Dappfree%26utm_medium%3Dupgrade",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
