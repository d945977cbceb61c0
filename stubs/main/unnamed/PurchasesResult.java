package unnamed;

import java.util.List;

/**
 * Stand-in for the billing client library's answer to a purchases query (the billing service is not
 * rebuilt): the purchases that the service reports as owned.
 */
public final class PurchasesResult {

    public final List<Purchase> purchases;

    PurchasesResult(List<Purchase> purchases) {
        this.purchases = purchases;
    }
}
