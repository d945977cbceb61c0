package unnamed;

/**
 * A mutable int result.
 */
public final class IntResult {
    public int value;

    public IntResult(int value) {
        this.value = value;
    }
}
