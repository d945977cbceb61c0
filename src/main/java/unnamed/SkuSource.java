package unnamed;

/**
 * The product id that the app sells: the all-features pack. An app may register its own source in
 * ClassRegistry.
 */
public class SkuSource {

    public String get() {
        return AppContext.context.getString(R.string.bill_pack_all);
    }
}
