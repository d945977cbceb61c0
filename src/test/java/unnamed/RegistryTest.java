/*
 * Checks ClassRegistry: resolution before and after registering an interface, single shared
 * instances, concrete classes resolving to themselves, and the app's own LocationUpdater
 * registration. Also checks EventBus: listeners hear only events they registered for, with the
 * posted arguments, and always on the main thread, including posts made from another thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ClassRegistry's resolution and EventBus delivery. */
@RunWith(RobolectricTestRunner.class)
public class RegistryTest {
    interface Service {
    }

    static final class ServiceImpl implements Service {
    }

    @Test
    public void registryHandsOutOneInstanceOfTheRegisteredClass() {
        // Before registration the interface has no fallback, get returns null, and resolve returns
        // the interface unchanged.
        assertFalse(ClassRegistry.hasFallback(Service.class));
        assertNull(ClassRegistry.get(Service.class));
        assertSame(Service.class, ClassRegistry.resolve(Service.class));

        // After registering, resolve gives the implementation, and get and getImplementation
        // return the same instance.
        ClassRegistry.register(Service.class, ServiceImpl.class);
        assertTrue(ClassRegistry.isRegistered(Service.class));
        assertSame(ServiceImpl.class, ClassRegistry.resolve(Service.class));
        Service service = ClassRegistry.get(Service.class);
        assertTrue(service instanceof ServiceImpl);
        assertSame(service, ClassRegistry.getImplementation(Service.class));

        // a concrete class with no registration stands for itself
        assertTrue(ClassRegistry.get(ServiceImpl.class) instanceof ServiceImpl);
    }

    @Test
    public void appRegistersTheLocationUpdater() {
        // The app's registration makes getInstance produce AppLocationUpdater.
        LocationUpdater updater = LocationUpdater.getInstance();
        assertSame(AppLocationUpdater.class, updater.getClass());
    }

    @Test
    public void eventsReachListenersOnTheMainThread() throws Exception {
        final List<String> heard = new ArrayList<String>();
        final List<Boolean> onMain = new ArrayList<Boolean>();
        EventBus.EventListener listener = new EventBus.EventListener() {
            @Override
            public void onEvent(String event, Object... args) {
                // Records the event name followed by its argument count.
                heard.add(event + args.length);
                onMain.add(ClassRegistry.isMainThread());
            }
        };
        // Registered only for CHANGED_ACTION, so "other.event" is not heard. notifyChanged posts
        // with no arguments, delivered here without idling.
        EventBus.register(listener, BaseTracker.CHANGED_ACTION);
        BaseTracker.notifyChanged();
        EventBus.post("other.event");
        assertEquals("[" + BaseTracker.CHANGED_ACTION + "0]", heard.toString());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.post(BaseTracker.CHANGED_ACTION, "x");
            }
        });
        // A post from a background thread reaches the listener only once the main looper runs, so
        // the test idles after join.
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals(BaseTracker.CHANGED_ACTION + "1", heard.get(1));
        // Both deliveries ran on the main thread.
        assertEquals("[true, true]", onMain.toString());
    }
}
