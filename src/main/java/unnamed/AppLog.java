package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * The app's log. Messages are printf-style. Callers pass their arguments in several shapes, all
 * accepted: (fmt, args...), (fmt, throwable, args...), (tag, fmt, args...) where the tag holds no
 * format specifier, and an Object[] among the arguments is spread. A Throwable among the arguments
 * is logged with its stack trace.
 */
public final class AppLog {
    private static String tag = "hbm";

    private AppLog() {
    }

    /** The tag of later messages: a class gives its simple name, anything else its string form. */
    public static void setTag(Object newTag) {
        tag = newTag instanceof Class ? ((Class<?>) newTag).getSimpleName() : String.valueOf(newTag);
    }

    public static void log(String fmt, Object... args) { write(Log.INFO, fmt, args); }
    public static void i(String fmt, Object... args) { write(Log.INFO, fmt, args); }
    public static void info(String fmt, Object... args) { write(Log.INFO, fmt, args); }
    public static void w(String fmt, Object... args) { write(Log.WARN, fmt, args); }
    public static void warn(String fmt, Object... args) { write(Log.WARN, fmt, args); }
    public static void e(String fmt, Object... args) { write(Log.ERROR, fmt, args); }
    public static void error(String fmt, Object... args) { write(Log.ERROR, fmt, args); }
    public static void d(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }
    public static void debug(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }
    public static void e(Throwable t, String fmt, Object... args) { write(Log.ERROR, fmt, prepend(t, args)); }
    public static void w(Throwable t, String fmt, Object... args) { write(Log.WARN, fmt, prepend(t, args)); }

    private static Object[] prepend(Throwable t, Object[] args) {
        Object[] all = new Object[(args == null ? 0 : args.length) + 1];
        all[0] = t;
        if (args != null) System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    private static void write(int priority, String fmt, Object[] args) {
        Throwable error = null;
        List<Object> values = new ArrayList<Object>();
        if (args != null) {
            for (Object a : args) {
                if (a instanceof Object[]) {
                    for (Object b : (Object[]) a) values.add(b);
                } else {
                    values.add(a);
                }
            }
        }
        for (int i = values.size() - 1; i >= 0; --i) {
            if (values.get(i) instanceof Throwable) error = (Throwable) values.remove(i);
        }
        String logTag = tag;
        if (fmt != null && fmt.indexOf('%') < 0 && !values.isEmpty() && values.get(0) instanceof String) {
            logTag = fmt;
            fmt = (String) values.remove(0);
        }
        String message = String.valueOf(fmt);
        if (!values.isEmpty()) {
            try {
                message = String.format(message, values.toArray());
            } catch (IllegalFormatException ex) {
                message = message + " " + values;
            }
        }
        if (error != null) message = message + "\n" + Log.getStackTraceString(error);
        Log.println(priority, logTag, message);
    }
}
