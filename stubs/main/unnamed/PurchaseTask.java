package unnamed;

import android.app.Activity;

/**
 * Stand-in for the billing client library's purchase request (the billing service is not
 * rebuilt): the activity that owns it, the listener the client answers, and an extra result
 * callback a caller may attach.
 */
public final class PurchaseTask {

    public final Activity owner;
    public BillingCallback<Purchase> callback;
    final BillingCallback<Purchase> listener;

    PurchaseTask(Activity owner, BillingCallback<Purchase> listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
