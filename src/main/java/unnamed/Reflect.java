package unnamed;

import java.lang.reflect.Method;

/**
 * Looks up platform methods that exist only on some API levels.
 */
public final class Reflect {
    /** A method found by find; the fallback handle holds none. */
    public static final class Handle {
        public final Method method;

        Handle(Method method) {
            this.method = method;
        }
    }

    /** The handle of a method that is not there. */
    public static final Handle fallback = new Handle(null);

    private Reflect() {
    }

    /** The public method of cls with that name and parameter types, else fallback. */
    public static Handle find(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return new Handle(cls.getMethod(name, parameterTypes));
        } catch (NoSuchMethodException | SecurityException e) {
            return fallback;
        }
    }
}
