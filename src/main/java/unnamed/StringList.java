package unnamed;

import java.util.ArrayList;

/**
 * An ordered, growable list of strings.
 */
public final class StringList extends ArrayList<String> {
}
