package com.hamsterbeat.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.AbstractBillingListener;
import unnamed.BillingListener;
import unnamed.InAppBilling;
import unnamed.PremiumPreferenceItem;
import unnamed.R;

/**
 * A row that buys the all-features pack. A click, while it is not bought, goes to clickListener,
 * and the end of that purchase to resultListener; once bought the row is disabled.
 */
public class PremiumPreference extends Preference implements PremiumPreferenceItem {
    public PurchaseClickListener clickListener;
    public PurchaseResultListener resultListener;

    private final String sku;

    /**
     * Held here because InAppBilling keeps its listeners only weakly.
     */
    private final BillingListener billingListener;

    public PremiumPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        sku = context.getString(R.string.bill_pack_all);
        billingListener = new AbstractBillingListener(context instanceof Activity ? (Activity) context : null) {
            @Override
            public void onPurchaseUpdated(String purchasedSku, int purchaseState, boolean queriedOnly) {
                // Only a purchase just made for this item is a result; query answers are not.
                if (!queriedOnly && sku.equals(purchasedSku) && resultListener != null) {
                    resultListener.onPurchaseResult(purchaseState == InAppBilling.PurchaseStateCode.PURCHASED);
                }
            }
        };
    }

    public boolean isPurchased() {
        return InAppBilling.isPurchased(sku);
    }

    @Override
    protected void onClick() {
        if (clickListener != null && !isPurchased()) {
            InAppBilling.addListener(billingListener);
            clickListener.onPurchaseClick(sku);
        }
    }

    @Override
    public void refresh() {
        setEnabled(!isPurchased());
    }

    /**
     * Buying is no feature: never true.
     */
    @Override
    public boolean hasPaidFeature() {
        return false;
    }
}
