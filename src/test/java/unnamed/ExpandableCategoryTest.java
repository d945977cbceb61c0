/*
 * Checks ExpandablePreferenceCategory, which keeps its own list of children beside the base
 * PreferenceGroup's list and hides them from getPreferenceCount while collapsed. Categories are
 * built the way the XML inflater builds them: added to a screen first, then filled with
 * addItemFromInflater. The tests cover the app's settings XML, search and removal staying in step
 * across both lists, and how a collapsed category hands its listeners down to its children.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableCategoryTest {
    /** PreferenceActivity is abstract; this one only hosts the preference manager. */
    public static class Host extends PreferenceActivity {
    }

    private PreferenceActivity activity;
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Host.class).create().get();
        // A bare screen for the categories built in code; the XML test inflates its own.
        screen = activity.getPreferenceManager().createPreferenceScreen(activity);
    }

    /** attrs null: expanded; attributes without "expanded": collapsed. Added as the inflater adds. */
    private ExpandablePreferenceCategory category(boolean withAttributes, Preference... children) {
        ExpandablePreferenceCategory category = new ExpandablePreferenceCategory(activity,
                withAttributes ? Robolectric.buildAttributeSet().build() : null);
        // The category joins the screen before its children are added, in the same order the
        // inflater uses.
        screen.addItemFromInflater(category);
        for (Preference child : children) category.addItemFromInflater(child);
        return category;
    }

    private Preference preference(String key) {
        Preference preference = new Preference(activity);
        preference.setKey(key);
        return preference;
    }

    @Test
    public void settingsXmlCategoryShowsItsChildrenUntilCollapsed() {
        // Inflates the app's main settings XML into the activity's screen.
        activity.addPreferencesFromResource(R.xml.main_prefs);
        ExpandablePreferenceCategory category = (ExpandablePreferenceCategory) activity.findPreference(
                activity.getString(R.string.cfg_virt_theme_prefs));
        // Expanded, so all 4 children count, with the snow setting second.
        assertEquals(4, category.getPreferenceCount());
        assertEquals(activity.getString(R.string.cfg_snow), category.getPreference(1).getKey());

        // Collapsing hides the children from getPreferenceCount but keeps all 4 in getChildCount.
        category.expander.expanded = false;
        assertEquals(0, category.getPreferenceCount());
        assertEquals(4, category.getChildCount());
    }

    @Test
    public void findRemoveAndRemoveAllKeepListsAndBaseGroupInStep() {
        Preference a = preference("a"), inner = preference("inner");
        ExpandablePreferenceCategory outer = category(false, a);
        PreferenceScreen nested = activity.getPreferenceManager().createPreferenceScreen(activity);
        // A nested screen inside the category holds inner, so findPreference has to search one
        // level down.
        outer.addItemFromInflater(nested);
        nested.addItemFromInflater(inner);

        assertSame(a, outer.findPreference("a"));
        assertSame(inner, outer.findPreference("inner"));

        // After the removal the category's own list, the visible count and the base group's count
        // each hold 1, the nested screen.
        outer.removePreference(a);
        assertNull(outer.findPreference("a"));
        assertEquals(1, outer.getChildCount());
        assertEquals(1, outer.getPreferenceCount());
        assertEquals(1, outer.getPreferenceCountSuper());

        // removeAll empties all three together.
        outer.removeAll();
        assertEquals(0, outer.getChildCount());
        assertEquals(0, outer.getPreferenceCount());
        assertEquals(0, outer.getPreferenceCountSuper());
    }

    @Test
    public void collapsedChildrenTakeItsListenersButKeepTheirOwn() {
        Preference plain = preference("plain"), own = preference("own");
        Preference.OnPreferenceClickListener ownClick = p -> true;
        own.setOnPreferenceClickListener(ownClick);
        Preference.OnPreferenceClickListener click = p -> true;
        Preference.OnPreferenceChangeListener change = (p, v) -> true;

        // An expanded category passes nothing on to its children.
        ExpandablePreferenceCategory expanded = category(false, preference("x"));
        expanded.setOnPreferenceClickListener(click);
        // propagateListeners is called by hand, after the listeners are set.
        expanded.propagateListeners();
        assertNull(expanded.getPreference(0).getOnPreferenceClickListener());

        // A collapsed category hands its click and change listeners to each child, except where
        // the child already has a listener of its own.
        ExpandablePreferenceCategory collapsed = category(true, plain, own);
        collapsed.setOnPreferenceClickListener(click);
        collapsed.setOnPreferenceChangeListener(change);
        collapsed.propagateListeners();
        assertSame(click, plain.getOnPreferenceClickListener());
        assertSame(change, plain.getOnPreferenceChangeListener());
        assertSame(ownClick, own.getOnPreferenceClickListener());
        assertSame(change, own.getOnPreferenceChangeListener());
    }
}
