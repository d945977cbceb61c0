package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps an interface or base class to the implementation class that the app registers at start,
 * and hands out one instance of it, created on first use. A concrete class with no registration is
 * its own fallback. Also the app's main-thread scheduler.
 */
public final class ClassRegistry {
    private static final Map<Class<?>, Class<?>> implementations = new HashMap<Class<?>, Class<?>>();
    private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private static Handler mainHandler;

    private ClassRegistry() {
    }

    /** Registers impl for iface; a later get creates a new instance of it. */
    public static synchronized void register(Class<?> iface, Class<?> impl) {
        implementations.put(iface, impl);
        instances.remove(iface);
    }

    public static synchronized boolean isRegistered(Class<?> iface) {
        return implementations.containsKey(iface);
    }

    /** True when the class can stand for itself: neither an interface nor abstract. */
    public static boolean hasFallback(Class<?> iface) {
        return !iface.isInterface() && !Modifier.isAbstract(iface.getModifiers());
    }

    /** The registered implementation class, else the class itself. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Class<? extends T> resolve(Class<T> iface) {
        Class<?> impl = implementations.get(iface);
        return (Class<? extends T>) (impl != null ? impl : iface);
    }

    /**
     * The one instance of the implementation of iface, created through its no-arg constructor on
     * first use; null when nothing can be created.
     */
    public static synchronized <T> T get(Class<T> iface) {
        Object instance = instances.get(iface);
        if (instance == null) {
            Class<? extends T> impl = resolve(iface);
            if (!hasFallback(impl)) return null;
            try {
                Constructor<? extends T> c = impl.getDeclaredConstructor();
                c.setAccessible(true);
                instance = c.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can't create " + impl.getName(), e);
            }
            instances.put(iface, instance);
        }
        return iface.cast(instance);
    }

    public static <T> T getImplementation(Class<T> iface) {
        return get(iface);
    }

    public static <T> T getEntry(Class<T> iface) {
        return get(iface);
    }

    /** The handler of the main looper. */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler handler() {
        return getMainHandler();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        getMainHandler().post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        getMainHandler().postDelayed(r, ms);
    }

    public static void schedule(Runnable r, long ms) {
        postDelayed(r, ms);
    }

    public static void removeCallbacks(Runnable r) {
        getMainHandler().removeCallbacks(r);
    }

    public static void cancel(Runnable r) {
        removeCallbacks(r);
    }

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        if (isMainThread()) r.run();
        else post(r);
    }
}
