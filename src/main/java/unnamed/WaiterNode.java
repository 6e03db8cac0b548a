/*
 * Linked node for a waiting thread: the no-arg constructor stores the current thread, and the int
 * constructor leaves it null.
 */
package unnamed;

public final class WaiterNode {
    // Marker node that carries no thread
    public static final WaiterNode SENTINEL = new WaiterNode(0);

    public volatile WaiterNode next;
    public volatile Thread waiterThread;

    public WaiterNode() {
		Thread thread = Thread.currentThread();
		// lazySet is an ordered write without an immediate fence, so other threads may see the
		// thread a little later.
		TaskStateUpdaters.waiterThreadUpdater.lazySet(this, thread);
	}

    public WaiterNode(int i) {}
}
