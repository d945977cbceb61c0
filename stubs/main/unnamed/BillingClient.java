package unnamed;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the billing client library's client (the billing service is not rebuilt). It asks
 * the stand-in BillingService and answers each request later on the handler, as the real service
 * answers asynchronously; the returned request id stays valid until the answer. What an answer
 * told about a product id is cached.
 */
public class BillingClient {

    private final BillingService service;
    private final Handler handler;
    private final Map<String, Boolean> cache = new ConcurrentHashMap<>();
    private int nextId;

    BillingClient(BillingService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    public int queryPurchases(final String type, final BillingCallback<PurchasesResult> callback) {
        return answer(callback, new Answer<PurchasesResult>() {
            @Override
            public PurchasesResult get() {
                return new PurchasesResult(load(type));
            }
        });
    }

    public int querySupport(String type, BillingCallback<Object> callback) {
        return answer(callback, new Answer<Object>() {
            @Override
            public Object get() {
                return Boolean.TRUE;
            }
        });
    }

    public int queryPurchase(final String type, final String sku, BillingCallback<Boolean> callback) {
        return answer(callback, new Answer<Boolean>() {
            @Override
            public Boolean get() {
                load(type);
                cache.putIfAbsent(type + ":" + sku, false);
                return cache.get(type + ":" + sku);
            }
        });
    }

    /** Null until an answer told about the product id. */
    public Boolean getCachedPurchase(String type, String sku) {
        return cache.get(type + ":" + sku);
    }

    /** Asks the service to buy; the task's listener hears the outcome. */
    public void purchase(final String type, final String sku, String payload, final PurchaseTask task) {
        final int code = service.purchase(type, sku);
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onError(code, new BillingException("Purchase failed with code " + code));
            }
        });
    }

    private List<Purchase> load(String type) {
        final List<Purchase> purchases = service.getPurchases();
        for (Purchase purchase : purchases) {
            cache.put(type + ":" + purchase.sku, purchase.state == Purchase.State.PURCHASED);
        }
        return purchases;
    }

    private interface Answer<R> {
        R get();
    }

    private synchronized <R> int answer(final BillingCallback<? super R> callback, final Answer<R> answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int code = service.check();
                if (code != InAppBilling.ResponseCode.OK.code) {
                    callback.onError(code, new BillingException("Request failed with code " + code));
                } else {
                    callback.onResult(answer.get());
                }
            }
        });
        return nextId++;
    }
}
