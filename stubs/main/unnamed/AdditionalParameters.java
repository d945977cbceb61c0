// Stand-in for the ad SDK's mediation "additional parameters" base type.
package unnamed;

/**
 * Extra parameters that the app hands to an ad adapter.
 */
public class AdditionalParameters {
}
