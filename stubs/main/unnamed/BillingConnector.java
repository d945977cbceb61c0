package unnamed;

/**
 * Stand-in for the billing client library's connector (the billing service is not rebuilt): it
 * hands its callback the client once connected.
 */
public interface BillingConnector {

    interface Callback {
        void onConnected(BillingClient client);

        void onFailed(BillingClient client, String errorMessage, boolean wasConnected);
    }

    void connect(Callback callback);
}
