/*
 * Edits an integer setting in a dialog that pairs a number field with a seek bar, and shows it in
 * the settings row as prefix, formatted value and suffix. XML attributes set the range, step,
 * labels and an optional display multiplier, and onGetDefaultValue records the default that the
 * Reset button uses. Opening the dialog copies value into pendingValue. Seek bar drags and
 * accepted text both write pendingValue, and each one updates the other widget. A positive close
 * commits it through setValue once the change listener accepts it. Outside changes to the shared
 * preference come back in through onSharedPreferencesChanged.
 */
package com.pelmetix.lib.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AttributeReader;
import unnamed.ClassRegistry;
import unnamed.DisplayHelper;
import unnamed.DurationParser;
import unnamed.LayoutSpecs;
import unnamed.PreferenceManagerHelper;
import unnamed.SharedPreferencesListener;
import unnamed.StringRes;
import unnamed.ValueSeekBar;

public class SliderPreference extends DialogPreference implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferencesListener {
	
	/**
	 * Scratch result of parsing the dialog text, reused on every keystroke. value is null when
	 * parsing failed, and clamped is true when parsing failed or the number fell outside
	 * minValue..maxValue.
	 */
	public static final class ParsedValue {
		public boolean clamped;
		public Integer value;

		protected ParsedValue() {
		}
	}
	
	/**
	 * Used as they are when no attributes are supplied, giving a range of 0..20 in steps of 1.
	 */
	private int minValue = 0, maxValue = 20, step = 1;
	/**
	 * Null when the XML gave no usable default, which hides the Reset button and makes it do
	 * nothing.
	 */
	private Integer defaultValue;
	private TextView dialogPrefixView, dialogSuffixView, prefixLabel, suffixLabel, valueLabel;
	private EditText editText;
	private ValueSeekBar seekBar;
	private String prefix, suffix;
	/**
	 * value is the committed setting. pendingValue is what the open dialog would commit on a
	 * positive close.
	 */
	private int value, pendingValue;
	/**
	 * errorColorSet records that the field is red so the saved colours are restored only once.
	 * updatingText stops onTextChanged from re-parsing text that the seek bar wrote.
	 */
	private boolean errorColorSet, updatingText;
	private ColorStateList normalTextColors;
	private boolean hideReset, forcePlus;
	private ParsedValue parsed = new ParsedValue();
	private PreferenceManagerHelper dialogHelper;
	/**
	 * Row view that is reused while it has no parent, so the labels are not rebuilt on every
	 * request.
	 */
	private View cachedView;
	private boolean useMultiplier;
	private float multiplier;
	private String decimalFormat;
	
	static {
		// Registers the fallback text for the dialog's Reset button.
		StringRes.register("reset", "Reset");
	}
	
	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public SliderPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A string default goes through DurationParser, an integer-typed default is used as is,
		// and anything else leaves the field null and returns 0. The field is set as a side effect
		// for the Reset button.
		final TypedValue typedValue = new TypedValue();
		defaultValue = null;
		if (a.getValue(index, typedValue) && typedValue.type != TypedValue.TYPE_NULL) {
			if (typedValue.type == TypedValue.TYPE_STRING && typedValue.string != null) {
				defaultValue = DurationParser.parseDuration(typedValue.string.toString());
			} else if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT)
				defaultValue = typedValue.data;
		}
		return defaultValue == null ? 0 : defaultValue.intValue();
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Replacing null with 0 keeps the Integer unboxing below from throwing.
		if (defaultValue == null) defaultValue = Integer.valueOf(0);
		if (restoreValue) {
			value = getPersistedInt((Integer) defaultValue);
		} else {
			value = (Integer) defaultValue;
		}
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			final AttributeReader.Values values = AttributeReader.read(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
			minValue = values.getInt("minValue", minValue);
			maxValue = values.getInt("maxValue", maxValue);
			step = values.getInt("step", step);
			prefix = values.getString("prefix");
			suffix = values.getString("suffix");
			hideReset = values.getBoolean("hideReset");
			forcePlus = values.getBoolean("forcePlus");
			final float multi = values.getFloat("displayMultiplier");
			final int decs = values.getInt("decimalPoints", 0);
			multiplier = multi;
			// The multiplier counts as active only when it differs from 1 by more than 1e-5. For
			// example, 0.5 with decimalPoints 1 gives "%.1f", so a stored 3 is shown as "1.5".
			useMultiplier = Math.abs(multiplier - 1) > 1e-5;
			if (useMultiplier) decimalFormat = "%." + decs + "f";
			
			updateLabels();
		}
	}
	
	/**
	 * Sets the value and the pending dialog value, persists it if allowed and notifies about the change.
	 * @param value the new value
	 */
	public final void setValue(int value) {
		this.value = value;
		this.pendingValue = value;
		if (shouldPersist()) persistInt(value);
		// notifyChanged makes the row rebind, and onBindView then refreshes the labels.
		notifyChanged();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View v;
		// A cached view that is still attached somewhere is not reused. A new one is built
		// instead, and the label fields move to the new view's labels.
		if (this.cachedView != null && this.cachedView.getParent() == null) {
			v = this.cachedView;
		} else {
			v = super.onCreateView(parent);
			final ViewGroup widgetFrameView = (ViewGroup) v.findViewById(android.R.id.widget_frame);
			
			final Context context = getContext();
			final LinearLayout widgetLayout = new LinearLayout(context);
			final LinearLayout.LayoutParams lparams;
			widgetLayout.setOrientation(LinearLayout.HORIZONTAL);
			widgetLayout.setGravity(Gravity.CENTER);
			widgetLayout.setLayoutParams(LayoutSpecs.defaults().params);
			widgetLayout.setPadding(5, 5, 5, 5);
			widgetLayout.setMinimumWidth(64);
			lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			prefixLabel = new TextView(context);
			prefixLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			valueLabel = new TextView(context);
			valueLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			suffixLabel = new TextView(context);
			suffixLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			widgetLayout.addView(prefixLabel, lparams);
			widgetLayout.addView(valueLabel, lparams);
			widgetLayout.addView(suffixLabel, lparams);
			// Any existing widget-frame content is replaced by the prefix, value and suffix
			// labels.
			widgetFrameView.removeAllViews();
			widgetFrameView.addView(widgetLayout);
			updateLabels();
			widgetFrameView.setVisibility(View.VISIBLE);
			this.cachedView = v;
		}
		return v;
	}
	
	@Override
	protected View onCreateDialogView() {
		final Context context = getContext();
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(LayoutSpecs.of(LayoutSpecs.FILL, LayoutSpecs.WRAP).params);
		layout.setPadding(10, 5, 10, 5);
		
		final LinearLayout hor = new LinearLayout(context);
		hor.setOrientation(LinearLayout.HORIZONTAL);
		hor.setGravity(Gravity.CENTER_VERTICAL);
		hor.setPadding(0, 0, 0, 5);
		
		Button btnReset = new Button(context);
		int pad = DisplayHelper.dpToPx(12);
		btnReset.setPadding(pad, btnReset.getPaddingTop(), pad, btnReset.getPaddingBottom());
		btnReset.setText(StringRes.get("reset"));
		btnReset.setOnClickListener(this);
		// The button is hidden when hideReset is set or when no default was parsed, since onClick
		// needs defaultValue.
		if (hideReset || defaultValue == null) btnReset.setVisibility(View.GONE);
		
		dialogPrefixView = new TextView(context);
		dialogPrefixView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		editText = new EditText(context);
		DisplayHelper.styleEditText(context, editText);
		editText.addTextChangedListener(this);
		editText.setMinimumWidth(64);
		// The signed flag is added only when minValue is negative, so the keyboard offers a minus
		// sign only when the range allows one.
		final int inputType = InputType.TYPE_CLASS_NUMBER | (minValue < 0 ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0); 
		editText.setRawInputType(inputType);

		dialogSuffixView = new TextView(context);
		dialogSuffixView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		hor.addView(btnReset, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The weighted empty ImageView takes up the spare width, pushing Reset to the left and the
		// value group to the right.
		hor.addView(new ImageView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		hor.addView(dialogPrefixView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hor.addView(editText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hor.addView(dialogSuffixView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		final LayoutSpecs lvert = LayoutSpecs.of(LayoutSpecs.FILL, LayoutSpecs.WRAP);
		layout.addView(hor, lvert.params);
		
		seekBar = new ValueSeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// These margins are set after the row was added and are meant for the seek bar's layout.
		lvert.setMargins(0, 10, 0, 10);
		layout.addView(seekBar, lvert.params);
		
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		updateLabels();
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// The seek bar ranges are rebuilt on every bind from minValue, step and maxValue, so
		// attribute values set at construction take effect here.
		seekBar.setRanges(new ValueSeekBar.Range[] { new ValueSeekBar.Range(minValue, step), new ValueSeekBar.Range(maxValue, 0) });
		if (this.dialogPrefixView != null) {
			this.dialogPrefixView.setText(this.prefix);
			this.dialogSuffixView.setText(this.suffix);
			// Setting the text runs onTextChanged with updatingText false. The text is parsed
			// back, which moves the seek bar and sets pendingValue, and then the next line puts
			// the seek bar on the exact stored value.
			this.editText.setText(formatCurrentValue());
			this.seekBar.setValue(this.value);
		}
	}
	
	private String formatCurrentValue() {
		return formatValue(this.value);
	}
	
	/**
	 * With a multiplier, the value is scaled and formatted without localisation, so a dot is
	 * always the decimal separator; for example 25 × 0.1 with "%.1f" gives "2.5". forcePlus
	 * prefixes zero and positive values, giving "+2.5".
	 */
	private String formatValue(int value) {
		String sval = null;
		if (useMultiplier) {
			final float mval = value * multiplier;
			sval = String.format((Locale) null, decimalFormat, mval);
		} else {
			sval = Integer.toString(value);
		}
		return forcePlus && value >= 0 ? "+" + sval : sval; 
	}
	
	/**
	 * Does nothing until onCreateView has built the row labels.
	 */
	private void updateLabels() {
		if (this.prefixLabel != null) {
			this.prefixLabel.setText(this.prefix);
			this.suffixLabel.setText(this.suffix);
			this.valueLabel.setText(formatCurrentValue());
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// keep the soft keyboard hidden when the dialog opens
		ClassRegistry.post(new Runnable() {
			@Override
			public final void run() {
				final Dialog dialog = getDialog();
				if (dialog != null) {
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
				InputMethodManager imm = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The token is null while the field is not attached to a window. In that case only
				// the soft-input mode set above applies.
				IBinder token =  editText.getWindowToken();
				if (token != null) {
					imm.hideSoftInputFromWindow(token, 0);
					AppLog.debug("imm.hideSoftInput()");
				}
			}
		});
	}
	
	@Override
	protected void showDialog(Bundle state) {
		// dialogHelper is kept for onDialogClosed, so showDialog must run before the dialog can
		// close.
		dialogHelper = PreferenceManagerHelper.forManager(getPreferenceManager());
		dialogHelper.notifyActivityCallback(true);
		// Starting from the committed value means edits from an earlier cancelled dialog do not
		// carry over.
		pendingValue = value;
		super.showDialog(state);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// On cancel only the superclass handles the close. On confirm, the value is committed only
		// if the change listener accepts pendingValue.
		if (!positiveResult) {
			super.onDialogClosed(positiveResult);
		} else {
			if (callChangeListener(pendingValue)) {
				setValue(pendingValue);
			}
		}
		dialogHelper.notifyActivityCallback(false);
	}
	
	/**
	 * Reset moves the seek bar and writes the default as text. onTextChanged then sets
	 * pendingValue from that text, or marks it red without changing pendingValue if the default
	 * lies outside the range.
	 */
	public void onClick(View v) {
		if (defaultValue != null) {
			this.seekBar.setValue(defaultValue.intValue());
			this.editText.setText(formatValue(defaultValue.intValue()));
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user are echoed, so setValue calls made by this class do not rewrite
		// the text.
		if (fromUser) {
			this.pendingValue = progress;
			// With the flag set, the formatted progress is not parsed back, which would otherwise
			// round it again through the multiplier.
			this.updatingText = true;
			this.editText.setText(formatValue(progress));
			this.updatingText = false;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	/**
	 * On a parse failure the text is retried with commas turned into dots, so "2,5" parses as 2.5.
	 * A second failure throws a NumberFormatException that names the text.
	 */
	private static float parseFloatLenient(String string) {
		float result;
		try {
			result = Float.parseFloat(string);
		} catch (NumberFormatException ex) {
			try {
				string = string.replace(',', '.');
				result = Float.parseFloat(string);
			} catch (Exception e) {
				throw new NumberFormatException(string + " cannot be converted to float");
			}
		}
		return result;
	}
	
	/**
	 * Trace with range 0..20: "+7" gives 7, so the seek bar moves and pendingValue becomes 7. "25"
	 * gives 20, so the seek bar moves to 20, the text turns red and pendingValue is unchanged.
	 * "abc" makes the parse fail, so the text turns red and nothing moves. With a 0.5 multiplier,
	 * "3" becomes round(6) = 6.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!this.updatingText && s != null) {
			// Failure is assumed first, and both fields are overwritten only when parsing
			// completes.
			parsed.clamped = true;
			parsed.value = null;
			final String str = s.toString();
			try {
				String strTrimmed = str.trim();
				if (strTrimmed.startsWith("+")) strTrimmed = strTrimmed.substring(1);
				
				int ival;
				if (useMultiplier) {
					ival = Math.round(parseFloatLenient(strTrimmed) / multiplier);
				} else {
					ival = Integer.parseInt(strTrimmed);
				}
				final int rawValue = ival;
				if (ival < minValue) ival = minValue;
				if (ival > maxValue) ival = maxValue;
				parsed.value = ival;
				parsed.clamped = ival != rawValue;
			} catch (Exception ignore) {
			}
			
			if (parsed.value != null) this.seekBar.setValue(parsed.value);
			if (parsed.clamped) {
				if (!errorColorSet) {
					// The original colours are captured only before the first red, so red is never
					// saved as the normal colour.
					normalTextColors = this.editText.getTextColors();
				}
				this.editText.setTextColor(Color.RED);
				errorColorSet = true;
			} else {
				this.pendingValue = parsed.value == null ? 0 : parsed.value;
				if (errorColorSet) {
					this.editText.setTextColor(normalTextColors);
					errorColorSet = false;
				}
			}
		}
	}

	public void afterTextChanged(Editable s) { }


	@Override
	public final void onSharedPreferencesChanged(SharedPreferences prefs) {
		// When the key is missing from the preferences, the setting falls back to 0.
		setValue(prefs.getInt(getKey(), 0));
	}
}
