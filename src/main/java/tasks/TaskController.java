package tasks;

import unnamed.TaskRunner;

/**
 * One test run of a tool screen (HTTP test, reachability): the screen that started it, the worker
 * the test runs on and whether the screen has already been told that the test stopped.
 */
public final class TaskController {
    public final Object owner;
    public final TaskRunner worker = new TaskRunner();
    public volatile boolean stopped;

    public TaskController(Object owner) {
        this.owner = owner;
    }

    /** False once the test was stopped or its worker thread interrupted by a cancel. */
    public boolean isActive() {
        return !stopped && !Thread.currentThread().isInterrupted();
    }
}
