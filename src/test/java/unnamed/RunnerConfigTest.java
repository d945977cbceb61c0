/*
 * Covers PeriodicRunner, WidgetsConfig and DurationParser. PeriodicRunner's background loop posts
 * its action to a main-looper handler once each interval of ShadowSystemClock time has passed,
 * skipping while paused and stopping for good on stop; settle gives the loop real time to notice
 * the clock, then runs what it posted. WidgetsConfig reads its own preferences file, and
 * parseDuration turns suffixed strings into seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RunnerConfigTest {
    /**
     * Incremented by the runner's action on the main thread.
     */
    private int runs;

    /** Gives the loop (100 ms polls) time to post, then runs what it posted. */
    private int settle() throws InterruptedException {
        // Real time, not the shadow clock, so the background loop gets several polls in.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        return runs;
    }

    @Test
    public void periodicRunnerPostsOncePerIntervalWhileRunningAndNotPaused() throws Exception {
        PeriodicRunner runner = new PeriodicRunner(new Handler(Looper.getMainLooper()), () -> runs++);
        runner.start();
        try {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1250));
            // One 1250 ms advance yields one run, and a second settle without advancing the clock
            // adds none.
            assertEquals(1, settle());
            assertEquals(1, settle());
            ShadowSystemClock.advanceBy(Duration.ofMillis(1250));
            assertEquals(2, settle());

            runner.paused = true;
            ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
            // While paused, even a 5000 ms advance posts nothing. Unpausing then yields a single
            // run, not one for each missed interval.
            assertEquals(2, settle());
            runner.paused = false;
            assertEquals(3, settle());
        } finally {
            runner.stop();
        }
        // After stop, advancing the clock posts nothing more.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        assertEquals(3, settle());
    }

    @Test
    public void widgetsConfigReadsItsOwnPreferencesFile() {
        // Writes straight to the "widgets_cfg" file to show WidgetsConfig reads that file.
        RuntimeEnvironment.getApplication().getSharedPreferences("widgets_cfg", Context.MODE_PRIVATE)
                .edit().putLong("shown", 42L).commit();
        assertEquals(42L, WidgetsConfig.getInstance().getLong("shown"));
    }

    @Test
    public void parseDurationScalesByItsSuffix() {
        // No suffix means seconds, surrounding spaces are trimmed, and s, m and h scale by 1, 60
        // and 3600: 1.5h = 5400 and 2,5m = 150, so either a dot or a comma marks the decimal. Text
        // that is not a number throws NumberFormatException.
        assertEquals(90, DurationParser.parseDuration("90"));
        assertEquals(30, DurationParser.parseDuration(" 30s "));
        assertEquals(300, DurationParser.parseDuration("5m"));
        assertEquals(7200, DurationParser.parseDuration("2h"));
        assertEquals(5400, DurationParser.parseDuration("1.5h"));
        assertEquals(150, DurationParser.parseDuration("2,5m"));
        assertThrows(NumberFormatException.class, () -> DurationParser.parseDuration("soon"));
    }
}
