/*
 * Posts a task to a Handler about every intervalMs, 1250 ms, from a background polling loop, and
 * skips while paused. The loop wakes every 100 ms, so a run can be late by up to one sleep. stop
 * clears executor and interrupts the thread, and either one ends the loop.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PeriodicRunner {
    /**
     * elapsedRealtime of the last post; starting at 0 lets the first check pass at once.
     */
    public long lastRunTime;
    public long startedAt;
    public ExecutorService executor;
    public boolean paused;
    long intervalMs;
    Runnable task;
    Handler handler;
    private Loop loop;

    public PeriodicRunner(Handler handler, Runnable task) {
        this.handler = handler;
        intervalMs = 1250;
        this.task = task;
        loop = new Loop();
    }

    /** Starts the loop on its own thread; a running loop is left as is. */
    public void start() {
        if (executor != null) return;
        executor = Executors.newSingleThreadExecutor();
        executor.execute(loop);
    }

    /** Clears executor and interrupts the loop's thread, which ends it. */
    public void stop() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    final class Loop implements Runnable {
        private Loop() {}

        public final void run() {
            while(executor != null && !Thread.currentThread().isInterrupted()) {
                long now;
                // For example, with lastRunTime 10000, a check at 11200 waits and one at 11300
                // posts, since 1300 ≥ 1250. The task runs on the handler's thread and is not
                // awaited, so a slow task can let posts queue.
                if(!paused && (now = SystemClock.elapsedRealtime()) - lastRunTime >= intervalMs) {
                    lastRunTime = now;
                    handler.post(task);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // shutdownNow interrupts the sleep, which lands here and ends the loop.
                    break;
                }
            }
        }
    }
}
