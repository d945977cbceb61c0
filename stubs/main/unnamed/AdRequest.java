// Stand-in for the ad SDK's ad request and its builder.
package unnamed;

/**
 * An ad request. The stand-in serves no ads, so the test devices it is given are not kept.
 */
public final class AdRequest {
    /** Names the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
