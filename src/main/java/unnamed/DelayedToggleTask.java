package unnamed;

public final class DelayedToggleTask implements Runnable {
    public final byte mode;
    public final HttpToolFragment owner;

    public DelayedToggleTask(HttpToolFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                owner.setBodyVisible(true);
                AppUtils2.setEnabled(owner.startButton, true);
                break;
            default:
                owner.setBodyVisible(false);
                AppUtils2.setEnabled(owner.startButton, false);
                break;
        }
    }
}
