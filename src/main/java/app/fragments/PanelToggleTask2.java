/*
 * Runnable that toggles a TracerFragment's panel. Mode 0 shows the panel, sets the close icon and
 * clears the container's views; any other mode hides the panel and sets the right icon.
 */
package app.fragments;

import webtools.ddm.com.webtools.R;

public final class PanelToggleTask2 implements Runnable {
	public final int mode;
	public final TracerFragment panel;

	public PanelToggleTask2(TracerFragment tracerFragment, int i) {
		this.mode = i;
		this.panel = tracerFragment;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				TracerFragment tracerFragment = this.panel;
				tracerFragment.setPanelVisible(true);
				tracerFragment.startButton.setImageResource(R.drawable.close);
				tracerFragment.container.removeAllViews();
				return;
			// Every mode except 0 lands here, so it always means hide.
			default:
				TracerFragment tracerFragment2 = this.panel;
				tracerFragment2.setPanelVisible(false);
				tracerFragment2.startButton.setImageResource(R.drawable.right);
				return;
		}
	}
}
