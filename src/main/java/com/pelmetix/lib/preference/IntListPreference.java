package com.pelmetix.lib.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import unnamed.SharedPreferencesListener;

/**
 * A list of choices (android:entries) whose value is the index of the chosen entry, stored as an
 * int. The change listener receives the new index as an Integer.
 */
public class IntListPreference extends DialogPreference implements SharedPreferencesListener {
    /**
     * The index of the chosen entry.
     */
    public int valueIndex;

    private final CharSequence[] entries;
    private int clickedIndex;

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
        entries = array.getTextArray(0);
        array.recycle();
    }

    /**
     * Chooses the entry at the index and stores it.
     */
    public void setValueIndex(int index) {
        valueIndex = index;
        persistInt(index);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValueIndex(restoreValue ? getPersistedInt(valueIndex) : (Integer) defaultValue);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        clickedIndex = valueIndex;
        // A click on an entry chooses it and closes the dialog, as OK would.
        builder.setSingleChoiceItems(entries, valueIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                IntListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && clickedIndex != valueIndex && callChangeListener(clickedIndex)) {
            setValueIndex(clickedIndex);
        }
    }

    @Override
    public void onSharedPreferencesChanged(SharedPreferences sharedPreferences) {
        setValueIndex(sharedPreferences.getInt(getKey(), valueIndex));
    }
}
