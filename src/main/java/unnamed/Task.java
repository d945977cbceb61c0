package unnamed;

/**
 * A unit of background work for TaskRunner.
 */
public abstract class Task implements Runnable {
}
