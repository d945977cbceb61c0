package unnamed;

/**
 * Defines generic adapter class.
 */
@Deprecated
public interface AdapterSpec<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends ServerParameters> {

	// compile-time class generic information helpers
	Class<ADDITIONAL_PARAMETERS> getAdditionalParametersClass();
	/**
	 * Class objects keep type information that generic erasure removes at runtime.
	 */
	Class<SERVER_PARAMETERS> getServerParametersClass();
}
