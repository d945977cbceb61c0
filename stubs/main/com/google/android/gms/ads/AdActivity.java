// Stand-in for the ad SDK's full-screen ad activity. The ad service is not rebuilt: the
// stand-in interstitial starts this activity, which shows one solid placeholder block.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows an interstitial ad: here a plain orange placeholder.
 */
public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFFFF8800);
        setContentView(placeholder);
    }
}
