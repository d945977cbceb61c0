package unnamed;

/**
 * Argument and state checks.
 */
public final class Check {
    private Check() {
    }

    /** Throws IllegalStateException with the message unless value is null. */
    public static void isNull(Object value, String message) {
        if (value != null) throw new IllegalStateException(message);
    }
}
