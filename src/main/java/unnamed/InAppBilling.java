/*
 * Keeps one process-wide billing state object that caches whether in-app items and subscriptions
 * are owned and whether in-app billing is supported. Each cache is filled by an asynchronous query
 * through the billing client. Static entry points read the cache first. When a value is unknown,
 * they start at most one query per kind, tracked by a query id that is -1 when idle, and queue
 * result callbacks until it answers. Answers update the cached flags, then fan out to weakly held
 * listeners and queued callbacks. Purchases go through a purchase flow whose result updates the
 * same flags and listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class InAppBilling {

    /**
     * Named billing response codes, each carrying its integer value.
     */
    public enum ResponseCode {
        //@formatter:off
        OK                    (0),
        USER_CANCELED         (1),
        ACCOUNT_ERROR         (2),
        BILLING_UNAVAILABLE   (3),
        ITEM_UNAVAILABLE      (4),
        DEVELOPER_ERROR       (5),
        ERROR                 (6),
        ITEM_ALREADY_OWNED    (7),
        ITEM_NOT_OWNED        (8),
        SERVICE_NOT_CONNECTED (10000),
        EXCEPTION             (10001),
        WRONG_SIGNATURE       (10002),
        NULL_INTENT           (10003),
        NULL_BUNDLE           (10004);
        //@formatter:on

        public final int code;

        ResponseCode(int code) {
            this.code = code;
        }

        /**
         * Scans all constants linearly, so any code without a match, for example 9, maps to ERROR
         * and the result is never null.
         */
        public static ResponseCode fromCode(int code) {
            for (ResponseCode rc : values()) {
                if (rc.code == code) {
                    return rc;
                }
            }
            return ERROR;
        }
    }

    /**
     * Integer purchase states handed to listeners, converted from Purchase.State values.
     */
    public static final class PurchaseStateCode {
        public static final int PURCHASED = 1;
        public static final int CANCELLED = 2;
        public static final int REFUNDED = 3;
        public static final int EXPIRED = 4;
        private static final int[] values = {PURCHASED, CANCELLED, REFUNDED, EXPIRED};

        protected PurchaseStateCode() {
        }

        /**
         * Maps each of the four known states to its int, and any other state falls back to
         * CANCELLED (2). A null state throws NullPointerException from the switch.
         */
        static int fromPurchaseState(Purchase.State purchaseState) {
            switch (purchaseState) {
                case CANCELLED:
                    return CANCELLED;
                case PURCHASED:
                    return PURCHASED;
                case EXPIRED:
                    return EXPIRED;
                case REFUNDED:
                    return REFUNDED;
                default:
                    return CANCELLED;
            }
        }
    }

    /**
     * Receives the ownership outcome of checkInAppPurchased; the flag is false when nothing
     * counted as owned or when no value could be obtained.
     */
    public interface ResultCallback {
        void onResult(boolean isSubscribed);
    }

    /**
     * Marker type: after a query completes, callbacks implementing it are called only when it
     * succeeded and are skipped on error.
     */
    public interface SilentResultCallback extends ResultCallback {
    }

    /**
     * Supplies the activity class that startPurchaseActivity launches.
     */
    public static class PurchaseActivityProvider {
        public static Class<? extends PurchaseActivity> getPurchaseActivityClass() {
            return PurchaseActivity.class;
        }
    }

    /**
     * Set through onResult; when true, purchases whose SKU starts with the test prefix are ignored
     * when deciding ownership.
     */
    private boolean testMode;

    /**
     * Support flags: null until the support query answers.
     */
    Boolean subsSupported;
    Boolean inAppSupported;

    /**
     * Ids of running support queries, or -1 when none is in flight; SupportCheckCallback resets
     * them when the answer arrives.
     */
    int subsSupportQueryId = -1;
    int inAppSupportQueryId = -1;

    /**
     * Ownership caches: null means unknown and makes the check methods start a query; once
     * non-null, the checks return them without querying again.
     */
    Boolean subsPurchased;
    Boolean inAppPurchased;

    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared references are
     * pruned whenever the list is walked. All access synchronizes on the list itself.
     */
    private final LinkedList<WeakReference<BillingListener>> listeners;

    /**
     * Ids of running purchase queries, -1 when idle; a non-negative id keeps a second query of the
     * same kind from starting.
     */
    private int inAppQueryId = -1;
    private int subsQueryId = -1;

    /**
     * Owned purchases from finished purchase flows, keyed by SKU; a flow that ends in a non-owned
     * state removes its SKU.
     */
    private Map<String, Purchase> purchases = Collections.synchronizedMap(new HashMap<String, Purchase>());

    private final BillingHelper billingHelper;
    private final BillingClient billingClient;

    /**
     * Callbacks waiting for the running query, each list guarded by its own monitor and drained as
     * a whole when the query ends.
     */
    private static final LinkedList<ResultCallback> pendingInAppCallbacks = new LinkedList<>();
    private static final LinkedList<ResultCallback> pendingSubsCallbacks = new LinkedList<>();

    /**
     * Stores the test-mode flag on the singleton; it affects only query and purchase results
     * handled after this call.
     */
    public static void onResult(boolean testMode) {
        Instance.INSTANCE.testMode = testMode;
    }

    /**
     * Returns a snapshot of live listeners so callers notify them without holding the lock, which
     * lets a listener register or unregister during notification. Cleared references are removed
     * along the way.
     */
    static List<BillingListener> getListeners() {
        synchronized (Instance.INSTANCE.listeners) {
            final List<BillingListener> result = new ArrayList<>(Instance.INSTANCE.listeners.size());
            final Iterator<WeakReference<BillingListener>> iter = Instance.INSTANCE.listeners.iterator();
            while (iter.hasNext()) {
                final BillingListener listener = iter.next().get();
                if (listener != null) {
                    result.add(listener);
                } else {
                    iter.remove();
                }
            }
            return result;
        }
    }

    /**
     * Holder class: the JVM creates INSTANCE on first access to Instance, so the helper and client
     * are built lazily and only once.
     */
    static final class Instance {

        static final InAppBilling INSTANCE = new InAppBilling();
    }

    /**
     * Builds the billing helper with a provider that resolves the SKU from the registered
     * SkuSource each time it is asked. The client is then taken from the helper's session, and
     * every query in this class goes through it.
     */
    private InAppBilling() {
        final Handler handler = ClassRegistry.handler();

        billingHelper = new BillingHelper(AppContext.context, handler, new BillingHelper.Provider() {

            @Override
            public String getSku() {
                return ClassRegistry.get(SkuSource.class).get();
            }

            @Override
            public BillingService getService() {
                ClassRegistry.get(PurchaseActivityProvider.class);
                return BillingHelper.createService();
            }

            @Override
            public SkuDetails getSkuDetails() {
                final String sku = getSku();
                ClassRegistry.get(PurchaseActivityProvider.class);
                return BillingHelper.createSkuDetails(sku);
            }
        });
        listeners = new LinkedList<>();

        billingClient = billingHelper.getSession().getClient();
    }


    /**
     * Returns the cached in-app ownership flag at once, handing it to the callback too, when
     * known. Otherwise it queues the callback, starts a purchase query unless one is running, and
     * returns null. For example, two calls before the answer arrives queue two callbacks but send
     * one query, and both callbacks get the same flag.
     */
    public static Boolean checkInAppPurchased(final ResultCallback callback) {
        if (Instance.INSTANCE.inAppPurchased != null) {
            if (callback != null) {
                callback.onResult(Instance.INSTANCE.inAppPurchased);
            }
            return Instance.INSTANCE.inAppPurchased;
        }

        // The callback is queued before the in-flight test, so a caller arriving while a query
        // runs is still answered by that query.
        if (callback != null) {
            synchronized (pendingInAppCallbacks) {
                pendingInAppCallbacks.add(callback);
            }
        }

        if (Instance.INSTANCE.inAppQueryId >= 0) {
            return null;
        }

        // The returned id marks the query as in flight until onResult or onError sets it back to
        // -1.
        Instance.INSTANCE.inAppQueryId = Instance.INSTANCE.billingClient.queryPurchases("inapp", new BillingCallback<PurchasesResult>() {
            @Override
            public void onResult(PurchasesResult result) {
                // Owned means at least one counted purchase in PURCHASED state; the loop stops at
                // the first one.
                boolean purchased = false;

                final boolean testMode = Instance.INSTANCE.testMode;
                for (Purchase purchase : result.purchases) {
                    // In test mode, test SKUs do not count as purchases
                    if (testMode && purchase.sku.startsWith("android.test")) {
                        continue;
                    }
                    if (purchase.state == Purchase.State.PURCHASED) {
                        purchased = true;
                        break;
                    }
                }

                // The cache is written before listeners and callbacks run, so any of them calling
                // checkInAppPurchased again gets this value instead of starting a new query.
                Instance.INSTANCE.inAppPurchased = purchased;
                Instance.INSTANCE.inAppQueryId = -1;

                // Every listener gets one onPurchaseUpdated per returned purchase, test ones
                // included, flagged as query-only, then a single onUpdated.
                for (BillingListener listener : getListeners()) {
                    for (Purchase purchase : result.purchases) {
                        listener.onPurchaseUpdated(purchase.sku, PurchaseStateCode.fromPurchaseState(purchase.state), true);
                    }
                    listener.onUpdated();
                }

                notifyPendingCallbacks(0);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // On failure the cached flag is left unchanged, so if it was null the next check
                // starts a fresh query.
                Instance.INSTANCE.inAppQueryId = -1;
                notifyPendingCallbacks(errorCode);
            }

            // Takes and clears the queue under its lock, then calls the callbacks outside it. A
            // callback that queues itself again therefore waits for a later query instead of being
            // called in this pass.
            private void notifyPendingCallbacks(int errorCode) {
                final ResultCallback[] callbacks;
                synchronized (pendingInAppCallbacks) {
                    if (!pendingInAppCallbacks.isEmpty()) {
                        callbacks = pendingInAppCallbacks.toArray(new ResultCallback[pendingInAppCallbacks.size()]);
                    } else {
                        callbacks = null;
                    }
                    pendingInAppCallbacks.clear();
                }
                if (callbacks != null) {
                    // A still-null cache, possible after an error, is reported as not purchased.
                    final boolean purchased = Instance.INSTANCE.inAppPurchased == null
                            ? false
                            : Instance.INSTANCE.inAppPurchased;
                    if (errorCode != 0) {
                        // Silent callbacks are not told about failed queries
                        for (ResultCallback callback : callbacks) {
                            if (callback instanceof SilentResultCallback) {
                                continue;
                            }
                            callback.onResult(purchased);
                        }
                    } else {
                        for (ResultCallback callback : callbacks) {
                            callback.onResult(purchased);
                        }
                    }
                }
            }
        });

        return Instance.INSTANCE.inAppPurchased;
    }


    /**
     * Same cache-then-query pattern for subscriptions, but with no callback. Callers get the
     * cached flag, or null while it is unknown, and learn of the answer by checking again or
     * through listener onUpdated.
     */
    public static Boolean checkSubsPurchased() {
        if (Instance.INSTANCE.subsPurchased != null) {
            return Instance.INSTANCE.subsPurchased;
        }

        if (Instance.INSTANCE.subsQueryId >= 0) {
            return null;
        }

        Instance.INSTANCE.subsQueryId = Instance.INSTANCE.billingClient.queryPurchases("subs", new BillingCallback<PurchasesResult>() {
            @Override
            public void onResult(PurchasesResult result) {
                boolean purchased = false;

                final boolean testMode = Instance.INSTANCE.testMode;
                for (Purchase purchase : result.purchases) {
                    if (testMode && purchase.sku.startsWith("android.test")) {
                        continue;
                    }
                    if (purchase.state == Purchase.State.PURCHASED) {
                        purchased = true;
                        break;
                    }
                }

                Instance.INSTANCE.subsPurchased = purchased;
                Instance.INSTANCE.subsQueryId = -1;

                for (BillingListener listener : getListeners()) {
                    for (Purchase purchase : result.purchases) {
                        listener.onPurchaseUpdated(purchase.sku, PurchaseStateCode.fromPurchaseState(purchase.state), true);
                    }
                    listener.onUpdated();
                }

                notifyPendingCallbacks(0);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                Instance.INSTANCE.subsQueryId = -1;
                notifyPendingCallbacks(errorCode);
            }

            private void notifyPendingCallbacks(int errorCode) {
                final ResultCallback[] callbacks;
                synchronized (pendingSubsCallbacks) {
                    if (!pendingSubsCallbacks.isEmpty()) {
                        callbacks = pendingSubsCallbacks.toArray(new ResultCallback[pendingSubsCallbacks.size()]);
                    } else {
                        callbacks = null;
                    }
                    pendingSubsCallbacks.clear();
                }
                if (callbacks != null) {
                    final boolean purchased = Instance.INSTANCE.subsPurchased == null
                            ? false
                            : Instance.INSTANCE.subsPurchased;
                    if (errorCode != 0) {
                        for (ResultCallback callback : callbacks) {
                            if (callback instanceof SilentResultCallback) {
                                continue;
                            }
                            callback.onResult(purchased);
                        }
                    } else {
                        for (ResultCallback callback : callbacks) {
                            callback.onResult(purchased);
                        }
                    }
                }
            }
        });

        return Instance.INSTANCE.subsPurchased;
    }


    /**
     * Returns the cached in-app support flag, or null while a support query runs. Otherwise it
     * starts a support query, whose answer SupportCheckCallback stores, and returns null for now.
     * The first condition compares two equal constants, so the in-app branches are the ones taken.
     */
    public static Boolean isInAppSupported() {
        if ("inapp".equals("inapp")) {
            if (Instance.INSTANCE.inAppSupported != null) {
                return Instance.INSTANCE.inAppSupported;
            } else if (Instance.INSTANCE.inAppSupportQueryId >= 0) {
                return null;
            }
        } else if ("subs".equals("inapp")) {
            if (Instance.INSTANCE.subsSupported != null) {
                return Instance.INSTANCE.inAppSupported;
            } else if (Instance.INSTANCE.subsSupportQueryId >= 0) {
                return null;
            }
        }

        // Reached only when there is neither a cached flag nor a running support query.
        final int queryId = Instance.INSTANCE.billingClient.querySupport("inapp", new SupportCheckCallback("inapp"));
        if ("inapp".equals("inapp")) {
            Instance.INSTANCE.inAppSupportQueryId = queryId;
        } else if ("subs".equals("inapp")) {
            Instance.INSTANCE.subsSupportQueryId = queryId;
        }

        return null;
    }


    /**
     * True once in-app ownership is known either way, from a query, a purchase, a cached SKU hit
     * or an unsupported result.
     */
    public static boolean isInAppReady() {
        return Instance.INSTANCE.inAppPurchased != null;
    }


    /**
     * Answers from the client's per-SKU cache when it has an entry. Otherwise it starts a
     * single-SKU query and returns false for now; PurchaseCheckCallback later tells listeners if
     * the SKU is owned. A blank SKU returns false without any query.
     */
    public static boolean isPurchased(String sku) {
        ClassRegistry.get(PurchaseActivityProvider.class);
        if (!StringUtils.isBlank(sku)) {
            final Boolean purchased = Instance.INSTANCE.billingClient.getCachedPurchase("inapp", sku);
            if (purchased != null) {
                // A cached true also marks in-app ownership overall; a cached false leaves the
                // shared flag untouched.
                if (purchased) {
                    Instance.INSTANCE.inAppPurchased = true;
                }
                return purchased;
            } else {
                Instance.INSTANCE.billingClient.queryPurchase("inapp", sku, new PurchaseCheckCallback("inapp", sku));
                return false;
            }
        }
        return false;
    }

    /**
     * Resolves the SKU from a string resource, so an unknown id makes getString throw.
     */
    public static boolean isPurchasedByResId(int skuResId) {
        return isPurchased(AppContext.context.getString(skuResId));
    }


    /**
     * Builds a purchase flow for one SKU and connects it. Once connected, it creates a purchase
     * task and sends the purchase request. The flow is returned before connection completes, so
     * the caller can start it and pass activity results to it. The task's result disposes the
     * flow, updates caches and listeners, and finishes the host when it is a PurchaseActivity.
     */
    public static PurchaseFlow launchPurchaseFlow(final Activity activity, final String productType, final String sku, final String payload) {

        final BillingHelper billingHelper = Instance.INSTANCE.billingHelper;

        final ProductRequest productRequest = new ProductRequest();
        final List<String> skus = Collections.singletonList(sku);
        Check.isNull(productRequest.products.get(productType), "Products can't be changed");
        // Stores a one-element unmodifiable copy of the SKU list under the product type.
        productRequest.products.put(productType, Collections.unmodifiableList(new ArrayList<>(skus)));

        final PurchaseFlow flow = new PurchaseFlow(activity, billingHelper, productRequest);

        // No external result callback is attached to this flow
        final BillingCallback<Purchase> callback = null;

        flow.connect(new BillingConnector.Callback() {
            @Override
            public void onConnected(final BillingClient client) {
                final PurchaseTask task = flow.createTask(new BillingCallback<Purchase>() {

                    @Override
                    public void onResult(final Purchase purchase) {
                        // The flow is disposed before any listener runs, so it is released even if
                        // a listener throws later in this method.
                        flow.dispose();

                        final int state = PurchaseStateCode.fromPurchaseState(purchase.state);
                        // Counts as purchased only in PURCHASED state, and in test mode only for
                        // non-test SKUs. For example, state 1 with a test SKU while testMode is
                        // true gives false.
                        final boolean purchased =
                                state == PurchaseStateCode.PURCHASED &&
                                        (!Instance.INSTANCE.testMode || !purchase.sku.startsWith("android.test"));

                        if (purchased) {
                            // An unrecognised product type updates neither cached flag but still
                            // updates the purchases map.
                            if ("inapp".equals(productType)) {
                                Instance.INSTANCE.inAppPurchased = true;
                            } else if ("subs".equals(productType)) {
                                Instance.INSTANCE.subsPurchased = true;
                            }
                            Instance.INSTANCE.purchases.put(purchase.sku, purchase);
                        } else {
                            // A non-owned result, such as REFUNDED (3), drops any stored purchase
                            // for that SKU.
                            Instance.INSTANCE.purchases.remove(purchase.sku);
                        }
                        for (BillingListener listener : getListeners()) {
                            // queriedOnly is false here, marking the update as coming from a
                            // purchase flow rather than a query.
                            listener.onPurchaseUpdated(purchase.sku, state, false);
                            listener.onUpdated();
                        }

                        if (callback != null) {
                            callback.onResult(purchase);
                        }
                        finishActivity();
                    }

                    @Override
                    public void onError(final int errorCode, final Exception e) {
                        flow.dispose();

                        for (BillingListener listener : getListeners()) {
                            ResponseCode.fromCode(errorCode);
                        }

                        if (callback != null) {
                            callback.onError(errorCode, e);
                        }
                        finishActivity();

                        // Turns the error code into a toast message. Code 0 leaves it null, and
                        // any unlisted code, such as 10000, becomes "Unspecified error 10000".
                        String errorMessage = null;
                        switch (errorCode) {
                            case 0: {
                                break;
                            }
                            case 1: {
                                errorMessage = "Canceled";
                                break;
                            }
                            case 2: {
                                errorMessage = "Account error";
                                break;
                            }
                            case 3: {
                                errorMessage = "Billing unavailable";
                                break;
                            }
                            case 4: {
                                errorMessage = "Item unavailable";
                                break;
                            }
                            case 5: {
                                errorMessage = "Developer error";
                                break;
                            }
                            case 6: {
                                errorMessage = "Error";
                                break;
                            }
                            case 7: {
                                errorMessage = "Item already owned";
                                break;
                            }
                            case 8: {
                                errorMessage = "Item not owned";
                                break;
                            }
                            case 10002: {
                                errorMessage = "Signature wrong";
                                break;
                            }
                            default: {
                                errorMessage = "Unspecified error " + errorCode;
                                break;
                            }
                        }
                        AppContext.show(errorMessage, Toast.LENGTH_SHORT);
                    }

                    // Finishing is posted through ClassRegistry rather than done inline; only a
                    // PurchaseActivity host is finished, and other activities stay open.
                    private void finishActivity() {
                        ClassRegistry.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof PurchaseActivity) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                });

                if (task.owner != null) {
                    task.callback = callback;
                } else {
                    task.callback = null;
                }
                // The purchase is sent only after the connection succeeds, and the task carries
                // its outcome back to the callbacks above.
                client.purchase(productType, sku, payload, task);
            }

            @Override
            public void onFailed(final BillingClient client, final String errorMessage, final boolean wasConnected) {
            }
        });
        return flow;
    }


    /**
     * Picks the host activity from the first live listener that has one, else from the tracked
     * current activity. It then launches the purchase activity for an in-app product with no
     * payload.
     */
    public static void startPurchaseActivity(String sku) {
        Activity currentActivity = null;
        for (BillingListener listener : getListeners()) {
            currentActivity = listener.getActivity();
            if (currentActivity != null) {
                break;
            }
        }
        if (currentActivity == null) {
            currentActivity = CurrentActivityTracker.getCurrentActivity();
        }

        ClassRegistry.get(PurchaseActivityProvider.class);
        final Intent intent = IntentFactory.create(PurchaseActivityProvider.getPurchaseActivityClass())
                .putExtra("product", "inapp")
                .putExtra("sku", sku)
                .putExtra("payload", (String) null);
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        } else {
            // With no activity, the start goes through the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        }
    }


    /**
     * Adds a listener only if the same object is not already registered; identity comparison means
     * an equal but distinct object is added again. The newest-first walk also prunes cleared
     * references, and null is ignored.
     */
    public static void addListener(final BillingListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (Instance.INSTANCE.listeners) {
            final Iterator<WeakReference<BillingListener>> iter = Instance.INSTANCE.listeners.descendingIterator();
            while (iter.hasNext()) {
                final BillingListener l = iter.next().get();
                if (l != null) {
                    if (l == listener) {
                        return;
                    }
                } else {
                    iter.remove();
                }
            }
            Instance.INSTANCE.listeners.add(new WeakReference<BillingListener>(listener));
        }
    }


    /**
     * Removes every entry for this exact object, along with any cleared references; null is
     * ignored.
     */
    public static void removeListener(final BillingListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (Instance.INSTANCE.listeners) {
            final Iterator<WeakReference<BillingListener>> iter = Instance.INSTANCE.listeners.descendingIterator();
            while (iter.hasNext()) {
                final BillingListener l = iter.next().get();
                if ((l == null) || (l == listener)) {
                    iter.remove();
                }
            }
        }
    }
}
