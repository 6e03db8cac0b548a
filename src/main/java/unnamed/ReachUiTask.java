package unnamed;

/**
 * UI step of a reachability scan run on the main thread. Kind 0: a scan starts.
 */
public final class ReachUiTask implements Runnable {
    public final ReachabilityFragment fragment;
    public final byte kind;

    public ReachUiTask(ReachabilityFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            fragment.showScanState(true);
        }
    }
}
