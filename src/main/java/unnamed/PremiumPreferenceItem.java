package unnamed;

/**
 * A preference that deals with paid content. The settings screen refreshes these items when the
 * purchase state changes and shows its ad layer while one of them holds a paid feature that is not
 * bought.
 */
public interface PremiumPreferenceItem {
    /**
     * Reads the purchase state again and redraws the item.
     */
    void refresh();

    /**
     * True when the user picked a paid feature here that is not bought.
     */
    boolean hasPaidFeature();

    /**
     * Told when the user asks to buy an item.
     */
    interface PurchaseClickListener {
        /**
         * Starts the purchase of the sku; by default through the purchase screen.
         */
        default void onPurchaseClick(String sku) {
            InAppBilling.startPurchaseActivity(sku);
        }
    }

    /**
     * Told when a purchase started from the item ends.
     */
    interface PurchaseResultListener {
        void onPurchaseResult(boolean success);
    }
}
