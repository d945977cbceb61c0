/*
 * Handles the answer to a single-SKU ownership query. An owned SKU marks in-app ownership for the
 * in-app type and tells every live listener the SKU is purchased. A negative answer or an error
 * changes nothing.
 */
package unnamed;

final class PurchaseCheckCallback implements BillingCallback<Boolean> {

    final String type;
    final String sku;

    PurchaseCheckCallback(String type, String sku) {
        this.type = type;
        this.sku = sku;
    }

    @Override
    public void onResult(Boolean result) {
        if (!result) {
            return;
        }
        if ("inapp".equals(type)) {
            InAppBilling.Instance.INSTANCE.inAppPurchased = true;
        }

        for (BillingListener listener : InAppBilling.getListeners()) {
            listener.onPurchaseUpdated(sku, InAppBilling.PurchaseStateCode.PURCHASED, true);
            listener.onUpdated();
        }
    }

    @Override
    public void onError(int errorCode, Exception e) {
    }
}
