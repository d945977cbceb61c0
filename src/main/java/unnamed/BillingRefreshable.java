package unnamed;

/**
 * A screen whose premium state can be refreshed from billing.
 */
public interface BillingRefreshable {
    void refreshBilling();
}
