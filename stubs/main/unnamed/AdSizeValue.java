// Stand-in for the ad SDK's ad size value: width and height in dp.
package unnamed;

/**
 * An ad's size in dp; equal sizes are equal values.
 */
public final class AdSizeValue {
    public static final AdSizeValue BANNER = new AdSizeValue(320, 50);

    public final int width;
    public final int height;

    public AdSizeValue(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSizeValue && ((AdSizeValue) o).width == width && ((AdSizeValue) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
