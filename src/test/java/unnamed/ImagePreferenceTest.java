/*
 * Drives an ImagePreference placed on a PreferenceActivity screen. Clicking its row either starts
 * an ACTION_GET_CONTENT image request directly or shows a picker dialog whose positive button
 * starts one. The picked uri becomes the stored value, the row thumbnail and the first entry of
 * RecentImageList. Picking from the dialog's grid reorders recents the same way. setUp builds a
 * fresh activity and screen per test; click, pick and awaitValue wrap the looper idling and result
 * delivery each step needs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePreferenceTest {
    /** A plain preference screen, as an app's settings activity has. */
    public static class Host extends PreferenceActivity {
    }

    private PreferenceActivity activity;
    private ImagePreference pref;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() runs the full lifecycle, so the list view holding the preference row exists
        // before any click.
        activity = Robolectric.buildActivity(Host.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
        pref = new ImagePreference(activity);
        pref.setKey("bg");
        screen.addPreference(pref);
        // Tests read and seed the same SharedPreferences the preference writes to.
        prefs = pref.getSharedPreferences();
    }

    private Dialog click() {
        // Idling first lets pending main-thread work, such as laying out the list, run before row
        // 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getListView().performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the gallery request just started with the picked image. */
    private void pick(Uri picked) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the request the preference just started and checks both its action and its image
        // mime type.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", request.intent.getAction() + " " + request.intent.getType());
        // Intent(null, picked) carries the uri as the result data. The stored value is then
        // awaited rather than read at once.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent(null, picked));
        awaitValue(picked.toString());
    }

    private void awaitValue(String value) throws Exception {
        // Waits until key "bg" holds exactly this value.
        ImageGridTest.await(() -> value.equals(prefs.getString("bg", null)));
    }

    private static void gallery(Dialog picker) {
        ((ImagePreference.PickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void picksBecomeValueThumbnailAndFirstRecentAndTheDialogGridPicksTheSameWay() throws Exception {
        File f = new File(activity.getFilesDir(), "a.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String a = Uri.fromFile(f).toString();
        // With no recent images yet, the click goes straight to the gallery request with no
        // dialog, so pick follows directly.
        click();
        pick(Uri.parse(a));
        View row = pref.getView(null, activity.getListView());
        ImageGridTest.await(() -> ((ImageView) row.findViewById(android.R.id.icon1)).getDrawable() != null);
        gallery(click());
        pick(Uri.parse("content://media/b"));
        // Recents are stored newest first.
        assertEquals("[content://media/b, " + a + "]", new RecentImageList(prefs, "bg").items.toString());
        Dialog picker = click();
        ((ImageGridView) ImageGridTest.find(picker.getWindow().getDecorView(), ImageGridView.class).get(0))
                .performItemClick(null, 1, 1);
        awaitValue(a);
        assertEquals("[" + a + ", content://media/b]", new RecentImageList(prefs, "bg").items.toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void recentListDropsMissingFilesAndKeepsTwentyFour() throws Exception {
        RecentImageList stored = new RecentImageList(prefs, "bg");
        // Seeds 30 entries whose first is a path to a file that does not exist.
        SharedPreferences.Editor e = prefs.edit().putInt(stored.countKey(), 30);
        e.putString(stored.itemKey(0), "/no/such/file.png");
        for (int i = 1; i < 30; i++) e.putString(stored.itemKey(i), "content://media/" + i);
        e.commit();
        gallery(click());
        pick(Uri.parse("content://media/new"));
        stored = new RecentImageList(prefs, "bg");
        // The missing file is dropped, leaving 29. The new pick goes in front, making 30, and the
        // list is cut to 24: the new uri, then media/1 through media/23.
        assertEquals(24, stored.storedCount);
        assertEquals("content://media/new", stored.items.get(0));
        assertEquals("content://media/1", stored.items.get(1));
        assertEquals("content://media/23", stored.items.get(23));
    }
}
