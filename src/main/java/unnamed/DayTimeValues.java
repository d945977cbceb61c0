package unnamed;

/**
 * Day-time choices, numbered from 1 in the order of the day-time list (the list index is the value
 * minus one).
 */
public final class DayTimeValues {
    /** Follows the real time of day at the saved location. */
    public static final int AUTO = 1;
    /** Used in place of AUTO while no location name is saved: day (after morning). */
    public static final int FALLBACK = 3;

    private DayTimeValues() {
    }
}
