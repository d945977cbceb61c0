package unnamed;

/**
 * Callback for banner events.
 *
 */
@Deprecated
public interface AdListener {

	/**
	 * Basic notification from the adapter.
	 */
	void notifyListener(AdLibrary.AdEvent adEvent);
}
