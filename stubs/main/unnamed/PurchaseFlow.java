package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the billing client library's purchase flow (the billing service is not rebuilt):
 * start() connects and hands the connect callback the client; dispose() drops both.
 */
public final class PurchaseFlow implements BillingConnector {

    private final Activity activity;
    private final BillingHelper billingHelper;
    private Callback callback;

    public PurchaseFlow(Activity activity, BillingHelper billingHelper, ProductRequest request) {
        this.activity = activity;
        this.billingHelper = billingHelper;
    }

    @Override
    public void connect(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onConnected(billingHelper.getSession().getClient());
        }
    }

    public PurchaseTask createTask(BillingCallback<Purchase> listener) {
        return new PurchaseTask(activity, listener);
    }

    public void dispose() {
        callback = null;
    }

    /** The stand-in opens no store screen, so no activity result belongs to the flow. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
    }
}
