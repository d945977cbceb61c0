/*
 * Checks that FilesListView lists a folder through a background reload. Folders must come before
 * files, names must sort without regard to case, and an up entry appears on request. It also
 * checks that a file filter applies and that folders and the up entry share one icon while files
 * share another. Changing showUp or the filter reloads the current folder without another call to
 * setCurrentDir.
 */
package com.pelmetix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.ImageGridTest;

@RunWith(RobolectricTestRunner.class)
public class FilesListTest {
    private Application app;
    private File dir;
    private FilesListView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "listed");
        // mkdirs and createNewFile return false when the entry already exists, so setUp fails
        // unless the files directory starts empty.
        assertTrue(new File(dir, "sub").mkdirs());
        assertTrue(new File(dir, "Zed").mkdirs());
        assertTrue(new File(dir, "b.txt").createNewFile());
        assertTrue(new File(dir, "A.png").createNewFile());
        list = new FilesListView(app);
    }

    /** The listed names once the background reload has reached the main thread. */
    private String names(int expectedCount) throws Exception {
        // Waits on the count rather than a fixed delay, because the list only fills once the
        // reload reaches the main thread.
        ImageGridTest.await(() -> list.getAdapter().getCount() == expectedCount);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((FilesListView.FileEntry) list.getAdapter().getItem(i)).name);
        }
        return sb.toString();
    }

    private Object icon(int position) {
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        // Index 0 is the left drawable, which is the row's icon.
        return row.getCompoundDrawables()[0];
    }

    @Test
    public void listsFolderWithFoldersFirstIconsUpEntryAndFilter() throws Exception {
        list.setShowUp(false);
        list.setFileFilter(f -> f.isDirectory() || f.getName().endsWith(".txt"));
        list.setCurrentDir(dir);
        // The filter keeps folders and .txt files. sub comes before Zed although 'Z' sorts before
        // 's' in ASCII, so names compare without regard to case.
        assertEquals("sub,Zed,b.txt", names(3));
        list.setShowUp(true);
        list.setFileFilter(null);
        // With the up entry and no filter, the order is .. first, then folders, then files, with
        // A.png before b.txt.
        assertEquals("..,sub,Zed,A.png,b.txt", names(5));
        // assertSame tests for the very same Drawable object, so .., sub and Zed share one icon
        // and the two files share another.
        assertSame(icon(0), icon(1));
        assertSame(icon(1), icon(2));
        assertNotSame(icon(2), icon(3));
        assertSame(icon(3), icon(4));
    }
}
