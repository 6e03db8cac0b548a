package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belromex.autodafe.AutodafeBridge;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.PermissionsActivity;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.SocialProofActivity;

/**
 * One Runnable whose action is chosen by kind. The type of target depends on kind, so a mismatched
 * pair fails with ClassCastException in run().
 */
public final class TaskRunnable2 implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunnable2(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each case casts target to the type that kind expects; the default case also catches any
        // kind above 28.
        byte b = this.kind;
        switch (b) {
            case 0:
                AnchoredPopup anchoredPopup = (AnchoredPopup) this.target;
                View anchorView = anchoredPopup.getAnchorView();
                // The popup is shown only while its anchor exists and is attached to a window.
                // Otherwise the call is a silent no-op.
                if (anchorView == null || anchorView.getWindowToken() == null) {
                    return;
                }
                anchoredPopup.show();
                return;
            case 1:
                Object obj;
                // Taking the pending value and resetting it to NOT_SET happen together under the
                // lock, so each posted value is delivered once. setValue then runs without holding
                // the lock.
                synchronized (((ObservableValue) this.target).lock) {
                    obj = ((ObservableValue) this.target).pendingValue;
                    ((ObservableValue) this.target).pendingValue = ObservableValue.NOT_SET;
                }
                ((ObservableValue) this.target).setValue(obj);
                return;
            case 2:
                // Kinds 2, 5, 7, 9, 11, 18 and 21 receive a check runnable as target and reach the
                // activity through that runnable's own target.
                AdGate.handle(((LogActivity) ((TaskRunnable2) this.target).target));
                return;
            case 3:
                // Kinds 3, 6, 8, 10, 12, 19 and 22 post the paired handler kind with this runnable
                // as its target, and only when either check is true. Otherwise only
                // AutodafeBridge.debug() runs.
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((LogActivity) this.target, new TaskRunnable2(this, (byte) 2));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 4:
                AdGate.handle(((ActivityHolder) this.target).activity);
                return;
            case 5:
                AdGate.handle(((NewFTP) ((TaskRunnable2) this.target).target));
                return;
            case 6:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((NewFTP) this.target, new TaskRunnable2(this, (byte) 5));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 7:
                AdGate.handle(((NewSSH) ((TaskRunnable2) this.target).target));
                return;
            case 8:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((NewSSH) this.target, new TaskRunnable2(this, (byte) 7));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 9:
                AdGate.handle(((NewTelnet) ((TaskRunnable2) this.target).target));
                return;
            case 10:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((NewTelnet) this.target, new TaskRunnable2(this, (byte) 9));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 11:
                AdGate.handle(((PermissionsActivity) ((TaskRunnable2) this.target).target));
                return;
            case 12:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((PermissionsActivity) this.target, new TaskRunnable2(this, (byte) 11));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 13:
                AdGate.handle(((ResumeRefreshTask) this.target).target);
                return;
            case 14:
                AdGate.handle(((ActivityListener) this.target).activity);
                return;
            case 15:
                AdGate.handle(((ActivityReference) this.target).activity);
                return;
            case 16:
                SshSettings sshSettings = (SshSettings) this.target;
                // putInt takes the value first and the key second; putString takes the key first.
                SitePrefs.putInt(sshSettings.timeout, "term_timeout");
                SitePrefs.putString("ssh_config1", sshSettings.config);
                return;
            case 17:
                SshSitesFragment sshSitesFragment = (SshSitesFragment) this.target;
                // Nothing happens unless the fragment is ready and the adapter holds at least one
                // item.
                if (sshSitesFragment.isReady()) {
                    SitesAdapter sitesAdapter = sshSitesFragment.adapter;
                    if (sitesAdapter == null || sitesAdapter.items.isEmpty()) {
                        return;
                    }
                    MenuItem menuItem = sshSitesFragment.searchItem;
                    // An expanded search view is collapsed before the list reloads.
                    if (menuItem != null && menuItem.isActionViewExpanded()) {
                        sshSitesFragment.searchItem.collapseActionView();
                    }
                    sshSitesFragment.adapter.refresh(true);
                    sshSitesFragment.updateMenuVisibility();
                    RefreshLayout refreshLayout = sshSitesFragment.backCallback;
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                        return;
                    }
                    return;
                }
                return;
            case 18:
                AdGate.handle(((SSHSession) ((TaskRunnable2) this.target).target));
                return;
            case 19:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((SSHSession) this.target, new TaskRunnable2(this, (byte) 18));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 20:
                ((SshSession) this.target).connected.set(false);
                if (((SshSession) this.target).channel != null) {
                    ((SshSession) this.target).channel.disconnect();
                }
                try {
                    ((SshSession) this.target).session.disconnect();
                    ((SshSession) this.target).stateListener.onStateChanged(2);
                } catch (Exception unused) {
                    ((SshSession) this.target).stateListener.onStateChanged(4);
                }
                ((SshSession) this.target).owner.onFinished();
                return;
            case 21:
                AdGate.handle(((SocialProofActivity) ((TaskRunnable2) this.target).target));
                return;
            case 22:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    MainThreadPoster.post((SocialProofActivity) this.target, new TaskRunnable2(this, (byte) 21));
                    return;
                } else {
                    AutodafeBridge.debug();
                    return;
                }
            case 23:
                HelpSheetFragment helpSheetFragment = ((HelpSheetCallback) this.target).sheet;
                Pattern pattern = UrlHelpSheetFragment.INPUT_PATTERN;
                helpSheetFragment.close(true);
                return;
            case 24:
                HelpSheetFragment helpSheetFragment2 = (UrlHelpSheetFragment) ((ValueHolder) ((ObjectPair) this.target).second).value;
                Pattern pattern2 = UrlHelpSheetFragment.INPUT_PATTERN;
                helpSheetFragment2.close(true);
                return;
            case 25:
                HelpSheetFragment helpSheetFragment3 = ((HelpSheetCallback) ((MultiRoleHelper) this.target).secondary).sheet;
                Pattern pattern3 = UrlHelpSheetFragment.INPUT_PATTERN;
                helpSheetFragment3.close(true);
                return;
            case 26:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                return;
            case 27:
                HistoryAutoCompleteAdapter historyAutoCompleteAdapter = (HistoryAutoCompleteAdapter) this.target;
                // The dropdown opens only when the view is attached, focused and has suggestions.
                if (historyAutoCompleteAdapter.autoCompleteView.isAttachedToWindow() && historyAutoCompleteAdapter.autoCompleteView.hasFocus() && !historyAutoCompleteAdapter.suggestions.isEmpty()) {
                    historyAutoCompleteAdapter.autoCompleteView.showDropDown();
                    return;
                }
                return;
            case 28:
                TaskScheduler scheduler = (TaskScheduler) this.target;
                ScheduledTask task;
                // The run is counted and the first task taken under the scheduler lock. A null
                // task means there is nothing to do.
                synchronized (scheduler) {
                    scheduler.runCount++;
                    task = scheduler.nextTask();
                }
                if (task != null) {
                    // The worker thread takes each task's name while that task runs. The original
                    // name is restored on every exit path.
                    Thread currentThread = Thread.currentThread();
                    String name = currentThread.getName();
                    while (true) {
                        ScheduledTask current = task;
                        try {
                            currentThread.setName(current.name);
                            Logger logger = ((TaskScheduler) this.target).logger;
                            TaskQueue queue = current.queue;
                            queue.getClass();
                            // Timing is measured only when FINE is loggable; otherwise j is -1 and
                            // is never read.
                            boolean isLoggable = logger.isLoggable(Level.FINE);
                            long j;
                            if (isLoggable) {
                                j = System.nanoTime();
                                TaskLogger.log(logger, current, queue, "starting");
                            } else {
                                j = -1;
                            }
                            long a;
                            try {
                                a = current.runOnce();
                            } catch (Throwable th2) {
                                if (isLoggable) {
                                    TaskLogger.log(logger, current, queue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - j));
                                }
                                throw th2;
                            }
                            if (isLoggable) {
                                TaskLogger.log(logger, current, queue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - j));
                            }
                            TaskScheduler scheduler2 = (TaskScheduler) this.target;
                            synchronized (scheduler2) {
                                // Finishing the task and picking the next one share one
                                // synchronized block. The loop ends when nextTask returns null.
                                scheduler2.finishTask(current, a, true);
                                task = scheduler2.nextTask();
                            }
                            if (task == null) {
                                currentThread.setName(name);
                                return;
                            }
                        } catch (Throwable th3) {
                            try {
                                TaskScheduler scheduler3 = (TaskScheduler) this.target;
                                synchronized (scheduler3) {
                                    scheduler3.finishTask(current, -1L, false);
                                }
                                // InterruptedException is not rethrown: the interrupt flag is
                                // restored and the worker returns. Any other throwable propagates
                                // after the name is restored.
                                if (!(th3 instanceof InterruptedException)) {
                                    throw th3;
                                }
                                Thread.currentThread().interrupt();
                            } catch (Throwable th4) {
                                currentThread.setName(name);
                                throw th4;
                            }
                            currentThread.setName(name);
                            return;
                        }
                    }
                }
                return;
            default:
                // Any kind not listed above lands here and needs a SessionOptions target.
                SessionOptions sessionOptions = (SessionOptions) this.target;
                SitePrefs.putInt(sessionOptions.timeout, "term_timeout");
                SitePrefs.putBoolean("telnet_accept_local", sessionOptions.acceptLocal);
                SitePrefs.putBoolean("telnet_accept_remote", sessionOptions.acceptRemote);
                SitePrefs.putBoolean("telnet_init_local", sessionOptions.initLocal);
                SitePrefs.putBoolean("telnet_init_remote", sessionOptions.initRemote);
                SitePrefs.putInt(sessionOptions.fontSize, "telnet_font_size");
                SitePrefs.putInt(sessionOptions.colorScheme, "telnet_color_scheme");
                SitePrefs.putString("telnet_terminal", sessionOptions.terminal);
                return;
        }
    }
}
