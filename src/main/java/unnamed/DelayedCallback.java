package unnamed;

/**
 * A deferred call with one flag, chosen by kind. Kind 4: the billing result for MainActivity
 * (ResultCallback kind 1), run again once the activity has resumed. Kind 3: show or hide hidden
 * files of an FtpClient session. Kind 5: the end of a ReachabilityFragment scan. Kind 6: the end of a TracerFragment trace.
 * Kind 7: the toast after a local file of an FTP session was deleted.
 */
public final class DelayedCallback implements Runnable {
    public final Object target;
    public final boolean flag;
    public final byte kind;

    public DelayedCallback(Object target, boolean flag, byte kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // Shows or hides hidden files on an FtpClient; runs on the client's worker.
                ((FtpClient) target).setShowHidden(flag);
                return;
            case 4:
                ((ResultCallback) target).onResult(flag);
                return;
            case 5:
                // A reachability scan ended; flag tells that it was saved with passed checks.
                ((ReachabilityFragment) target).showScanState(false);
                return;
            case 6:
                // A redirect trace ended; flag tells that it was stored without a failed hop.
                ((TracerFragment) target).showTraceState(false);
                return;
            case 7:
                // A local file of an FTP session was deleted (flag) or could not be; target is the
                // application context.
                ToastUtils.show(((android.content.Context) target).getString(flag ? webtools.ddm.com.webtools.R.string.app_removed : webtools.ddm.com.webtools.R.string.app_error));
                return;
            default:
                throw new IllegalArgumentException("DelayedCallback kind " + kind);
        }
    }
}
