/*
 * release enqueues two task-and-callback pairs, but only on its first call. The released flag is
 * checked and set inside the lock monitor, so repeated or concurrent calls log and return without
 * enqueueing again.
 */
package unnamed;

/**
 * Helper class that releases the operation lock at most once.
 */
public final class LockReleaser extends OperationQueue {
    public final LockOwner owner;
    /**
     * A private monitor, so the check and set of released cannot interleave between threads.
     */
    public final Object lock = new Object();
    public boolean released;

    public LockReleaser(LockOwner owner) {
        super((byte) 9);
        this.owner = owner;
    }

    public final void release() {
        CrashLogger.log("release: Trying to acquire lock");
        synchronized (lock) {
            CrashLogger.log("release: Lock acquired");
            if (released) {
                CrashLogger.log("release: Lock already released");
                return;
            }
            released = true;
            // Both pairs are enqueued in this order while the monitor is still held.
            enqueue(
                    new QueuedTask((byte) 3), new QueuedCallback((byte) 10));
            enqueue(
                    new ReleaseTask(this), new ServiceContainer(this));
        }
        CrashLogger.log("release: Lock released");
    }
}
