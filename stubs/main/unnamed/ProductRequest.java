package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing client library's product request (the billing service is not rebuilt):
 * the product ids asked for, by product type ("inapp", "subs").
 */
public final class ProductRequest {

    public final Map<String, List<String>> products = new HashMap<>();
}
