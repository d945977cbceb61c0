package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the billing client library's entry point (the billing service is not rebuilt): it
 * takes the service from its provider and hands out one client, which answers on the handler.
 */
public class BillingHelper {

    /** What the app hands the library: its product id, the service and the product details. */
    public interface Provider {
        String getSku();

        BillingService getService();

        SkuDetails getSkuDetails();
    }

    /** The connection to the service. */
    public final class Session {
        private BillingClient client;

        public synchronized BillingClient getClient() {
            if (client == null) {
                client = new BillingClient(provider.getService(), handler);
            }
            return client;
        }
    }

    private final Handler handler;
    private final Provider provider;
    private final Session session = new Session();

    /** The context is not needed: the stand-in binds to no service. */
    public BillingHelper(Context context, Handler handler, Provider provider) {
        this.handler = handler;
        this.provider = provider;
    }

    public static BillingService createService() {
        return new BillingService();
    }

    public static SkuDetails createSkuDetails(String sku) {
        return new SkuDetails(sku);
    }

    public Session getSession() {
        return session;
    }
}
