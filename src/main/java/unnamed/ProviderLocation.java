/*
 * ProviderLocation is a location record whose coordinates default to -360, outside any real
 * latitude or longitude. toString appends the region when one is set.
 */
package unnamed;

public final class ProviderLocation {
	public String name;
	public String region;
	public String country;
	public String providerKey;
	public String displayId;
	public int sourceType;
	public float latitude = -360f;
	public float longitude = -360f;

	@Override
	public final String toString() {
		return StringUtils.isEmpty(region) ? name : name + ", " + region;
	}
}
