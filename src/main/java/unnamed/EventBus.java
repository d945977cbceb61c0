/*
 * Keeps a static map from event name to a copy-on-write list of listeners. register adds a
 * listener to the list for each given name, unregister removes it, and post hands the event and
 * its arguments to every listener of that name through ClassRegistry.runOnMainThread.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide named events. Listeners hear the events they registered for, on the main thread.
 */
public final class EventBus {
    public interface EventListener {
        void onEvent(String event, Object... args);
    }

    private static final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<String, List<EventListener>>();

    private EventBus() {
    }

    public static void register(EventListener listener, String... events) {
        for (String event : events) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                // The second lookup under the map's lock makes two threads registering the same
                // new name share one list, so neither overwrites the other's listeners.
                synchronized (listeners) {
                    list = listeners.get(event);
                    if (list == null) listeners.put(event, list = new CopyOnWriteArrayList<EventListener>());
                }
            }
            // The contains check keeps a listener from being stored twice under one name.
            if (!list.contains(listener)) list.add(listener);
        }
    }

    public static void unregister(EventListener listener, String... events) {
        for (String event : events) {
            List<EventListener> list = listeners.get(event);
            if (list != null) list.remove(listener);
        }
    }

    /** Delivers at once on the main thread; from another thread it is posted there. */
    public static void post(final String event, final Object... args) {
        // The live list is captured, so the loop sees the listeners present when the runnable
        // runs, not those present when post was called.
        final List<EventListener> list = listeners.get(event);
        if (list == null || list.isEmpty()) return;
        ClassRegistry.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : list) l.onEvent(event, args);
            }
        });
    }
}
