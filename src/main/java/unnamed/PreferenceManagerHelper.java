/*
 * Reaches hidden PreferenceManager methods by reflection and walks preference trees. One helper
 * per manager is kept in a static WeakHashMap, and the helper holds its manager only weakly, so
 * neither keeps the manager alive. Helpers expose the manager's activity and next request code.
 * They forward dialog visibility to the activity once it is found to be a RenderHost. The static
 * iterate methods walk a tree breadth-first, reading all children of groups that implement
 * PreferenceChildren.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.WeakHashMap;

public final class PreferenceManagerHelper {
    private static final WeakHashMap<PreferenceManager, PreferenceManagerHelper> managers = new WeakHashMap<PreferenceManager, PreferenceManagerHelper>();

    public static PreferenceManagerHelper forManager(PreferenceManager manager) {
        PreferenceManagerHelper helper = managers.get(manager);
        // The constructor stores the new helper in managers, so later calls for the same manager
        // return it.
        if (helper == null) helper = new PreferenceManagerHelper(manager);
        return helper;
    }
    
    final Reference<PreferenceManager> managerRef;
    
    public PreferenceManagerHelper(PreferenceManager manager) {
        if (manager == null) throw new NullPointerException("prefManager can't be null");
        managerRef = new WeakReference<PreferenceManager>(manager);
        managers.put(manager, this);
    }
    
    private static final Method getActivityMethod;
    private static final Method getRequestCodeMethod;
    static final Method registerActivityResultMethod;
    static final Method registerDestroyMethod;
    private static final Method registerStopMethod;
    static {
        // Each method is looked up by name once per class load; if any is missing, initialisation
        // throws and the class cannot be used.
        try {
            getActivityMethod = PreferenceManager.class.getDeclaredMethod("getActivity"); //$NON-NLS-1$
            getActivityMethod.setAccessible(true);
            
            getRequestCodeMethod = PreferenceManager.class.getDeclaredMethod("getNextRequestCode"); //$NON-NLS-1$
            getRequestCodeMethod.setAccessible(true);
            
            registerActivityResultMethod = PreferenceManager.class.getDeclaredMethod("registerOnActivityResultListener", PreferenceManager.OnActivityResultListener.class); //$NON-NLS-1$
            registerActivityResultMethod.setAccessible(true);
            
            registerDestroyMethod = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class); //$NON-NLS-1$
            registerDestroyMethod.setAccessible(true);
            
            registerStopMethod = PreferenceManager.class.getDeclaredMethod("registerOnActivityStopListener", PreferenceManager.OnActivityStopListener.class); //$NON-NLS-1$
            registerStopMethod.setAccessible(true);
        } catch (Exception e) {
            throw new RuntimeException("Can't initialize PrefManagerHelper", e); //$NON-NLS-1$
        }
    }

    public final Activity getActivity() {
        try {
            // If the manager has been collected, managerRef.get() is null and the reflective call
            // fails; every failure is rethrown unchecked.
            return (Activity) getActivityMethod.invoke(managerRef.get());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public final int nextRequestCode() {
        try {
            // The boxed result is unboxed to int; failures are rethrown unchecked.
            return (Integer) getRequestCodeMethod.invoke(managerRef.get());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean resolved;
    /**
     * Set by the first notifyActivityCallback call when the activity is a RenderHost.
     */
    private RenderHost activityCallback;
    /**
     * The activity is looked up only once. If it is not a RenderHost at that time, this and
     * every later call does nothing.
     */
    public final void notifyActivityCallback(boolean visible) {
        if (!resolved) {
            resolved = true;
            // getActivity runs reflectively twice here, once for the check and once for the cast.
            if (getActivity() instanceof RenderHost) {
                activityCallback = (RenderHost)getActivity();
            }
        }
        if (activityCallback != null) {
            activityCallback.setDialogVisible(visible);
        }
    }
    
    public static Iterable<Preference> iterate(Preference preference) {
        return new PreferenceIterable(preference);
    }
    
    public static Iterable<Preference> iterate(PreferenceActivity preferenceActivity) {
        return iterate(preferenceActivity.getPreferenceScreen());
    }
    
    /**
     * Returns null for a null preference or one with no manager yet; otherwise getActivity may
     * still throw.
     */
    public static Activity getActivityOf(Preference preference) {
        Activity activity = null;
        if (preference != null) {
            PreferenceManager pm = preference.getPreferenceManager();
            if (pm != null) {
                activity = forManager(pm).getActivity();
            }
        }
        return activity;
    }
    
    static final class PreferenceIterable implements Iterable<Preference> {
        private final Preference root;
        public PreferenceIterable(Preference root) {
            this.root = root;
        }
        @Override
        public final Iterator<Preference> iterator() {
            return new PreferenceIterator(root);
        }
    }
    
    /** Breadth-first walk over all preferences below a root group. */
    static final class PreferenceIterator implements Iterator<Preference> {
        private final LinkedList<PreferenceGroup> groups = new LinkedList<PreferenceGroup>();
        private final LinkedList<Preference> pending = new LinkedList<Preference>();
        public PreferenceIterator(Preference root) {
            // A non-group root gives an empty walk, and the root itself is never returned.
            if (root != null && root instanceof PreferenceGroup) {
                collect((PreferenceGroup)root);
            }
        }
        
        private void collect(PreferenceGroup root) {
            // PreferenceChildren gives every child, hidden ones included. On an
            // ExpandablePreferenceCategory, getPreferenceCount counts only visible ones and is 0
            // when collapsed.
            if (root instanceof PreferenceChildren) {
                PreferenceChildren children = (PreferenceChildren)root;
                int count = children.getChildCount();
                for (int i=0; i<count; ++i) {
                    Preference child = children.getChild(i);
                    pending.add(child);
                    if (child instanceof PreferenceGroup) groups.add((PreferenceGroup)child);
                }
            } else {
                int count = root.getPreferenceCount();
                for (int i=0; i<count; ++i) {
                    Preference child = root.getPreference(i);
                    pending.add(child);
                    if (child instanceof PreferenceGroup) groups.add((PreferenceGroup)child);
                }
            }
        }

        @Override
        public final boolean hasNext() {
            // Queued groups are expanded lazily: root children A, G (holding G1) and B come out as
            // A, G, B, then G1.
            while (pending.isEmpty() && !groups.isEmpty()) {
                collect(groups.poll());
            }
            return !pending.isEmpty();
        }

        @Override
        public final Preference next() {
            Preference next = pending.poll();
            // When pending is empty the queue is refilled; past the end this returns null instead
            // of throwing NoSuchElementException.
            if (next == null) { hasNext(); next = pending.poll(); }
            return next;
        }

        @Override
        public final void remove() {
            // Removal is unsupported and always throws.
            throw new RuntimeException("Not implemented"); //$NON-NLS-1$
        }
        
    }
    
}
