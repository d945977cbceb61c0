package unnamed;

/**
 * Stand-in for the billing client library's request callback (the billing service is not rebuilt):
 * each request is answered once, with a result or with an error code.
 */
public interface BillingCallback<R> {

    void onResult(R result);

    void onError(int errorCode, Exception e);
}
