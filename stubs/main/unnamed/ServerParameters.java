// Stand-in for the ad SDK's mediation "server parameters" base type.
package unnamed;

/**
 * Parameters that the ad server hands to an ad adapter.
 */
public class ServerParameters {
}
