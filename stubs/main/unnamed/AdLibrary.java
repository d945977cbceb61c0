// Stand-in for the ad SDK's mediation library class; the app uses only its event type.
package unnamed;

/**
 * The ad library.
 */
public final class AdLibrary {
    /** An event that an adapter reports to its listener. */
    public enum AdEvent {
    }
}
