/*
 * Robolectric tests of the slider preferences on the settings screen. open() calls showDialog
 * directly, then finds the dialog's EditText and ValueSeekBar by type in its window. view, press
 * and drag all work on the dialog from the last open, so open must come first. Each test checks
 * the stored int and the row's label text after the dialog buttons are pressed.
 */
package com.pelmetix.lib.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import unnamed.R;
import unnamed.SettingsActivity;
import unnamed.ValueSeekBar;
import unnamed.ImageGridTest;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    private SettingsActivity activity;
    private AlertDialog dialog;
    private EditText text;
    private ValueSeekBar bar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private SliderPreference slider(int keyRes) {
        return (SliderPreference) activity.findPreference(activity.getString(keyRes));
    }

    private int stored(SliderPreference p) {
        // Integer.MIN_VALUE stands in for a key that was never written, so it can be told apart
        // from any stored value.
        return p.getSharedPreferences().getInt(p.getKey(), Integer.MIN_VALUE);
    }

    private <T extends View> T view(Class<T> type) {
        // This takes the first view of that type in the dialog window. The tests rely on the first
        // Button found being the slider's reset button.
        return type.cast(ImageGridTest.find(dialog.getWindow().getDecorView(), type).get(0));
    }

    /** Opens the dialog as a click on the row does. */
    private void open(SliderPreference p) {
        p.showDialog(null);
        dialog = (AlertDialog) p.getDialog();
        text = view(EditText.class);
        bar = view(ValueSeekBar.class);
    }

    private void press(int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the work posted by the click, such as dismissal and
        // persisting, before any asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's prefix, value and suffix. */
    private String row(SliderPreference p) {
        // The row's widget frame holds a group of labels whose texts are joined here; a hue of 45
        // shows as "45°".
        View frame = p.getView(null, null).findViewById(android.R.id.widget_frame);
        ViewGroup labels = (ViewGroup) ((ViewGroup) frame).getChildAt(0);
        String s = "";
        for (int i = 0; i < labels.getChildCount(); i++) s += ((TextView) labels.getChildAt(i)).getText();
        return s;
    }

    /** Moves the bar as a user's drag does: its listener hears the new position. */
    private void drag(int position) throws Exception {
        // The field holds the wrapper installed by ValueSeekBar, so a raw position passes through
        // valueAt just as a real drag would.
        Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        f.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) f.get(bar)).onProgressChanged(bar, position, true);
    }

    @Test
    public void typedValueIsPersistedAndShownAndOutOfRangeTextOnlyMovesTheBar() {
        SliderPreference hue = slider(R.string.cfg_hue);
        open(hue);
        // Hue 0 sits at bar position 180, and "+45" moves the bar to 225. "999" clamps the bar to
        // its end at 360 and turns the text red. "x" leaves the last valid value, so OK stores 45.
        assertEquals("0 180", text.getText() + " " + bar.getProgress());
        text.setText("+45");
        int normal = text.getCurrentTextColor();
        assertEquals(225, bar.getProgress());
        text.setText("999");
        assertEquals(Color.RED + " 360", text.getCurrentTextColor() + " " + bar.getProgress());
        text.setText("x");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(45, stored(hue));
        assertEquals("45°", row(hue));
        open(hue);
        assertEquals(normal, text.getCurrentTextColor());
    }

    @Test
    public void resetRestoresTheDefaultAndCancelKeepsTheValue() throws Exception {
        SliderPreference speed = slider(R.string.cfg_snow_speed);
        open(speed);
        // Position 8 shows speed 9, and reset brings back default 5 at position 4. Cancel after a
        // drag to position 0 keeps the stored 5.
        drag(8);
        assertEquals("9", text.getText().toString());
        view(Button.class).performClick();
        assertEquals("5 4", text.getText() + " " + bar.getProgress());
        press(DialogInterface.BUTTON_POSITIVE);
        open(speed);
        drag(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, stored(speed));
        assertEquals("5", row(speed));
    }

    @Test
    public void resetIsHiddenWithoutDefaultAndTakesDurationDefaults() {
        // The first slider has no default, so its reset button is hidden. The second has the
        // default "15s", which reset and OK store as 15.
        SliderPreference none = new SliderPreference(activity, Robolectric.buildAttributeSet().build());
        SliderPreference duration = new SliderPreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.defaultValue, "15s").build());
        none.setKey("none");
        duration.setKey("duration");
        // Adding the preferences to the screen gives them its shared preferences, which stored()
        // then reads.
        activity.getPreferenceScreen().addPreference(none);
        activity.getPreferenceScreen().addPreference(duration);
        open(none);
        assertEquals(View.GONE, view(Button.class).getVisibility());
        press(DialogInterface.BUTTON_NEGATIVE);
        open(duration);
        view(Button.class).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(15, stored(duration));
    }
}
