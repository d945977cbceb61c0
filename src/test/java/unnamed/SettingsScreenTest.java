/*
 * Drives the settings activity under Robolectric and checks what it builds and how it reacts: the
 * preference rows and GL preview, the live-wallpaper chooser, leaving the event bus on destroy,
 * the unsupported-device dialog, the rules linking day time, location and snow rows, the actions
 * row, the fullscreen preview, the help dialog across resumes, config-change broadcasts and
 * render-mode pausing. Every test opens the screen through start, and the click and choose helpers
 * drain the main looper after each user action, so assertions see work the screen posted in
 * response.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.hamsterbeat.wallpapers.base.App;
import com.pelmetix.lib.preference.IntListPreference;
import com.pelmetix.lib.preference.MultiActionPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings screen as the app starts it: SettingsActivity on WallpaperSettingsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Sets the live-wallpaper system feature before the activity is built, because creation
     * already depends on it: with false there is no GL preview and the unsupported dialog shows.
     * The controller is returned so tests can later drive pause, resume and destroy.
     */
    static ActivityController<SettingsActivity> start(boolean liveWallpapers) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.live_wallpaper", liveWallpapers);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs the work posted during setup, such as showing the help or unsupported dialog,
        // before the caller looks for it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void click(SettingsActivity activity, int keyRes) {
        // Passes the preference screen as the parent, as the framework does when the row is
        // tapped.
        activity.findPreference(keyRes).performClick(activity.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an entry of the list preference's dialog, as the user does. */
    private static void choose(SettingsActivity activity, int keyRes, int index) {
        click(activity, keyRes);
        // Assumes the click just opened the list dialog and that it is the newest alert dialog;
        // the entry index is zero-based.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static int renderMode(SettingsActivity activity) {
        // Assumes the container's first child is the GLSurfaceView; on a screen opened with
        // start(false) it is not, and the cast throws.
        return ((GLSurfaceView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0)).getRenderMode();
    }

    @Test
    public void opensWithPreferencesAndPreview() {
        SettingsActivity activity = start(true).get();
        assertEquals("hbm.winter", activity.getPreferenceManager().getSharedPreferencesName());
        // The message is the key string, so a failure names the row that is missing.
        for (int key : new int[] {R.string.cfg_theme, R.string.cfg_dayTime, R.string.cfg_snow, R.string.cfg_snow_speed,
                R.string.cfg_wind, R.string.cfg_color_blend_enabled, R.string.cfg_blend_color, R.string.cfg_hue,
                R.string.cfg_brightness, R.string.cfg_contrast, R.string.cfg_saturation, R.string.cfg_randomize_colors,
                R.string.cfg_battery_usage, R.string.cfg_how_to_use, R.string.cfg_fullscreen_preview,
                R.string.cfg_prefs_actions}) {
            assertNotNull(activity.getString(key), activity.findPreference(key));
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0) instanceof GLSurfaceView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.apply_wp).getVisibility());
        // With no dialog open and no scroll in progress the preview renders continuously; the
        // tests below check when it drops to WHEN_DIRTY.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(activity));
        assertTrue(activity.findViewById(R.id.apply_wp).performClick());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDestroyedScreenLeavesTheEventBus() throws Exception {
        ActivityController<SettingsActivity> controller = start(true);
        // The screen's own listener is read from a private field so the test can look for that
        // exact object in the bus.
        Field own = WallpaperSettingsActivity.class.getDeclaredField("appInfoListener");
        own.setAccessible(true);
        Object listener = own.get(controller.get());
        Field all = EventBus.class.getDeclaredField("listeners");
        all.setAccessible(true);
        // The listener list for CHANGED_ACTION is fetched once, before destroy, and checked again
        // afterwards, so the second check sees removal from that same list object.
        List<Object> heard = ((Map<String, List<Object>>) all.get(null)).get(BaseTracker.CHANGED_ACTION);
        assertTrue(heard.contains(listener));
        controller.pause().stop().destroy();
        assertFalse(heard.contains(listener));
    }

    @Test
    public void withoutLiveWallpapersTheUnsupportedDialogShowsAndClosesTheScreen() {
        SettingsActivity activity = start(false).get();
        assertFalse(((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0) instanceof GLSurfaceView);
        Dialog unsupported = null;
        // Keeps the last UnsupportedDialog among all dialogs shown; if none was shown, unsupported
        // stays null and the next line fails with a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogFactory.UnsupportedDialog) unsupported = d;
        }
        assertTrue(unsupported.isShowing());
        // Dismissing the dialog is what finishes the activity, as the isFinishing check after
        // idling shows.
        unsupported.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayTimeAutoNeedsASavedLocationAndSnowOffDisablesSpeedAndWind() {
        // The test uses each DayTimeValues or SnowValues constant minus one both as the stored
        // value and as the list index. Storing auto with no saved location makes the screen fall
        // back at start to the entry named "Day".
        WinterPreferences.getInstance().edit().put(R.string.cfg_dayTime, DayTimeValues.AUTO - 1).apply();
        SettingsActivity activity = start(true).get();
        IntListPreference dayTime = (IntListPreference) activity.findPreference(R.string.cfg_dayTime);
        assertEquals("auto falls back at start", DayTimeValues.FALLBACK - 1, dayTime.valueIndex);
        assertEquals("Day", activity.getResources().getStringArray(R.array.day_time_entries)[dayTime.valueIndex]);

        // Choosing auto while no location is saved is refused: a toast asks for coarse location
        // and the fallback entry stays selected.
        choose(activity, R.string.cfg_dayTime, DayTimeValues.AUTO - 1);
        assertEquals(activity.getString(R.string.coarse_location_required), ShadowToast.getTextOfLatestToast());
        assertEquals(DayTimeValues.FALLBACK - 1, dayTime.valueIndex);

        LocationInfo place = new LocationInfo();
        place.latitude = 60;
        place.longitude = 25;
        place.setName("Harbour", false);
        // Once a serialized location is stored under cfg_location, the same choice is accepted.
        WinterPreferences.getInstance().edit().put(R.string.cfg_location, place.serialize()).apply();
        choose(activity, R.string.cfg_dayTime, DayTimeValues.AUTO - 1);
        assertEquals(DayTimeValues.AUTO - 1, dayTime.valueIndex);

        // OFF - 1 is the index of the off entry, which disables the speed and wind rows; index OFF
        // is the next entry, which enables them again.
        choose(activity, R.string.cfg_snow, SnowValues.OFF - 1);
        assertFalse(activity.findPreference(R.string.cfg_snow_speed).isEnabled());
        assertFalse(activity.findPreference(R.string.cfg_wind).isEnabled());
        choose(activity, R.string.cfg_snow, SnowValues.OFF);
        assertTrue(activity.findPreference(R.string.cfg_snow_speed).isEnabled());
        assertTrue(activity.findPreference(R.string.cfg_wind).isEnabled());
    }

    @Test
    public void actionsRowStartsItsIntents() {
        SettingsActivity activity = start(true).get();
        MultiActionPreference actions = (MultiActionPreference) activity.findPreference(R.string.cfg_prefs_actions);
        List<String> started = new ArrayList<String>();
        for (MultiActionPreference.Action action : actions.actions) {
            // Each action is fired through the listener as a menu selection and must start exactly
            // one activity; getNextStartedActivity consumes it, so each pass reads the intent just
            // started. An action starting nothing gives a null intent and a NullPointerException.
            actions.actionListener.onMenuItemSelected(action.id);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // View intents carry their target as data; the share intent has none and carries the
            // store link as EXTRA_TEXT, so that is recorded instead.
            started.add(intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
        }
        String pkg = activity.getPackageName();
        // Six actions: the app's own market page, a publisher search, three web pages, and a send
        // intent sharing the store link.
        assertEquals(6, started.size());
        assertTrue(started.contains(Intent.ACTION_VIEW + " market://details?id=" + pkg));
        assertTrue(started.contains(Intent.ACTION_VIEW + " market://search?q=pub:Example+Studio"));
        assertTrue(started.contains(Intent.ACTION_VIEW + " http://www.facebook.com/ExampleStudio"));
        assertTrue(started.contains(Intent.ACTION_VIEW + " http://twitter.com/ExampleStudio"));
        assertTrue(started.contains(Intent.ACTION_VIEW + " https://plus.google.com/100000000000000000000"));
        assertTrue(started.contains(Intent.ACTION_SEND + " https://play.google.com/store/apps/details?id=" + pkg));
    }

    @Test
    public void fullscreenPreviewGetsTheConfig() {
        SettingsActivity activity = start(true).get();
        click(activity, R.string.cfg_fullscreen_preview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview activity receives the current settings as a serialized WinterSettings plus a
        // hide_bar flag; building it from that same intent must give a GL view as its content.
        assertTrue(intent.getBooleanExtra("hide_bar", false));
        assertTrue(intent.getSerializableExtra("config") instanceof WinterSettings);
        FullscreenPreviewActivity preview = Robolectric.buildActivity(FullscreenPreviewActivity.class, intent).setup().get();
        assertTrue(preview.findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
    }

    @Test
    public void helpDialogShowsOnResumeUntilDismissedAndOnHowToUse() {
        ActivityController<SettingsActivity> controller = start(true);
        // The help dialog shows on the first start without any click.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help instanceof DialogFactory.HelpDialog);
        assertTrue(help.isShowing());

        // Cancelling is not remembered: the next resume shows the same dialog object again.
        help.cancel();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue("a cancelled help shows again", help.isShowing());

        // Closing with the positive button is remembered, so a later resume leaves it hidden.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(help.isShowing());

        // The how-to-use row reopens the same dialog instance even after it was accepted.
        click(controller.get(), R.string.cfg_how_to_use);
        assertTrue(help.isShowing());
    }

    @Test
    public void onlyForeignConfigBroadcastsReloadAndPauseSendsOwnChanges() {
        ActivityController<SettingsActivity> controller = start(true);
        SettingsActivity activity = controller.get();
        CheckBoxPreference blend = (CheckBoxPreference) activity.findPreference(R.string.cfg_color_blend_enabled);
        String action = App.getInfo().getConfigChangedAction();
        // The renderer's instance id tags this screen's own broadcasts; a config broadcast
        // carrying it is ignored, any other id makes the screen reload its rows.
        int own = activity.renderer.instanceId;

        controller.pause();
        // A pause with nothing changed sends no save broadcast.
        assertTrue("nothing changed, nothing sent", broadcastIds(action).isEmpty());
        // The preference is changed behind the screen's back, so only a reload can tick the
        // checkbox; with its own id the box stays unchecked although the stored value is true.
        WinterPreferences.getInstance().edit().put(R.string.cfg_color_blend_enabled, true).apply();
        activity.sendBroadcast(new Intent(action).putExtra("instance_id", own));
        ShadowLooper.idleMainLooper();
        controller.resume();
        assertFalse("own broadcast is ignored", blend.isChecked());

        controller.pause();
        activity.sendBroadcast(new Intent(action).putExtra("instance_id", own + 1));
        ShadowLooper.idleMainLooper();
        controller.resume();
        assertTrue("foreign broadcast reloads", blend.isChecked());

        choose(activity, R.string.cfg_snow, SnowValues.OFF - 1);
        // After a change made through the screen, pausing broadcasts a save tagged with this
        // screen's id.
        controller.pause();
        assertTrue(broadcastIds(action).contains(own));
    }

    private static List<Integer> broadcastIds(String action) {
        List<Integer> ids = new ArrayList<Integer>();
        // Robolectric keeps every broadcast sent during the test, so the list only grows. The
        // broadcasts sent by the test itself have no save extra and are filtered out; a save
        // without an id is recorded as 0.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && i.hasExtra("save")) ids.add(i.getIntExtra("instance_id", 0));
        }
        return ids;
    }

    @Test
    public void renderingPausesForPreferenceDialogsAndScrolling() {
        SettingsActivity activity = start(true).get();
        // An open preference dialog stops continuous rendering; closing it with the positive
        // button restores it.
        click(activity, R.string.cfg_brightness);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(activity));

        AbsListView list = activity.getListView();
        // A fling pauses rendering in the same way and the idle state resumes it.
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(activity));
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(activity));
    }

    @Test
    public void dialogCountNeverGoesBelowZero() {
        SettingsActivity activity = start(true).get();
        // The screen counts open dialogs and does not let the count go negative. Trace: false at 0
        // stays 0, true gives 1, true gives 2, false gives 1 so rendering stays WHEN_DIRTY, and
        // the last false reaches 0 and resumes continuous mode.
        activity.setDialogVisible(false);
        activity.setDialogVisible(true);
        activity.setDialogVisible(true);
        activity.setDialogVisible(false);
        assertEquals("one dialog still open", GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(activity));
        activity.setDialogVisible(false);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(activity));
    }
}
