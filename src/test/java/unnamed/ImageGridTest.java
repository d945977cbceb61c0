/*
 * Exercises ImageGridView and PressedImageView under Robolectric: item clicks reported to the
 * listener, the loading text for items without an icon, thumbnails loaded from the disk cache or
 * the loader, removal of old version folders, the pressed colour filter, and a reused cell that
 * must not be overwritten by a stale load. Thumbnail results are posted back to the main looper,
 * so tests wait through await, which also idles that looper. The await and find helpers are public
 * static because ImagePreferenceTest reuses them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets background work and its main-thread answers run until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 300 times with 10 ms sleeps, roughly three seconds in all. Each pass idles
        // the main looper so that answers posted there by background work run. The final
        // assertTrue fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Assumes every grid cell is a ViewGroup whose first child is the ImageView.
     */
    private static ImageView image(View cell) {
        return (ImageView) ((ViewGroup) cell).getChildAt(0);
    }

    @Test
    public void clickTellsListenerTheItemOrTheUrl() {
        ImageGridView grid = new ImageGridView(app);
        ImageGridView.GridItem preset = new ImageGridView.GridItem(new ColorDrawable(0xff336699), "Preset");
        grid.setItems(new ImageGridView.GridItem[] { preset }, new String[] { "file:///a.png", "file:///b.png" });
        Object[] got = new Object[2];
        grid.setOnItemSelectedListener((url, item) -> {
            got[0] = url;
            got[1] = item;
        });
        grid.performItemClick(null, 0, 0);
        assertSame(preset, got[1]);
        grid.performItemClick(null, 2, 2);
        assertEquals("file:///b.png null", got[0] + " " + got[1]);
    }

    @Test
    public void anItemWithoutIconShowsTheLoadingText() {
        ImageGridView grid = new ImageGridView(app);
        grid.setItems(new ImageGridView.GridItem[] { new ImageGridView.GridItem(null, "Preset") }, null);
        View cell = grid.getAdapter().getView(0, null, new FrameLayout(app));
        // find searches the whole cell tree, so the text may sit in any nested TextView.
        assertTrue(find(cell, TextView.class).stream().anyMatch(t -> "loading\u2026".equals(((TextView) t).getText().toString())));
    }

    /** Under the start's native graphics, thumbnails are decoded from the disk cache too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsComeFromDiskCacheOrLoaderAndMemory() throws Exception {
        ImageGridView grid = new ImageGridView(app);
        String cachedUrl = "assets://missing/cached.png";
        // The JPEG is written under versionDir with the hashed url as its name. There is no real
        // asset at this url, so the cell can only become visible by decoding from the disk cache.
        File cached = new File(grid.versionDir, FileNames.hashName(cachedUrl));
        FileOutputStream out = new FileOutputStream(cached);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        String assetUrl = "assets://images/android-logo-mask.png";
        File saved = new File(grid.versionDir, FileNames.hashName(assetUrl));
        // Deleting the cached copy forces this url through the loader; saved.length() > 0
        // afterwards shows the loader wrote its result to disk.
        saved.delete();
        grid.setItems(null, new String[] { cachedUrl, assetUrl });
        FrameLayout parent = new FrameLayout(app);
        View cell0 = grid.getAdapter().getView(0, null, parent);
        View cell1 = grid.getAdapter().getView(1, null, parent);
        await(() -> image(cell0).getVisibility() == View.VISIBLE && image(cell1).getVisibility() == View.VISIBLE);
        assertTrue(saved.length() > 0);
        // No await here, so a fresh cell for the same url must show its image immediately, without
        // a background load.
        assertEquals(View.VISIBLE, image(grid.getAdapter().getView(1, null, parent)).getVisibility());
    }

    @Test
    public void olderVersionFoldersAreRemoved() throws Exception {
        // A version folder other than the current one, holding a nested file so that removal has
        // to handle subfolders. The constructor removes it in the background, which is why the
        // test awaits.
        File old = new File(app.getCacheDir(), "ggv-cache/-7");
        assertTrue(new File(old, "sub").mkdirs());
        new FileOutputStream(new File(old, "sub/t.jpg")).close();
        ImageGridView grid = new ImageGridView(app);
        await(() -> !old.exists());
        assertTrue(grid.versionDir.isDirectory());
    }

    /**
     * Depth-first and pre-order: v itself is checked first, then each child subtree in child
     * order.
     */
    public static ArrayList<View> find(View v, Class<?> type) {
        ArrayList<View> found = new ArrayList<View>();
        if (type.isInstance(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void pressedImageViewDesaturatesWhilePressed() {
        ImageView view = new PressedImageView(app);
        // Pressing sets a colour filter and releasing clears it back to null.
        view.setPressed(true);
        assertNotNull(view.getColorFilter());
        view.setPressed(false);
        assertNull(view.getColorFilter());

        // Sharing the states of a disabled checkable row: pressed comes before two smaller attributes.
        FrameLayout row = new FrameLayout(app) {
            @Override
            protected int[] onCreateDrawableState(int extraSpace) {
                return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 2),
                        new int[] {android.R.attr.state_checkable, android.R.attr.state_checked});
            }
        };
        ImageView shared = new PressedImageView(app);
        // With duplicate parent state, shared takes the row's drawable state. The filter must
        // appear even though the row is disabled and adds extra states after pressed.
        shared.setDuplicateParentStateEnabled(true);
        row.addView(shared);
        row.setEnabled(false);
        row.setPressed(true);
        assertNotNull(shared.getColorFilter());
    }

    @Test
    public void aReusedCellKeepsItsNewItemWhenTheOldLoadFinishes() throws Exception {
        ImageGridView grid = new ImageGridView(app);
        String url = "assets://images/android-logo-mask.png";
        File saved = new File(grid.versionDir, FileNames.hashName(url));
        saved.delete();
        ColorDrawable icon = new ColorDrawable(0xff336699);
        grid.setItems(new ImageGridView.GridItem[] { new ImageGridView.GridItem(icon, "Preset") }, new String[] { url });
        FrameLayout parent = new FrameLayout(app);
        // The cell is first bound to the url at position 1, which starts a load, and is then
        // rebound to the preset at position 0. Once the load has saved its file, the cell must
        // still show the preset's icon and not the late thumbnail.
        View cell = grid.getAdapter().getView(1, null, parent);
        grid.getAdapter().getView(0, cell, parent);
        await(() -> saved.length() > 0);
        assertSame(icon, image(cell).getDrawable());
    }
}
