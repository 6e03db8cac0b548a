/*
 * Switches ReachTestFragment between running and idle looks. Mode 0 shows the overlay, sets the
 * close icon and empties all three result pages. Any other mode hides the overlay and restores the
 * right icon, keeping the results already shown.
 */
package app.fragments;

import webtools.ddm.com.webtools.R;

public final class ReachResetTask implements Runnable {

    public final int mode;
    public final ReachTestFragment owner;

    public ReachResetTask(ReachTestFragment owner, int mode) {
        this.mode = mode; this.owner = owner;
    }

    @Override
    public final void run() {
        switch(mode){
            case 0: {
                owner.setOverlayVisible(true);
                owner.startButton.setImageResource(R.drawable.close);
                owner.globalContainer.removeAllViews(); owner.localContainer.removeAllViews(); owner.worldContainer.removeAllViews();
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
