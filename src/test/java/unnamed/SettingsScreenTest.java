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

    static ActivityController<SettingsActivity> start(boolean liveWallpapers) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.live_wallpaper", liveWallpapers);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static void click(SettingsActivity a, int keyRes) {
        a.findPreference(keyRes).performClick(a.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an entry of the list preference's dialog, as the user does. */
    private static void choose(SettingsActivity a, int keyRes, int index) {
        click(a, keyRes);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static int renderMode(SettingsActivity a) {
        return ((GLSurfaceView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0)).getRenderMode();
    }

    @Test
    public void opensWithPreferencesAndPreview() {
        SettingsActivity a = start(true).get();
        assertEquals("hbm.winter", a.getPreferenceManager().getSharedPreferencesName());
        for (int key : new int[] {R.string.cfg_theme, R.string.cfg_dayTime, R.string.cfg_snow, R.string.cfg_snow_speed,
                R.string.cfg_wind, R.string.cfg_color_blend_enabled, R.string.cfg_blend_color, R.string.cfg_hue,
                R.string.cfg_brightness, R.string.cfg_contrast, R.string.cfg_saturation, R.string.cfg_randomize_colors,
                R.string.cfg_battery_usage, R.string.cfg_how_to_use, R.string.cfg_fullscreen_preview,
                R.string.cfg_prefs_actions}) {
            assertNotNull(a.getString(key), a.findPreference(key));
        }
        assertTrue(((ViewGroup) a.findViewById(R.id.container)).getChildAt(0) instanceof GLSurfaceView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.apply_wp).getVisibility());
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(a));
        assertTrue(a.findViewById(R.id.apply_wp).performClick());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDestroyedScreenLeavesTheEventBus() throws Exception {
        ActivityController<SettingsActivity> c = start(true);
        Field own = WallpaperSettingsActivity.class.getDeclaredField("appInfoListener");
        own.setAccessible(true);
        Object listener = own.get(c.get());
        Field all = EventBus.class.getDeclaredField("listeners");
        all.setAccessible(true);
        List<Object> heard = ((Map<String, List<Object>>) all.get(null)).get(BaseTracker.CHANGED_ACTION);
        assertTrue(heard.contains(listener));
        c.pause().stop().destroy();
        assertFalse(heard.contains(listener));
    }

    @Test
    public void withoutLiveWallpapersTheUnsupportedDialogShowsAndClosesTheScreen() {
        SettingsActivity a = start(false).get();
        assertFalse(((ViewGroup) a.findViewById(R.id.container)).getChildAt(0) instanceof GLSurfaceView);
        Dialog unsupported = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogFactory.UnsupportedDialog) unsupported = d;
        }
        assertTrue(unsupported.isShowing());
        unsupported.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dayTimeAutoNeedsASavedLocationAndSnowOffDisablesSpeedAndWind() {
        WinterPreferences.getInstance().edit().put(R.string.cfg_dayTime, DayTimeValues.AUTO - 1).apply();
        SettingsActivity a = start(true).get();
        IntListPreference dayTime = (IntListPreference) a.findPreference(R.string.cfg_dayTime);
        assertEquals("auto falls back at start", DayTimeValues.FALLBACK - 1, dayTime.valueIndex);
        assertEquals("Day", a.getResources().getStringArray(R.array.day_time_entries)[dayTime.valueIndex]);

        choose(a, R.string.cfg_dayTime, DayTimeValues.AUTO - 1);
        assertEquals(a.getString(R.string.coarse_location_required), ShadowToast.getTextOfLatestToast());
        assertEquals(DayTimeValues.FALLBACK - 1, dayTime.valueIndex);

        LocationInfo place = new LocationInfo();
        place.latitude = 60;
        place.longitude = 25;
        place.setName("Harbour", false);
        WinterPreferences.getInstance().edit().put(R.string.cfg_location, place.serialize()).apply();
        choose(a, R.string.cfg_dayTime, DayTimeValues.AUTO - 1);
        assertEquals(DayTimeValues.AUTO - 1, dayTime.valueIndex);

        choose(a, R.string.cfg_snow, SnowValues.OFF - 1);
        assertFalse(a.findPreference(R.string.cfg_snow_speed).isEnabled());
        assertFalse(a.findPreference(R.string.cfg_wind).isEnabled());
        choose(a, R.string.cfg_snow, SnowValues.OFF);
        assertTrue(a.findPreference(R.string.cfg_snow_speed).isEnabled());
        assertTrue(a.findPreference(R.string.cfg_wind).isEnabled());
    }

    @Test
    public void actionsRowStartsItsIntents() {
        SettingsActivity a = start(true).get();
        MultiActionPreference actions = (MultiActionPreference) a.findPreference(R.string.cfg_prefs_actions);
        List<String> started = new ArrayList<String>();
        for (MultiActionPreference.Action action : actions.actions) {
            actions.actionListener.onMenuItemSelected(action.id);
            Intent i = shadowOf(a).getNextStartedActivity();
            started.add(i.getAction() + " " + (i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT)));
        }
        String pkg = a.getPackageName();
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
        SettingsActivity a = start(true).get();
        click(a, R.string.cfg_fullscreen_preview);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenPreviewActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("hide_bar", false));
        assertTrue(i.getSerializableExtra("config") instanceof WinterSettings);
        FullscreenPreviewActivity preview = Robolectric.buildActivity(FullscreenPreviewActivity.class, i).setup().get();
        assertTrue(preview.findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
    }

    @Test
    public void helpDialogShowsOnResumeUntilDismissedAndOnHowToUse() {
        ActivityController<SettingsActivity> c = start(true);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help instanceof DialogFactory.HelpDialog);
        assertTrue(help.isShowing());

        help.cancel();
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue("a cancelled help shows again", help.isShowing());

        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(help.isShowing());

        click(c.get(), R.string.cfg_how_to_use);
        assertTrue(help.isShowing());
    }

    @Test
    public void onlyForeignConfigBroadcastsReloadAndPauseSendsOwnChanges() {
        ActivityController<SettingsActivity> c = start(true);
        SettingsActivity a = c.get();
        CheckBoxPreference blend = (CheckBoxPreference) a.findPreference(R.string.cfg_color_blend_enabled);
        String action = App.getInfo().getConfigChangedAction();
        int own = a.renderer.instanceId;

        c.pause();
        assertTrue("nothing changed, nothing sent", broadcastIds(action).isEmpty());
        WinterPreferences.getInstance().edit().put(R.string.cfg_color_blend_enabled, true).apply();
        a.sendBroadcast(new Intent(action).putExtra("instance_id", own));
        ShadowLooper.idleMainLooper();
        c.resume();
        assertFalse("own broadcast is ignored", blend.isChecked());

        c.pause();
        a.sendBroadcast(new Intent(action).putExtra("instance_id", own + 1));
        ShadowLooper.idleMainLooper();
        c.resume();
        assertTrue("foreign broadcast reloads", blend.isChecked());

        choose(a, R.string.cfg_snow, SnowValues.OFF - 1);
        c.pause();
        assertTrue(broadcastIds(action).contains(own));
    }

    private static List<Integer> broadcastIds(String action) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && i.hasExtra("save")) ids.add(i.getIntExtra("instance_id", 0));
        }
        return ids;
    }

    @Test
    public void renderingPausesForPreferenceDialogsAndScrolling() {
        SettingsActivity a = start(true).get();
        click(a, R.string.cfg_brightness);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(a));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(a));

        AbsListView list = a.getListView();
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(a));
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(a));
    }

    @Test
    public void dialogCountNeverGoesBelowZero() {
        SettingsActivity a = start(true).get();
        a.setDialogVisible(false);
        a.setDialogVisible(true);
        a.setDialogVisible(true);
        a.setDialogVisible(false);
        assertEquals("one dialog still open", GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode(a));
        a.setDialogVisible(false);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode(a));
    }
}
