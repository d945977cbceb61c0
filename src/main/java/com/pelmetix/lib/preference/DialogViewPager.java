/*
 * Sizes a ViewPager for dialogs, where no exact height is given, by first measuring each page
 * itself.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A pager for dialogs: without an exact height it takes the height of its tallest page.
 */
public class DialogViewPager extends ViewPager {

    public DialogViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a non-exact height is replaced. For example, pages 200 and 350 px tall give an
        // exact height of 350, and with no pages the height becomes 0.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
