/*
 * Keeps one colour int that setColor stores and that onBindView shows as a square in the row's
 * widget frame. The dialog is a single text field filled with the colour's low 24 bits as six hex
 * digits. On OK the text is parsed back, passed through the change listener and stored. A change
 * made to shared preferences elsewhere comes in through onSharedPreferencesChanged.
 */
package com.pelmetix.widgets.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

import unnamed.AppLog;
import unnamed.DisplayHelper;
import unnamed.SharedPreferencesListener;

/**
 * A colour setting, stored as an int. The row shows the colour as a swatch; the dialog takes the
 * colour as hex digits (RRGGBB).
 */
public class ColorPickerPreference extends DialogPreference implements SharedPreferencesListener {
    private int color;
    private EditText hexField;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the colour and stores it.
     */
    public void setColor(int color) {
        this.color = color;
        persistInt(color);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getColor(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Only the field is set here; nothing is persisted or redrawn.
        color = restoreValue ? getPersistedInt(color) : (Integer) defaultValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        // Cleared first, since each bind adds a new swatch.
        frame.removeAllViews();
        View swatch = new View(getContext());
        // Shown opaque: stored colours may carry no alpha byte.
        swatch.setBackgroundColor(color | 0xFF000000);
        int size = DisplayHelper.dpToPx(32);
        frame.addView(swatch, new ViewGroup.LayoutParams(size, size));
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    protected View onCreateDialogView() {
        hexField = new EditText(getContext());
        hexField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The alpha byte is dropped, so 0x80FF8800 is shown as FF8800.
        hexField.setText(String.format(Locale.US, "%06X", color & 0xFFFFFF));
        return hexField;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            try {
                // A leading # and surrounding spaces are ignored. "ff8800" gives 0x00FF8800 with
                // alpha 0, which the swatch shows as opaque.
                int value = (int) Long.parseLong(hexField.getText().toString().trim().replace("#", ""), 16);
                if (callChangeListener(value)) {
                    setColor(value);
                }
            } catch (NumberFormatException e) {
                // Unparsable or empty text keeps the old colour.
                AppLog.w("not a colour: %s", hexField.getText());
            }
        }
    }

    @Override
    public void onSharedPreferencesChanged(SharedPreferences sharedPreferences) {
        // Falls back to the current colour when the key is missing.
        setColor(sharedPreferences.getInt(getKey(), color));
    }
}
