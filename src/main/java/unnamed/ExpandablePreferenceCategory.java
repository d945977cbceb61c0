/*
 * A preference category whose visible children are decided by a PreferenceExpander, while the
 * framework's own child list still holds every child. Each add or remove updates both the
 * expander's lists and map and, through the PreferenceContainer methods, the superclass list.
 * Counting and indexing report only the visible children, except while onAttachedToActivity runs.
 * During that pass the expander's attaching flag switches them to the full superclass list. The
 * superclass-forwarding methods at the end exist because the overrides above hide the superclass
 * versions the expander still needs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;

public class ExpandablePreferenceCategory extends PreferenceCategory implements PreferenceChildren, PreferenceContainer, SharedPreferencesListener, ExpandableItem {

    public ExpandablePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The expander reads the expanded attribute from attrs and keeps this category as its
        // owner.
        expander = new PreferenceExpander(context, attrs, this);
    }

    public final PreferenceExpander expander;

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getPreferenceCount() {
        return expander.getVisibleCount();
    }

    @Override
    public final int getChildCount() {
        return expander.children.size();
    }

    @Override
    public final Preference getChild(int index) {
        return expander.children.get(index).preference;
    }

    @Override
    public Preference getPreference(int index) {
        // During attach this indexes the full superclass list, otherwise the visible list, so
        // valid indexes run up to getPreferenceCount() minus one.
        return expander.attaching ? 
                expander.owner.getPreferenceAt(index)
                : expander.visibleChildren.get(index).preference;
    }

    @Override
    public void addItemFromInflater(Preference preference) {
        PreferenceExpander.PreferenceItem item = new PreferenceExpander.PreferenceItem(preference);
        expander.children.add(item);
        expander.itemMap.put(preference, item);
        // A nested expandable group can change visibility later, so it sets dirty; from then on
        // every count rebuilds the visible list.
        if (item.isGroup) { expander.dirty = true; }
        // Children that are PreferenceChildren are left out here and reach the visible list only
        // through that rebuild.
        if (!(preference instanceof PreferenceChildren) && item.isVisible())
            expander.visibleChildren.add(item);
        expander.owner.addChild(preference);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        if (key == null) return null;
        String keyString = key.toString();
        Preference preference = null;
        // Searches its own children first, descending into nested groups, and falls back to the
        // superclass search only when nothing matched.
        for (PreferenceExpander.PreferenceItem item : expander.children) {
            Preference pref = item.preference;
            if (pref.hasKey() && StringUtils.equals(pref.getKey(), keyString)) {
                preference = pref;
                break;
            } else if (pref instanceof PreferenceGroup) {
                preference = ((PreferenceGroup) pref).findPreference(keyString);
                if (preference != null) break;
            }
        }
        if (preference == null) preference = expander.owner.findPreferenceRecursive(key);
        return preference;
    }

    @Override
    protected void onAttachedToActivity() {
        // The finally block clears attaching even if the superclass attach throws, so counts
        // return to visible-only mode.
        try {
            expander.attaching = true;
            expander.owner.attachedToActivitySuper();
        } finally {
            expander.attaching = false;
        }
    }

    @Override
    public boolean removePreference(Preference preference) {
        PreferenceExpander.PreferenceItem item = expander.itemMap.get(preference);
        if (item != null) {
            expander.children.remove(item);
            expander.visibleChildren.remove(item);
            expander.itemMap.remove(preference);
        }
        // Children unknown to the expander are still passed on, and the superclass's result is
        // returned.
        return expander.owner.removeChild(preference);
    }

    @Override
    public void removeAll() {
        expander.children.clear();
        expander.visibleChildren.clear();
        expander.itemMap.clear();
        expander.owner.removeAllChildren();
    }

    /**
     * As a nested group it shows while any of its children would show.
     */
    @Override
    public boolean isVisible() {
        // With no children this reports false.
        for (PreferenceExpander.PreferenceItem item : expander.children) {
            if (item.isVisible()) return true;
        }
        return false;
    }

    public final void propagateListeners() {
        expander.propagateListeners();
    }

    @Override
    public final void onSharedPreferencesChanged(SharedPreferences sharedPreferences) {
    }

    private boolean enabled = true;
    /**
     * Reports only the last value given to setEnabled, true until then, rather than the superclass
     * answer.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }
    
    @Override
    public final void attachedToActivitySuper() {
        super.onAttachedToActivity();
    }
    
    @Override
    public final Preference getPreferenceAt(int index) {
        return super.getPreference(index);
    }
    
    @Override
    public final int getPreferenceCountSuper() {
        return super.getPreferenceCount();
    }
    
    @Override
    public final void addChild(Preference preference) {
        super.addItemFromInflater(preference);
    }
    
    @Override
    public final Preference findPreferenceRecursive(CharSequence key) {
        return super.findPreference(key);
    }
    
    @Override
    public final boolean removeChild(Preference preference) {
        return super.removePreference(preference);
    }
    
    @Override
    public final void removeAllChildren() {
        super.removeAll();
    }
}
