/*
 * Turns short duration strings such as "90", "45s", "5m" or "1.5h" into whole seconds.
 * parseDuration picks a multiplier from a single trailing unit letter and passes the rest to
 * parseScaled. parseScaled tries an integer parse, then a float parse, then a float parse with
 * comma as the decimal separator. The static block registers default suffix texts and resolves the
 * formatter handle once per class load. The constructor compiles a number-plus-suffix pattern and
 * reads the suffix texts back.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import java.util.regex.Pattern;

public final class DurationParser {
    
    private static Reflect.Handle formatter;
    static {
        StringRes.register("hours_suffix", "h");
        StringRes.register("minutes_suffix", "m");
        StringRes.register("seconds_suffix", "s");
        if (AppFlags.supportsElapsedTimeFormat) {
            formatter = Reflect.find(Formatter.class, "formatShortElapsedTime", Context.class, Long.TYPE); //$NON-NLS-1$
        } else {
            formatter = Reflect.fallback;
        }
    }
    
    private Pattern pattern;
    private String[] suffixes;
    
    public DurationParser() {
        pattern = Pattern.compile("(\\d+)(\\s*[^\\d]+)?"); //$NON-NLS-1$
        String[] strings = new String[] { "hours_suffix", "minutes_suffix", "seconds_suffix" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        suffixes = strings;
        // suffixes and strings are the same array, so each key is read just before its slot is
        // overwritten with the looked-up text.
        for (int i=0; i<suffixes.length; ++i) suffixes[i] = StringRes.get(strings[i]);
    }
    
    public static int parseDuration(String string) {
        string = string.trim();
        int multiplier = 1;
        if (string.endsWith("m")) multiplier = 60; //$NON-NLS-1$
        if (string.endsWith("h")) multiplier = 3600; //$NON-NLS-1$
        // Only one unit letter is removed: "5m" gives "5" times 60 = 300, "45s" gives "45" times
        // 1, and "90" passes through unchanged; "5M" keeps multiplier 1 and then fails in
        // parseScaled.
        String numString = (multiplier == 1 && !string.endsWith("s")) ? string : string.substring(0, string.length() - 1); //$NON-NLS-1$
        return parseScaled(numString, multiplier);
    }
    
    
    
    private static int parseScaled(String numString, int mult) {
        int result;
        try {
            result = Integer.parseInt(numString) * mult;
        } catch (NumberFormatException e) {
            try {
                // The int cast truncates fractions: "1.5h" gives 1.5 * 3600 = 5400, and "2.9s"
                // gives 2.
                result = (int)(Float.parseFloat(numString) * mult);
            } catch (NumberFormatException e2) {
                try {
                    numString = numString.replace(',', '.');
                    result = (int)(Float.parseFloat(numString) * mult);
                } catch (Exception e3) {
                    throw new NumberFormatException(numString + " cannot be converted to float"); //$NON-NLS-1$
                }
            }
        }
        return result;
    }
}
