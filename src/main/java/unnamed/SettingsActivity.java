/*
 * SettingsActivity is a wallpaper settings screen with a live preview renderer. onSetupPreferences
 * binds the theme list and makes this activity the click and change listener for the preferences.
 * onPreferenceChange applies a chosen theme's values to stored preferences, refuses automatic day
 * time without a known location, and ties snow speed and wind to the snow setting. The randomize
 * action writes a random blend colour and random image adjustments. Paid-feature state decides
 * which option categories are enabled and when the theme list is redrawn.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.pelmetix.lib.preference.IntListPreference;
import com.pelmetix.lib.preference.SliderPreference;
import com.pelmetix.widgets.preference.ColorPickerPreference;
import com.hamsterbeat.preference.HorizontalListPreference;
import com.hamsterbeat.wallpapers.base.WallpaperRenderer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

@ActivityLayout(layout = "R.layout.settings_activity")
@PreferencesXml(xml = "R.xml.main_prefs", sharedPreferencesName = "hbm.winter")
public class SettingsActivity extends WallpaperSettingsActivity<WinterSettings> {
	@BindPreference(key = "R.string.cfg_theme")
	private HorizontalListPreference prefTheme;
	@BindPreference(key = "R.string.cfg_dayTime")
	private IntListPreference prefDayTime;
	@BindPreference(key = "R.string.cfg_snow")
	private IntListPreference prefSnow;
	@BindPreference(key = "R.string.cfg_snow_speed")
	private Preference prefSnowSpeed;
	@BindPreference(key = "R.string.cfg_wind")
	private Preference prefWind;
	@BindPreference(key = "R.string.cfg_randomize_colors")
	private Preference prefRandomizeColors;
	@BindPreference(key = "R.string.cfg_virt_cat_creative")
	private Preference prefCatCreative;
	@BindPreference(key = "R.string.cfg_virt_theme_prefs")
	private Preference prefCatOptions;

	private ThemeListAdapter themeAdapter;
	private ThemeRegistry themeManager;
	/**
	 * Holds the preferences whose changes skip the preview refresh.
	 */
	private HashSet<Preference> batterySavingPrefs = new HashSet<Preference>();
	/**
	 * The paid-feature state the theme list was last drawn with.
	 */
	private boolean lastPaidFeaturesState;

	public SettingsActivity() {
		lastPaidFeaturesState = false;
	}

	@Override
	protected final WallpaperRenderer<WinterSettings> createRenderer() {
		return new SettingsRenderer(true, true);
	}

	@Override
	protected final void refreshPremiumPreferences() {
		super.refreshPremiumPreferences();
		scheduleAdLayerUpdate();
		updatePurchasePrefs();
	}

	@Override
	protected final void onSetupPreferences() {
		super.onSetupPreferences();

		// Both are kept across repeated setup calls, so the registry lookup and the adapter over
		// its theme list happen only once.
		if (themeManager == null) {
			themeManager = ThemeRegistry.getInstance();
		}
		if (themeAdapter == null) {
			themeAdapter = new ThemeListAdapter(themeManager.themes);
		}
		prefTheme.setAdapter(themeAdapter);
		// The shown theme comes from the last-selected theme key. restorePreference skips
		// prefTheme so that this value is not overwritten.
		prefTheme.setValue(WinterPreferences.getInstance().getString(ResourceIds.StringRes.cfg_lastSelectedTheme, ResourceIds.StringRes.def_lastSelectedTheme));

		prefTheme.changeListener = this;
		// Every preference the helper yields reports its changes here. prefTheme additionally gets
		// its field-based changeListener.
		for (Preference p : PreferenceManagerHelper.iterate(this)) {
			p.setOnPreferenceChangeListener(this);
		}
		prefRandomizeColors.setOnPreferenceClickListener(this);

		batterySavingPrefs.clear();
		// Rebuilt on each setup from the inherited prefBatterySaving array.
		Collections.addAll(batterySavingPrefs, prefBatterySaving);

		// DayTimeValues codes sit one above the list index, hence the -1. Automatic day time needs
		// a saved location name, so without one the selection falls back.
		if (prefDayTime.valueIndex == DayTimeValues.AUTO - 1 && !hasLocation()) {
			prefDayTime.setValueIndex(DayTimeValues.FALLBACK - 1);
		}
	}

	/**
	 * True when the app settings hold a non-empty location name.
	 */
	private static boolean hasLocation() {
		return !StringUtils.isEmpty(AppHolder.getInstance().settings.getLocationName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (themeAdapter != null) {
			// Recorded so onPreferenceChange can tell when paid features appear while this screen
			// is open.
			lastPaidFeaturesState = appInfo.hasPaidFeatures();
			themeAdapter.notifyDataSetChanged();
		}
		updateAdLayer();
	}

	@Override
	protected final void updatePurchasePrefs() {
		super.updatePurchasePrefs();
		prefCatOptions.setEnabled(!appInfo.hasPaidFeatures());
		prefCatCreative.setEnabled(!appInfo.hasPaidFeatures());
		// Re-run because snow speed and wind depend on prefCatOptions, whose enabled state was
		// just set.
		updateSnowSpeedEnabled(prefSnow.valueIndex);
	}

	@Override
	protected final boolean hasPaidFeatures() {
		return super.hasPaidFeatures() || appInfo.hasPaidFeatures();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled;

		if (preference == prefRandomizeColors) {
			// Besides the colour, the branch ticks colour blending and picks brightness in
			// -10..10, contrast in -10..50 and saturation in -20..20.
			Random random = new Random();

			final int color;
			float minimum = 0.1f;
			// Hue falls in 0..1 in steps of 0.01. Saturation and brightness each fall in 0.1..0.9,
			// so the colour is never fully grey or black.
			float h = random.nextInt(101) * 0.01f;
			float s = random.nextInt(101) * 0.01f * 0.8f + minimum;
			float b = random.nextInt(101) * 0.01f * 0.8f + minimum;
			// Hue-to-RGB conversion: each channel is a clamped triangle of H over 0..6, pulled
			// toward white by 1-s and scaled by b. For example, h=0.5, s=0.9 and b=0.9 give H=3,
			// so R=-1 clamps to 0 while G and B are 1. That yields red 0.09 and green = blue =
			// 0.9.
			float H = h * 6f;
			float R = Math.abs(H - 3f) - 1f;
			float G = 2f - Math.abs(H - 2f);
			float B = 2f - Math.abs(H - 4f);
			float red = (1f + (Math.min(Math.max(R, 0f), 1f) - 1f) * s) * b;
			float green = (1f + (Math.min(Math.max(G, 0f), 1f) - 1f) * s) * b;
			float blue = (1f + (Math.min(Math.max(B, 0f), 1f) - 1f) * s) * b;
			// Packed into the low 24 bits as red, green and blue; the example above gives
			// 0x16E5E5. No channel exceeds 229, since b is at most 0.9.
			color = ((int) (red * 255f) << 16) + ((int) (green * 255f) << 8) + ((int) (blue * 255f));

			((CheckBoxPreference) findPreference(ResourceIds.StringRes.cfg_color_blend_enabled)).setChecked(true);
			((ColorPickerPreference) findPreference(ResourceIds.StringRes.cfg_blend_color)).setColor(color);
			((SliderPreference) findPreference(ResourceIds.StringRes.cfg_brightness)).setValue(random.nextInt(21) - 10);
			((SliderPreference) findPreference(ResourceIds.StringRes.cfg_contrast)).setValue(random.nextInt(61) - 10);
			((SliderPreference) findPreference(ResourceIds.StringRes.cfg_saturation)).setValue(random.nextInt(41) - 20);
			onPreviewChanged(false);
			handled = true;
		} else {
			handled = super.onPreferenceClick(preference);
		}
		return handled;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == prefTheme) {
			String themeKey = (String) newValue;
			// Computed before anything is stored. Only a real change of theme hides the preview
			// hint.
			boolean hasChanged = !StringUtils.equals(prefTheme.value, themeKey);
			ThemeInfo theme = themeManager.getTheme(themeKey);

			// An unknown key rejects the change, so the preference keeps its old value.
			if (theme == null) {
				return false;
			}
			if (hasChanged) {
				previewHint.hide();
			}

			WinterSettings settings = theme.getSettings();
			// Copies the theme's key, blend colour, hue, brightness, contrast and saturation into
			// stored preferences. reloadPreferences then brings them into the widgets.
			WinterPreferences.getInstance().edit()
					.put(ResourceIds.StringRes.cfg_lastSelectedTheme, settings.themeKey)
					.put(ResourceIds.StringRes.cfg_color_blend_enabled, settings.colorBlendEnabled)
					.put(ResourceIds.StringRes.cfg_blend_color, settings.blendColor)
					.put(ResourceIds.StringRes.cfg_hue, settings.hue)
					.put(ResourceIds.StringRes.cfg_brightness, settings.brightness)
					.put(ResourceIds.StringRes.cfg_contrast, settings.contrast)
					.put(ResourceIds.StringRes.cfg_saturation, settings.saturation)
					.apply();

			reloadPreferences();
			onPreviewChanged(hasChanged);

			boolean state = appInfo.hasPaidFeatures();
			// Redraws the theme list once, when paid features first show up while a non-premium
			// theme is picked.
			if (state && !theme.premium && state != lastPaidFeaturesState) {
				lastPaidFeaturesState = state;
				themeAdapter.notifyDataSetChanged();
			}

			// The key is also saved in the app-wide settings, separate from the wallpaper
			// preferences written above.
			appInfo.getSettings().edit().put(ResourceIds.StringRes.cfg_lastSelectedTheme, theme.key).apply();
		} else {
			if (preference == prefDayTime) {
				Integer value = (Integer) newValue;
				// Automatic day time without a known location shows a toast and is rejected, so
				// the list keeps its previous value.
				if (value == DayTimeValues.AUTO - 1 && !hasLocation()) {
					Toast.makeText(this, ResourceIds.StringRes.coarse_location_required, Toast.LENGTH_LONG).show();
					return false;
				}
			} else if (preference == prefSnow) {
				updateSnowSpeedEnabled((Integer) newValue);
			}
			// Battery-saving options leave the preview alone. Any other change refreshes it,
			// passing whether the preference is an ImagePreference.
			if (!batterySavingPrefs.contains(preference)) {
				onPreviewChanged(preference instanceof ImagePreference);
			}
		}
		return true;
	}

	private void updateSnowSpeedEnabled(int value) {
		// Snow speed and wind are enabled only while the options category is enabled and snow is
		// not at the OFF index. For example, snow at OFF - 1 disables both.
		boolean enabled = prefCatOptions.isEnabled() && value != SnowValues.OFF - 1;
		prefSnowSpeed.setEnabled(enabled);
		prefWind.setEnabled(enabled);
	}

	@Override
	protected final void restorePreference(Preference preference, SharedPreferences prefs) {
		// the theme preference is restored from the theme list, not from stored preferences
		if (preference != prefTheme) {
			super.restorePreference(preference, prefs);
		}
	}
}
