/*
 * Keeps the child bookkeeping for an expandable preference group: every child in children, a
 * cached visibleChildren list, and a weak map from each Preference to its item. The owning group
 * feeds its adds and removes into these and sets attaching around its attach pass. getVisibleCount
 * answers the group's count from them.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class PreferenceExpander {
    final ArrayList<PreferenceItem> children = new ArrayList<PreferenceItem>();
    final ArrayList<PreferenceItem> visibleChildren = new ArrayList<PreferenceItem>();
    final WeakHashMap<Preference, PreferenceItem> itemMap = new WeakHashMap<Preference, PreferenceItem>();
    boolean dirty = false;
    boolean attaching = false;
    public boolean expanded = true;
    final PreferenceContainer owner;
    private final Preference ownerPreference;

    public PreferenceExpander(Context context, AttributeSet attrs, PreferenceContainer owner) {
        this.owner = owner;
        // The owner must also be a Preference, or this cast fails at construction.
        this.ownerPreference = (Preference)owner;
        if (attrs != null) {
            // expanded is true when there are no attrs, but false when attrs lack the attribute.
            expanded = AttributeReader.getBoolean(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib", "expanded", false);
        }
    }
    
    public final int getVisibleCount() {
        // During attach the framework's full count is used; a collapsed group shows no children.
        if (attaching) return owner.getPreferenceCountSuper();
        if (!expanded) return 0;
        
        // dirty is never cleared here, so once set, every call rebuilds the list from children.
        if (dirty) {
            visibleChildren.clear();
            for (PreferenceItem item : children) {
                if (item.isVisible()) visibleChildren.add(item);
            }
        }
        return visibleChildren.size();
    }
    
    public final void propagateListeners() {
        // Only a collapsed group copies its own click and change listeners, walking breadth-first
        // onto each descendant that has none.
        if (!expanded) {
            Preference.OnPreferenceClickListener clickListener = ownerPreference.getOnPreferenceClickListener();
            Preference.OnPreferenceChangeListener changeListener = ownerPreference.getOnPreferenceChangeListener();
            for (Preference preference : PreferenceManagerHelper.iterate(ownerPreference)) {
                if (clickListener != null && preference.getOnPreferenceClickListener() == null)
                    preference.setOnPreferenceClickListener(clickListener);
                if (changeListener != null && preference.getOnPreferenceChangeListener() == null)
                    preference.setOnPreferenceChangeListener(changeListener);
            }
        }
    }
    
    static final class PreferenceItem {
        public final Preference preference;
        public final boolean isGroup;
        public final ExpandableItem group;
        private boolean visible = true;

        public PreferenceItem(Preference preference) {
            this.preference = preference;
            group = (preference instanceof ExpandableItem)?(ExpandableItem)preference:null;
            isGroup = group != null;
            visible = true;
        }
        
        public final boolean isVisible() {
            // Nested expandable groups answer for themselves; other items report visible, which
            // starts true.
            return !isGroup? visible : group.isVisible();
        }
    }
}
