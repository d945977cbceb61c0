package unnamed;

/**
 * A nested expandable group inside an expandable container; the container asks it whether it
 * shows.
 */
public interface ExpandableItem {
    boolean isVisible();
}
