// Stand-in for the ad SDK's ad request and its builder (one-letter members as the app calls them).
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad request: the test devices it names.
 */
public final class AdRequest {
    /** Names the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = Collections.unmodifiableList(testDevices);
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device id. */
        public Builder a(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
