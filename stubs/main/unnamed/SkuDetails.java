package unnamed;

/**
 * Stand-in for the billing client library's product details (the billing service is not rebuilt):
 * the product id alone.
 */
public final class SkuDetails {

    public final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
