/*
 * Wraps each dispatched category and content pair in one ListenerCall and passes it to the
 * listener list's forEach.
 */
package unnamed;

public final class EventDispatcher implements EventSink {
	public final ListenerList listeners = new ListenerList();

	@Override
	public final void dispatch(int cat, long content) {
		final ListenerCall call = new ListenerCall(content, cat);
		listeners.forEach(call);
	}
}
