/*
 * Runs the integrity checks for a tool screen and routes their outcome in two steps. A check kind
 * calls isSignatureMismatch and isHooked on webtools.ddm.com.webtools.Class. If either returns
 * true, it hands a new runnable of the paired show kind to TaskRunner.post with the screen, and
 * that runnable's target is the check runnable itself. Otherwise it calls AutodafeBridge.debug.
 * The show kind later follows target twice to reach the screen and passes it to AdGate, so a show
 * runnable only works when built from its matching check runnable.
 */
package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.BoardActivity;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.PermissionsActivity;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.SocialProofActivity;

/**
 * The integrity check that a screen runs off the main thread (moved here from the merged
 * TaskRunnable2 and TaggedRunnable). A check kind runs the checks of webtools.ddm.com.webtools.Class
 * and, when they fail, posts its paired show kind (with this runnable as target) that shows the
 * gate on the screen; otherwise the native routine runs. Check/show kinds: LogActivity 3/2,
 * NewFTP 6/5, NewSSH 8/7, NewTelnet 10/9, PermissionsActivity 12/11, SSHSession 19/18,
 * SocialProofActivity 22/21, BoardActivity 24/23, HttpResponse 27/26; kind 13 shows the gate on
 * the screen of a ResumeRefreshTask.
 */
public final class IntegrityCheckTask implements Runnable {
    /**
     * Selects the branch in run; any value without a case, such as 0, 1 or 25, makes run throw
     * IllegalArgumentException.
     */
    public final byte kind;
    /**
     * A check kind holds the screen here, a show kind holds the check runnable that created it,
     * and kind 13 holds a ResumeRefreshTask. run casts this field by kind, so a target of the
     * wrong type fails with ClassCastException.
     */
    public final Object target;

    /**
     * The arguments come in (target, kind) order, the reverse of the field order.
     */
    public IntegrityCheckTask(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        switch (b) {
            case 2:
                // Two hops: this.target is the kind 3 runnable and its target is the LogActivity.
                // For example, kind 3 built with a LogActivity posts kind 2 built with that kind 3
                // runnable, which leads back to the same activity.
                AdGate.handle(((LogActivity) ((IntegrityCheckTask) this.target).target));
                return;
            case 3:
                // The || short-circuits, so isHooked is only called when isSignatureMismatch
                // returns false.
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    // The show step is not called here but handed to TaskRunner.post together with
                    // the activity. The new runnable gets this runnable as its target so that it
                    // can reach the activity again.
                    TaskRunner.post((LogActivity) this.target, new IntegrityCheckTask(this, (byte) 2));
                    return;
                } else {
                    // Reached only when both checks return false.
                    AutodafeBridge.debug();
                    return;
                }
            case 5:
                AdGate.handle(((NewFTP) ((IntegrityCheckTask) this.target).target));
                return;
            case 6:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((NewFTP) this.target, new IntegrityCheckTask(this, (byte) 5));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 7:
                AdGate.handle(((NewSSH) ((IntegrityCheckTask) this.target).target));
                return;
            case 8:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((NewSSH) this.target, new IntegrityCheckTask(this, (byte) 7));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 9:
                AdGate.handle(((NewTelnet) ((IntegrityCheckTask) this.target).target));
                return;
            case 10:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((NewTelnet) this.target, new IntegrityCheckTask(this, (byte) 9));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 11:
                AdGate.handle(((PermissionsActivity) ((IntegrityCheckTask) this.target).target));
                return;
            case 12:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((PermissionsActivity) this.target, new IntegrityCheckTask(this, (byte) 11));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 13:
                // One hop only: the ResumeRefreshTask's own target field goes straight to
                // AdGate.handle, with no cast in this class. No check kind here posts kind 13.
                AdGate.handle(((ResumeRefreshTask) this.target).target);
                return;
            case 18:
                AdGate.handle(((SSHSession) ((IntegrityCheckTask) this.target).target));
                return;
            case 19:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((SSHSession) this.target, new IntegrityCheckTask(this, (byte) 18));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 21:
                AdGate.handle(((SocialProofActivity) ((IntegrityCheckTask) this.target).target));
                return;
            case 22:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((SocialProofActivity) this.target, new IntegrityCheckTask(this, (byte) 21));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 23:
                // target is the kind 24 runnable, and its own target is the BoardActivity.
                AdGate.show((BoardActivity) ((IntegrityCheckTask) target).target);
                return;
            case 24:
                // When neither check reports true, debug runs. Otherwise kind 23 wraps this runnable
                // and is posted, and it shows AdGate on the activity.
                if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
                    AutodafeBridge.debug();
                    return;
                } else {
                    TaskRunner.post((BoardActivity) target, new IntegrityCheckTask(this, (byte) 23));
                    return;
                }
            case 26:
                // Uses AdGate.show, like kind 23, where the other show kinds use AdGate.handle.
                AdGate.show((HttpResponse) ((IntegrityCheckTask) target).target);
                return;
            case 27:
                // Same as kind 24 for an HttpResponse, posting kind 26.
                if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
                    AutodafeBridge.debug();
                    return;
                } else {
                    TaskRunner.post((HttpResponse) target, new IntegrityCheckTask(this, (byte) 26));
                    return;
                }
            default:
                // The message includes the bad kind value, which makes a wrong constructor
                // argument visible.
                throw new IllegalArgumentException("IntegrityCheckTask kind " + kind);
        }
    }
}
