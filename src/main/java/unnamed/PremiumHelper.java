package unnamed;

/**
 * Decides how the settings screen sells the full features: through the upgrade to the paid edition
 * in the market, or, when the bool resource billing_disable_premium says so, through the in-app
 * purchase-all item. It also refreshes the screen's premium items from the billing service.
 */
public class PremiumHelper {
    /**
     * True when the upgrade to the paid edition is offered.
     */
    public boolean isEnabled() {
        return !AppContext.context.getResources().getBoolean(R.bool.billing_disable_premium);
    }

    /**
     * Asks the billing service for the purchase state when it is not known yet (its listeners
     * refresh the screen again once it answers) and refreshes the screen's premium items now.
     */
    public void refresh(WallpaperSettingsActivity<?> activity) {
        InAppBilling.isInAppSupported();
        InAppBilling.checkInAppPurchased(null);
        activity.refreshPremiumPreferences();
    }
}
