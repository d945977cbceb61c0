/*
 * Stores the outcome of a billing support query for one product type: success means supported, and
 * any error means unsupported. A supported type triggers an ownership query, an unsupported one is
 * recorded as not owned, and listeners hear about in-app support.
 */
package unnamed;

final class SupportCheckCallback implements BillingCallback<Object> {

    final String type;

    SupportCheckCallback(String type) {
        this.type = type;
    }

    @Override
    public void onResult(Object result) {
        updateSupport(true);
    }

    @Override
    public void onError(int errorCode, Exception e) {
        updateSupport(false);
    }

    /**
     * Resets the query id together with the flag, so isInAppSupported then returns the flag
     * instead of null. Ownership is settled before listeners are told, so onInAppChecked(false)
     * already sees inAppPurchased as false.
     */
    private void updateSupport(boolean supported) {
        if ("inapp".equals(type)) {
            InAppBilling.Instance.INSTANCE.inAppSupported = supported;
            InAppBilling.Instance.INSTANCE.inAppSupportQueryId = -1;
            if (supported) {
                InAppBilling.checkInAppPurchased(null);
            } else {
                InAppBilling.Instance.INSTANCE.inAppPurchased = false;
            }
        } else if ("subs".equals(type)) {
            InAppBilling.Instance.INSTANCE.subsSupported = supported;
            InAppBilling.Instance.INSTANCE.subsSupportQueryId = -1;
            if (supported) {
                InAppBilling.checkSubsPurchased();
            } else {
                InAppBilling.Instance.INSTANCE.subsPurchased = false;
            }
        }
        for (BillingListener listener : InAppBilling.getListeners()) {
            if ("inapp".equals(type)) {
                listener.onInAppChecked(supported);
            } else if ("subs".equals(type)) {
                // do nothing
            }
        }
    }
}
