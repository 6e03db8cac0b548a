/*
 * A Runnable that switches the owning HttpToolFragment between a busy and an idle look by showing
 * or hiding progress and swapping the start button icon. The owner and mode are fixed at
 * construction, and any mode other than 1 takes the idle branch.
 */
package unnamed;

import webtools.ddm.com.webtools.R;

public final class DelayedToggleTask implements Runnable {
    public final byte mode;
    public final HttpToolFragment owner;

    public DelayedToggleTask(HttpToolFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 1: a request starts (progress shown, the start button becomes stop); mode 2: it
        // ended.
        switch (mode) {
            case 1:
                owner.setProgressVisible(true);
                owner.startButton.setImageResource(R.drawable.close);
                break;
            default:
                owner.setProgressVisible(false);
                owner.startButton.setImageResource(R.drawable.right);
                break;
        }
    }
}
