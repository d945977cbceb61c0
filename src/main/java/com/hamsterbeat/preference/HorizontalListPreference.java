/*
 * Shows the themes of a ThemeListAdapter as a horizontally scrolling row under the standard
 * preference row, and tints the theme whose key equals value. Adapter changes and setValue calls
 * both go through notifyChanged, which makes the list rebind, so onBindView rebuilds the whole row
 * from the adapter each time. A clicked theme passes through changeListener before setValue, and
 * hasPaidFeature checks the chosen key against ThemeRegistry and the billing state.
 */
package com.hamsterbeat.preference;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.InAppBilling;
import unnamed.PremiumPreferenceItem;
import unnamed.R;
import unnamed.ThemeInfo;
import unnamed.ThemeListAdapter;
import unnamed.ThemeRegistry;

/**
 * The theme list: the themes side by side in a row that scrolls, the chosen one highlighted. A
 * click on a theme asks changeListener first; when it agrees the theme becomes the value. A paid theme
 * that is chosen and not bought is a paid feature.
 */
public class HorizontalListPreference extends Preference implements PremiumPreferenceItem {
    /**
     * A translucent highlight whose top byte, 0x66, is the alpha, so the item still shows through.
     */
    private static final int SELECTED_COLOR = 0x6633B5E5;
    /**
     * Marks the row in onCreateView so that onBindView can find it again in the bound view.
     */
    private static final String ROW_TAG = "themes";

    /**
     * The chosen theme's key.
     */
    public String value;

    /**
     * Asked before a clicked theme becomes the value; false keeps the old one.
     */
    public Preference.OnPreferenceChangeListener changeListener;

    private ThemeListAdapter adapter;

    /**
     * Rebinds the row whenever the adapter reports a data change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyChanged();
        }
    };

    public HorizontalListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ThemeListAdapter adapter) {
        // Detaches from the old adapter so that its later changes no longer rebind this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        notifyChanged();
    }

    public void setValue(String value) {
        this.value = value;
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(super.onCreateView(parent));
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setTag(ROW_TAG);
        scroller.addView(row);
        column.addView(scroller);
        return column;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        LinearLayout row = (LinearLayout) view.findViewWithTag(ROW_TAG);
        row.removeAllViews();
        // Each bind rebuilds every item, and with no adapter yet the row stays empty. A null value
        // matches no key, so then nothing is highlighted.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final String key = adapter.getItem(i).key;
            View item = adapter.getView(i, null, row);
            item.setSelected(key.equals(value));
            item.setBackgroundColor(key.equals(value) ? SELECTED_COLOR : Color.TRANSPARENT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // key is captured per item, so each listener offers its own theme. With no
                    // listener, the click is taken at once.
                    if (changeListener == null || changeListener.onPreferenceChange(HorizontalListPreference.this, key)) {
                        setValue(key);
                    }
                }
            });
            row.addView(item);
        }
    }

    @Override
    public void refresh() {
        notifyChanged();
    }

    @Override
    public boolean hasPaidFeature() {
        ThemeInfo theme = ThemeRegistry.getInstance().getTheme(value);
        // An unknown key or a free theme never counts as paid. A premium theme counts only while
        // the all-features pack is not bought.
        return theme != null && theme.premium && !InAppBilling.isPurchasedByResId(R.string.bill_pack_all);
    }
}
