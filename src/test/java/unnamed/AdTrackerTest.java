/*
 * Checks that BaseTracker sends analytics hits only while the use-analytics setting is on, tagging
 * each hit with its owner's simple class name. It also checks that AdSize equality and hash follow
 * the wrapped AdSizeValue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
    private BaseTracker tracker;

    @Before
    public void setUp() {
        tracker = App.getInfo();
        // Analytics.hits is static, so it is cleared before each test.
        Analytics.hits.clear();
    }

    private void useAnalytics(boolean on) {
        ConfigStore settings = tracker.getSettings();
        // The setting key comes from a string resource; commit writes it before the tracker's next
        // read.
        settings.prefs.edit().putBoolean(settings.getKey(R.string.cfg_use_analytics), on).commit();
    }

    @Test
    public void hitsCarryTheOwnersClassNameWhileAnalyticsIsOn() {
        useAnalytics(true);
        tracker.trackEvent(this, "open");
        // An owner may be an instance or a Class; both give the simple name AdTrackerTest under
        // &cd.
        tracker.trackTiming(AdTrackerTest.class, "load", 42);
        tracker.trackScreen(this);
        assertEquals(3, Analytics.hits.size());
        for (Map<String, String> hit : Analytics.hits)
            assertEquals("AdTrackerTest", hit.get("&cd"));
        assertEquals("open", Analytics.hits.get(0).get("action"));
        assertEquals("42", Analytics.hits.get(1).get("ms"));
        assertEquals(tracker.getTrackingId(), Analytics.hits.get(2).get("tracking_id"));

        useAnalytics(false);
        tracker.trackEvent(this, "open");
        tracker.trackTiming(this, "load", 42);
        tracker.trackScreen(this);
        // Still 3: with analytics off, none of the three calls adds a hit.
        assertEquals(3, Analytics.hits.size());
    }

    @Test
    public void adSizeComparesAndHashesByWrappedSize() {
        AdSize banner = new AdSize(new AdSizeValue(320, 50));
        assertEquals(AdSize.BANNER, banner);
        assertEquals(AdSize.BANNER.hashCode(), banner.hashCode());
        assertNotEquals(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);
        // An AdSize never equals the bare AdSizeValue it wraps.
        assertNotEquals(AdSize.BANNER, AdSizeValue.BANNER);
    }
}
