/*
 * Wraps an AdSizeValue and offers five fixed presets plus BANNER_FLUID; equals, hashCode and
 * toString all defer to the wrapped value, so two instances match exactly when their values do.
 */
package unnamed;

@Deprecated
public final class AdSize {

	public static final AdSize BANNER_FLUID = new AdSize(-1, -2);

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

	public final AdSizeValue size;
	
	private AdSize(int width, int height) {
		this(new AdSizeValue(width, height));
	}

	public AdSize(AdSizeValue size) {
		this.size = size;
	}

	@Override
	public final boolean equals(Object o) {
		final boolean isEqual;
		if (!(o instanceof AdSize)) {
			isEqual = false;
		} else {
			AdSize other = (AdSize) o;
			// A null o already failed the instanceof check, but size itself must be non-null here
			// or this call throws.
			isEqual = size.equals(other.size);
		}
		return isEqual;
	}

	@Override
	public final int hashCode() {
		return size.hashCode();
	}

	@Override
	public final String toString() {
		return size.toString();
	}


}
