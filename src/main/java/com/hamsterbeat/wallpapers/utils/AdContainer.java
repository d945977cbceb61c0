package com.hamsterbeat.wallpapers.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdManager;

/**
 * The frame that holds the banner of an AdManager. It remembers whether its banner failed, so
 * that AdManager runs the next load under a timeout.
 */
public class AdContainer extends FrameLayout {
    /** True after a failed load left the frame without a banner; false once a banner is in. */
    public boolean wasCollapsed;
    private AdManager adHelper;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdHelper(AdManager adHelper) {
        this.adHelper = adHelper;
    }

    /**
     * AdManager calls this with true when a banner load failed while online, and with false when
     * a banner was added or loaded.
     */
    public void setLoadFailed(boolean failed) {
        wasCollapsed = failed;
    }
}
