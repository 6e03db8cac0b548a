/*
 * Switches HttpTestFragment's start button between its running and idle looks. Mode 0 shows the
 * overlay and the close icon; any other mode hides the overlay and restores the right icon.
 * HttpTestFragment posts it through runOnHost.
 */
package app.fragments;

import webtools.ddm.com.webtools.R;

public final class PanelToggleTask implements Runnable {

    public final int mode;
    public final HttpTestFragment owner;

    public PanelToggleTask(HttpTestFragment owner, int mode) {
        this.mode = mode; this.owner = owner;
    }

    @Override
    public final void run() {
        switch(mode){
            case 0: {
                owner.setOverlayVisible(true);
                owner.startButton.setImageResource(R.drawable.close);
                break;
            }
            default: {
                owner.setOverlayVisible(false);
                owner.startButton.setImageResource(R.drawable.right);
                break;
            }
        }
    }
}
