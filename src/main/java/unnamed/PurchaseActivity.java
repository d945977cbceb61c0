/*
 * Hosts one purchase. It reads the product type, SKU and payload from intent extras, shows an
 * indeterminate progress dialog, then launches and starts a purchase flow. The billing result
 * returns through onActivityResult, which dismisses the dialog, hands the result to the flow and
 * closes the activity. The flow's own callback may also post a finish.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends BaseActivity {
    private static final String TAG = PurchaseActivity.class.getSimpleName();

    private PurchaseFlow purchaseFlow;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG, "onCreate()");

        String sku = getExtra("sku");
        String productType = getExtra("product");
        String developerPayload = getExtra("payload");

        // Without a product type or SKU there is nothing to buy, so the activity closes at once.
        if (StringUtils.isEmpty(productType) || StringUtils.isEmpty(sku)) {
            finish();
            return;
        }

        String message = StringRes.get(this, "please_wait", "please wait...");

        progressDialog = new ProgressDialog(PurchaseActivity.this, Themes.Config.dialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);

        // A failed show is ignored, and the purchase still goes ahead without a visible dialog.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }

        try {
            purchaseFlow = InAppBilling.launchPurchaseFlow(this, productType, sku, developerPayload);
            purchaseFlow.start();
        } catch (Exception e) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG, "onResume()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log(TAG, "onResult()");

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }

        purchaseFlow.handleResult(requestCode, resultCode, data);
        // The activity closes after every result, whatever the outcome.
        finish();
    }
}
