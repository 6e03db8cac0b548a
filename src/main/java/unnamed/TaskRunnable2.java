/*
 * Runs one small job chosen by the kind byte fixed at construction, with target cast to the type
 * that kind expects. The jobs cover showing an anchored list popup, applying a pending observable
 * value, and handing an activity to AdGate. Others save SSH or telnet terminal settings to
 * SitePrefs, close a help sheet, re-lay out a staggered grid, show autocomplete suggestions, or
 * drain a task scheduler. A kind paired with the wrong target type fails with ClassCastException,
 * and any kind not listed falls to the telnet-settings branch.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;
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

public final class TaskRunnable2 implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunnable2(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        switch (b) {
            case 0:
                // The popup is shown only once its anchor is attached to a window; otherwise this
                // run does nothing.
                ListPopupWindow anchoredPopup = (ListPopupWindow) this.target;
                View anchorView = anchoredPopup.getAnchorView();
                if (anchorView == null || anchorView.getWindowToken() == null) {
                    return;
                }
                anchoredPopup.show();
                return;
            case 1:
                Object obj;
                // The pending value is taken and reset to NOT_SET under the lock, but setValue
                // runs outside it, so the value applied is the latest one posted before this run.
                synchronized (((ObservableValue) this.target).lock) {
                    obj = ((ObservableValue) this.target).pendingValue;
                    ((ObservableValue) this.target).pendingValue = ObservableValue.NOT_SET;
                }
                ((ObservableValue) this.target).setValue(obj);
                return;
            case 4:
                // Kinds 4, 14 and 15 each pass an activity field from a different holder type to
                // AdGate.handle.
                AdGate.handle(((ActivityHolder) this.target).activity);
                return;
            case 14:
                AdGate.handle(((ActivityListener) this.target).activity);
                return;
            case 15:
                AdGate.handle(((ActivityReference) this.target).activity);
                return;
            case 16:
                SshSettings sshSettings = (SshSettings) this.target;
                // The timeout goes under the shared term_timeout key, which the telnet branch also
                // writes.
                SitePrefs.putInt(sshSettings.timeout, "term_timeout");
                SitePrefs.putString("ssh_config1", sshSettings.config);
                return;
            case 23:
                // Kinds 23 to 25 all call close(true) and differ only in how the sheet is reached
                // from target.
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
                // checkForGaps() is internal to the layout manager; invalidating the span
                // assignments is the public way to have it lay the spans out again without gaps.
                ((StaggeredGridLayoutManager) this.target).invalidateSpanAssignments();
                return;
            case 27:
                HistoryAutoCompleteAdapter historyAutoCompleteAdapter = (HistoryAutoCompleteAdapter) this.target;
                // The dropdown is shown only if the view is attached, focused and has suggestions;
                // if any check fails it stays hidden.
                if (historyAutoCompleteAdapter.autoCompleteView.isAttachedToWindow() && historyAutoCompleteAdapter.autoCompleteView.hasFocus() && !historyAutoCompleteAdapter.suggestions.isEmpty()) {
                    historyAutoCompleteAdapter.autoCompleteView.showDropDown();
                    return;
                }
                return;
            case 28:
                TaskScheduler scheduler = (TaskScheduler) this.target;
                ScheduledTask task;
                // runCount is incremented and the first task is taken under the scheduler's
                // monitor; the task itself then runs outside the monitor.
                synchronized (scheduler) {
                    scheduler.runCount++;
                    task = scheduler.nextTask();
                }
                if (task != null) {
                    Thread currentThread = Thread.currentThread();
                    // The thread's own name is saved so it can be restored on every exit path,
                    // since the thread is renamed for each task.
                    String name = currentThread.getName();
                    while (true) {
                        ScheduledTask current = task;
                        try {
                            currentThread.setName(current.name);
                            Logger logger = ((TaskScheduler) this.target).logger;
                            TaskQueue queue = current.queue;
                            queue.getClass();
                            // The log level is checked once per task; j = -1 marks that no start
                            // time was taken.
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
                                // runOnce's result is passed to finishTask with success true. A
                                // throw is logged with the elapsed time and then rethrown to the
                                // outer handler.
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
                                // Finishing the task and taking the next one happen in one
                                // synchronized block, so no other thread sees the gap between
                                // them.
                                scheduler2.finishTask(current, a, true);
                                task = scheduler2.nextTask();
                            }
                            if (task == null) {
                                currentThread.setName(name);
                                return;
                            }
                        } catch (Throwable th3) {
                            // On any failure the task is finished with -1 and success false. An
                            // InterruptedException ends the loop after the thread's interrupt flag
                            // is set again. Anything else is rethrown, with the thread name
                            // restored first.
                            try {
                                TaskScheduler scheduler3 = (TaskScheduler) this.target;
                                synchronized (scheduler3) {
                                    scheduler3.finishTask(current, -1L, false);
                                }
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
                SessionOptions sessionOptions = (SessionOptions) this.target;
                // Telnet options are written one key at a time, and the terminal timeout shares
                // term_timeout with the SSH branch.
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
