/*
 * Checks the theme row and the randomize-colours row on a screen opened through
 * SettingsScreenTest.start. Helpers fetch the theme preference, click a theme's view in a freshly
 * built row, and read the shared preferences behind WinterPreferences by resource key. Choosing a
 * theme writes its colour values and the last selected theme, which a newly opened screen also
 * shows; re-choosing the current theme rewrites its colours without showing the hint; an unknown
 * value is refused; randomizing must keep each value in its range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;

import com.hamsterbeat.preference.HorizontalListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme list and randomize colours on the settings screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsThemesTest {

    /** Opens the screen on a device with live wallpapers. */
    static SettingsActivity open() {
        return SettingsScreenTest.start(true).get();
    }

    static HorizontalListPreference themes(SettingsActivity activity) {
        return (HorizontalListPreference) activity.findPreference(R.string.cfg_theme);
    }

    /** Clicks the theme at the position in the theme row, as the user does. */
    static void clickTheme(SettingsActivity activity, int position) {
        // The row view is rebuilt with no recycled view; the children of the view tagged "themes"
        // are in theme order, so position 1 is "forest" and 5 is "valley". Idling afterwards lets
        // the click's posted work finish before callers check it.
        View view = themes(activity).getView(null, activity.getListView());
        ((ViewGroup) view.findViewWithTag("themes")).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return WinterPreferences.getInstance().prefs;
    }

    static String key(int res) {
        return AppContext.context.getString(res);
    }

    @Test
    public void choosingAThemeWritesItsColoursReloadsTheWidgetsAndIsRemembered() {
        SettingsActivity activity = open();
        assertEquals("forest", themes(activity).value);
        View hint = activity.findViewById(R.id.preview_hint);

        // Picks "valley", a different theme from the default "forest", which also makes the
        // preview hint visible.
        clickTheme(activity, 5);

        SharedPreferences prefs = prefs();
        assertEquals("valley", prefs.getString(key(R.string.cfg_lastSelectedTheme), null));
        assertEquals(0xF6B26B, prefs.getInt(key(R.string.cfg_blend_color), 0));
        assertEquals(4, prefs.getInt(key(R.string.cfg_brightness), 0));
        assertEquals(8, prefs.getInt(key(R.string.cfg_saturation), 0));
        assertTrue(((CheckBoxPreference) activity.findPreference(R.string.cfg_color_blend_enabled)).isChecked());
        assertEquals("valley", themes(activity).value);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // A newly opened screen reads the stored choice, so the selection persists across screens.
        assertEquals("valley", themes(open()).value);
    }

    @Test
    public void theSameThemeAgainReappliesItsColoursWithoutTheHintAndAnUnknownKeyChangesNothing() {
        SettingsActivity activity = open();
        View hint = activity.findViewById(R.id.preview_hint);
        prefs().edit().putInt(key(R.string.cfg_brightness), 9).apply();

        // Clicking the theme already selected still rewrites its colour values: the brightness of
        // 9 set above goes back to 0, but the hint stays hidden.
        clickTheme(activity, 1);
        assertEquals(0, prefs().getInt(key(R.string.cfg_brightness), -1));
        assertEquals(View.GONE, hint.getVisibility());

        HorizontalListPreference pref = themes(activity);
        // A value with no matching theme is refused: false is returned and neither the row nor the
        // stored last theme changes.
        assertFalse(activity.onPreferenceChange(pref, "winter"));
        assertEquals("forest", pref.value);
        assertEquals("forest", prefs().getString(key(R.string.cfg_lastSelectedTheme), null));
    }

    @Test
    public void randomizeColoursTurnsBlendingOnAndKeepsEachValueInItsRange() {
        SettingsActivity activity = open();
        SharedPreferences prefs = prefs();
        // Forty rounds give the random values many chances to leave their ranges. A missing key
        // would read the 99 or -1 default and fail the range check.
        for (int i = 0; i < 40; i++) {
            assertTrue(activity.onPreferenceClick(activity.findPreference(R.string.cfg_randomize_colors)));
            assertTrue(((CheckBoxPreference) activity.findPreference(R.string.cfg_color_blend_enabled)).isChecked());
            int color = prefs.getInt(key(R.string.cfg_blend_color), -1);
            assertTrue(Integer.toHexString(color), color >= 0 && color <= 0xFFFFFF);
            int brightness = prefs.getInt(key(R.string.cfg_brightness), 99);
            int contrast = prefs.getInt(key(R.string.cfg_contrast), 99);
            int saturation = prefs.getInt(key(R.string.cfg_saturation), 99);
            assertTrue("brightness " + brightness, brightness >= -10 && brightness <= 10);
            assertTrue("contrast " + contrast, contrast >= -10 && contrast <= 50);
            assertTrue("saturation " + saturation, saturation >= -20 && saturation <= 20);
        }
    }
}
