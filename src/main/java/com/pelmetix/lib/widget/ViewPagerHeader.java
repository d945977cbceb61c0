/*
 * Lays out tab titles as TextView children in a row of equal widths, and sends each tab's click to
 * the caller's listener. setSelectedTab recolours the tabs by index.
 */
package com.pelmetix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a pager; the selected tab's title is highlighted.
 */
public class ViewPagerHeader extends LinearLayout {
    /**
     * Opaque blue for the selected title and grey for the rest; the top byte is the alpha.
     */
    private static final int COLOR_SELECTED = 0xff33b5e5, COLOR_NORMAL = 0xff888888;

    public ViewPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a title that calls the listener when clicked. */
    public void addTab(CharSequence title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(COLOR_NORMAL);
        tab.setOnClickListener(listener);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The first tab added becomes selected, so the header never starts without a highlight.
        if (getChildCount() == 1) setSelectedTab(0);
    }

    public void setSelectedTab(int index) {
        // An index outside 0..count-1 leaves every tab grey and unselected.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setSelected(i == index);
        }
    }
}
