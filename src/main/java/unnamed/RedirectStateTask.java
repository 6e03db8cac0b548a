package unnamed;

/**
 * UI step of a redirect trace run on the main thread. Kind 0: a trace starts; kind 1: it was
 * stopped.
 */
public final class RedirectStateTask implements Runnable {
    public final TracerFragment fragment;
    public final byte kind;

    public RedirectStateTask(TracerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.showTraceState(kind == 0);
    }
}
