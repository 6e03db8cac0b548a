/*
 * Passes shown, hidden, paused and resumed events on to an optional delegate, and ignores all the
 * other events. After the delegate, shown events notify the owner. Hidden events add a tick to the
 * web view's metrics reporter and send an "onhide" event carrying the bridge's version.
 */
package unnamed;

import java.util.HashMap;

/**
 * Forwards events to an optional delegate and reports hide events through the owner's web view.
 */
public final class ForwardingLifecycleListener implements OverlayListener {

	public final OverlayHost owner;

	/**
	 * May be null; each forwarding method checks it before calling.
	 */
	public final OverlayListener delegate;

	public ForwardingLifecycleListener(OverlayHost owner, OverlayListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final void onShown() {
		OverlayListener delegate = this.delegate;
		if (delegate != null) {
			delegate.onShown();
		}

		// The owner is notified after the delegate, and also when there is no delegate.
		this.owner.handleShown();
	}

	@Override
	public final void onAttached() {}

	@Override
	public final void onHidden(int pageID) {
		OverlayListener delegate = this.delegate;
		if (delegate != null) {
			delegate.onHidden(pageID);
		}

		WebViewBridge bridge = this.owner.webView;
		MetricsReporter reporter = (MetricsReporter) bridge.metrics.reporter;
		String[] ticks = {"aeh2"};
		// The single "aeh2" tick is recorded against the bridge's lastTick.
		MetricsUtil.addTicks(reporter, bridge.lastTick, ticks);
		// The event map carries only the version key.
		var event = new HashMap(1);
		event.put("version", bridge.versionInfo.version);
		bridge.sendEvent("onhide", event);
	}

	@Override
	public final void onStarted() {}

	@Override
	public final void onStopped() {}

	@Override
	public final void onDestroyed() {}

	@Override
	public final void onUserLeaveHint() {}

	@Override
	public final void onBackPressed() {}

	@Override
	public final void onPaused() {
		OverlayListener delegate = this.delegate;
		if (delegate != null) {
			delegate.onPaused();
		}
	}

	@Override
	public final void onResumed() {
		OverlayListener delegate = this.delegate;
		if (delegate != null) {
			delegate.onResumed();
		}
	}

	@Override
	public final void onDetached() {}
}
