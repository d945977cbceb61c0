package unnamed;

/**
 * Stand-in for the billing client library's purchase record (the billing service is not rebuilt):
 * the product id and its state.
 */
public final class Purchase {

    public enum State {
        PURCHASED, CANCELLED, REFUNDED, EXPIRED
    }

    public final String sku;
    public final State state;

    public Purchase(String sku, State state) {
        this.sku = sku;
        this.state = state;
    }
}
