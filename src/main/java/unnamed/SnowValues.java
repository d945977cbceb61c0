package unnamed;

/**
 * Snow choices, numbered from 1 in the order of the snow list (the list index is the value minus
 * one).
 */
public final class SnowValues {
    /** No snow falls. */
    public static final int OFF = 1;

    private SnowValues() {
    }
}
