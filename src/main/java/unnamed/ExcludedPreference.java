package unnamed;

/**
 * Marks a preference that reloadPreferences leaves alone, whatever the stored value.
 */
public interface ExcludedPreference {
}
