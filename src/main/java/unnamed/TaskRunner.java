package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks off the main thread, one after another, on a background thread.
 */
public final class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "task-runner");
            t.setDaemon(true);
            return t;
        }
    });

    private TaskRunner() {
    }

    /** Queues the task; a task that throws is logged and the next one still runs. */
    public static void run(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    AppLog.e("task failed", e);
                }
            }
        });
    }
}
