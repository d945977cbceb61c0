/*
 * Callbacks for support results, per-SKU purchase state and general updates, plus a lookup of the
 * host activity.
 */
package unnamed;

import android.app.Activity;

public interface BillingListener {

    void onInAppChecked(boolean supported);

    void onPurchaseUpdated(String sku, int purchaseState, boolean queriedOnly);

    void onUpdated();

    Activity getActivity();
}
