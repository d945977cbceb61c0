package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app store's billing service, which is not rebuilt. It answers unpaid: it owns
 * no purchases and ends every purchase attempt with BILLING_UNAVAILABLE, as no payment can be
 * taken here. Main code never writes its two static members; only tests do, to reach the paid and
 * the failing branches.
 */
public class BillingService {

    /** Purchases the service reports as owned: empty unless a test adds one. */
    static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    /** When not 0, the code that every query fails with: 0 unless a test sets it. */
    static int failure;

    /** The response code of every request: OK unless a test set a failure. */
    int check() {
        return failure != 0 ? failure : InAppBilling.ResponseCode.OK.code;
    }

    List<Purchase> getPurchases() {
        return new ArrayList<>(owned);
    }

    /** Every purchase attempt fails: the stand-in takes no payment. */
    int purchase(String type, String sku) {
        return InAppBilling.ResponseCode.BILLING_UNAVAILABLE.code;
    }
}
