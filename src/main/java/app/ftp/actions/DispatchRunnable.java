/*
 * Runs one of several unrelated jobs, chosen by the kind code given at construction, with target
 * cast to the type that job expects. The default branch refreshes a table change tracker: it reads
 * invalidated table ids from room_table_modification_log while holding the database close lock.
 * Kinds 0 to 17 either check the app signature and chain a follow-up DispatchRunnable, or pass an
 * activity to AppUtils.guard. Later kinds settle a bottom sheet, warm the default user agent, open
 * a URI, persist browser settings, publish the music volume, destroy a WebView, reset a drag state
 * or queue a deferred task.
 */
package app.ftp.actions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

import audio.VolumeNotifier;
import audio.VolumeTracker;
import browser.WebViewHolder;
import collections.MapIterator;
import collections.ObserverMap;
import db.BaseDatabase;
import db.ObserverEntry;
import db.TableChangeTracker;
import drag.DragHelper;
import handle.TaskHandle;
import holders.PrefsHolder;
import host.TaskHost;
import query.SimpleQuery;
import queue.TaskQueue;
import screens.UriHandler;
import sheet.SettlingTracker;
import sqlwrap.SqlDatabaseWrapper;
import unnamed.Prefs;
import tasks.DeferredTask;
import tasks.QueuedTask;
import app.webview.AppUtils;
import app.webview.BrowserSettings;

import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.PermissionsActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.TelnetSession;

public final class DispatchRunnable implements Runnable {
    /**
     * The runtime type of target must match what the branch for kind casts it to, or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Selects the switch branch; any value not listed, including a negative one, runs the default
     * table-invalidation branch.
     */
    public final int kind;

    public DispatchRunnable(Object target, int kind) { this.kind = kind; this.target = target; }

    /**
     * Builds a kind-23 job that destroys the holder's WebView; the WebView is read from the holder
     * here, so a later change to holder.webView does not affect this job.
     */
    public DispatchRunnable(WebViewHolder holder) { this.kind = 23; this.target = holder.webView; }

    @Override public final void run() {
        switch (kind) {
            // The read side of the database close lock is held while querying, so the database
            // cannot be closed mid-refresh; finally releases it even on the early returns.
            default: Lock rlock = ((TableChangeTracker)target).database.closeLock.readLock();
            Set<Integer> tableIds = null;
            // IllegalStateException and SQLiteException thrown anywhere in this block are
            // swallowed, leaving tableIds null if the failure came before it was assigned, so no
            // observers are walked.
            try {
                rlock.lock();
                TableChangeTracker invalidationTracker = (TableChangeTracker)target;
                // Only an initialized tracker proceeds; otherwise tableIds stays null and nothing
                // else happens.
                boolean asyncTask = invalidationTracker.ensureInitialization();
                if (asyncTask) {
                    AtomicBoolean hasPendingRefresh = invalidationTracker.pendingRefresh;
                    // compareAndSet(true, false) checks and clears the pending flag in one atomic
                    // step, so when two runs race only one does the refresh; with no pending
                    // refresh it returns at once.
                    if (!hasPendingRefresh.compareAndSet(true, false)) return;
                    boolean explicitTransaction = ((SQLiteDatabase) invalidationTracker.database.openHelper.getWritableDatabase().delegate).inTransaction();
                    // Returns while the writable database is inside a transaction; the pending
                    // flag has already been cleared at this point.
                    if (explicitTransaction) return;
                    BaseDatabase asyncQueryRunner = invalidationTracker.database;
                    // With write-ahead logging, the log read and the cleanup update run inside one
                    // transaction, so the select and the reset of invalidated rows commit
                    // together.
                    if (asyncQueryRunner.writeAheadLogging) {
                        SqlDatabaseWrapper db = asyncQueryRunner.openHelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                            tableIds = ((DispatchRunnable) this).collectInvalidatedTableIds();
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        tableIds = ((DispatchRunnable) this).collectInvalidatedTableIds();
                    }
                }
            } catch (IllegalStateException | SQLiteException sqliteException) {
            } finally {
                rlock.unlock();
            }
            // Observers are walked only when at least one table id was found, and the observer map
            // is locked while it is iterated.
            if (tableIds != null && !tableIds.isEmpty()) {
                ObserverMap observerMap = ((TableChangeTracker)target).observerMap;
                synchronized (observerMap) {
                    MapIterator entryIt = (MapIterator) ((TableChangeTracker)target).observerMap.iterator();
                    if (entryIt.hasNext()) {
                        ((ObserverEntry) ((Map.Entry) entryIt.next()).getValue()).getClass();
                        throw null;
                    }
                    return;
                }
            }
            return;
            // Follow-up for kind 1: target is the kind-1 DispatchRunnable, and its own target is
            // the LogActivity passed to AppUtils.guard.
            case 0:
                AppUtils.guard((LogActivity) ((DispatchRunnable)target).target); return;
            case 1:
                // AutodafeBridge.debug is called only when hasValidSignature and isHookedByXposed
                // both return false; otherwise a_2.f receives the activity and a kind-0
                // DispatchRunnable that wraps this one.
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((LogActivity)target, new DispatchRunnable(this, 0));
                }
                return;
            case 2:
                // Kind 2 guards the activity held by an ActivityCheck target directly, with no
                // signature step.
                AppUtils.guard(((ActivityCheck)target).activity); return;
            case 3:
                AppUtils.guard((NewFTP) ((DispatchRunnable)target).target); return;
            case 4:
                // Same pattern as kind 1, for NewFTP, with kind 3 as the follow-up; kinds 6, 8,
                // 10, 12, 15 and 17 repeat it with follow-ups 5, 7, 9, 11, 14 and 16.
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((NewFTP)target, new DispatchRunnable(this, 3));
                }
                return;
            case 5:
                AppUtils.guard((NewSSH) ((DispatchRunnable)target).target); return;
            case 6:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((NewSSH)target, new DispatchRunnable(this, 5));
                }
                return;
            case 7:
                AppUtils.guard((NewTelnet) ((DispatchRunnable)target).target); return;
            case 8:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((NewTelnet)target, new DispatchRunnable(this, 7));
                }
                return;
            case 9:
                AppUtils.guard((PermissionsActivity) ((DispatchRunnable)target).target); return;
            case 10:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((PermissionsActivity)target, new DispatchRunnable(this, 9));
                }
                return;
            case 11:
                AppUtils.guard((PremiumActivity) ((DispatchRunnable)target).target); return;
            case 12:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((PremiumActivity)target, new DispatchRunnable(this, 11));
                }
                return;
            case 13:
                // Kind 13 reads this.target as a ScreenCheck instead of unwrapping a nested
                // DispatchRunnable.
                AppUtils.guard(((ScreenCheck) this.target).activity); return;
            case 14:
                AppUtils.guard((SSHSession) ((DispatchRunnable)target).target); return;
            case 15:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((SSHSession)target, new DispatchRunnable(this, 14));
                }
                return;
            case 16:
                AppUtils.guard((TelnetSession) ((DispatchRunnable)target).target); return;
            case 17:
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f((TelnetSession)target, new DispatchRunnable(this, 16));
                }
                return;
            case 18:
                {
                    SettlingTracker behavior = (SettlingTracker)target;
                    behavior.posted = false;
                    BottomSheetBehavior sheetBehavior = (BottomSheetBehavior)behavior.behavior;
                    DragHelper vh = sheetBehavior.O;
                    if (vh != null && vh.continueSettling()) {
                        behavior.continueSettlingToState(behavior.targetState);
                    } else if (sheetBehavior.N == 2) {
                        sheetBehavior.I(behavior.targetState);
                    }
                    // break instead of return, but the switch is the last statement, so the effect
                    // is the same.
                    break;
                }
            case 19:
                try {
                    // Only the side effect of querying the default user agent is wanted; the
                    // result is discarded and any Throwable is ignored.
                    WebSettings.getDefaultUserAgent((Context)target);
                } catch (Throwable ignored) {}
                return;
            case 20:
                {
                    PrefsHolder ph = (PrefsHolder)target;
                    ((UriHandler)ph.handler).setBusy(true);
                    UriHandler.openUri((UriHandler)ph.handler, (Uri)ph.uri);
                    return;
                }
            case 21:
                {
                    BrowserSettings s = (BrowserSettings)target;
                    // Each BrowserSettings field is written under its own preference key; renaming
                    // a key would store that setting under a new entry. webs_pbe_v2 is the key
                    // used for popup blocking.
                    Prefs.putString("webs_agent", s.userAgent);
                    Prefs.putString("webs_encoding", s.encoding);
                    Prefs.putBoolean("webs_afa", s.allowFileAccess);
                    Prefs.putBoolean("webs_ala", s.allowLocationAccess);
                    Prefs.putBoolean("webs_bni", s.blockNetworkImages);
                    Prefs.putBoolean("webs_bzc", s.blockZoomControls);
                    Prefs.putBoolean("webs_dbe", s.enableDatabase);
                    Prefs.putBoolean("webs_dzc", s.disableZoomControls);
                    Prefs.putBoolean("webs_dse", s.enableDomStorage);
                    Prefs.putBoolean("webs_jse", s.enableJavaScript);
                    Prefs.putBoolean("webs_eom", s.enableOverviewMode);
                    Prefs.putBoolean("webs_lia", s.loadImagesAutomatically);
                    Prefs.putBoolean("webs_eac", s.enableAppCache);
                    Prefs.putBoolean("webs_gle", s.enableGeolocation);
                    Prefs.putBoolean("webs_pbe_v2", s.enablePopupBlocking);
                    Prefs.putBoolean("webs_mxc", s.allowMixedContent);
                    Prefs.putBoolean("webs_sfd", s.saveFormData);
                    Prefs.putBoolean("webs_wwp", s.useWideViewport);
                    Prefs.putBoolean("webs_jseo", s.javaScriptOpensWindows);
                    // Prefs.put takes the value first and the key second, the reverse of putString
                    // and putBoolean.
                    Prefs.put(s.searchEngine, "webs_search_engine");
                    return;
                }
            case 22:
                {
                    VolumeTracker tracker = (VolumeTracker)target;
                    AudioManager am = tracker.audioManager;
                    int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float level = 0.0f;
                    // level is the music stream volume as a fraction of its maximum, capped at 1;
                    // for example, 7 of 15 gives about 0.467, while a zero maximum or a zero
                    // volume leaves 0.
                    if (max > 0 && current > 0) {
                        float ratio = (float)current / max;
                        level = ratio > 1.0f ? 1.0f : ratio;
                    }
                    tracker.pending.set(false);
                    // getAndSet stores the new level and returns the previous one; a
                    // VolumeNotifier is posted to tracker.handler only when the value changed, so
                    // repeated identical readings post nothing.
                    float prev = (Float)tracker.lastVolume.getAndSet(level);
                    if (prev != level) tracker.handler.post((Runnable)new VolumeNotifier(this, level));
                    return;
                }
            case 23:
                ((WebView)target).destroy(); return;
            case 24:
                ((DragHelper)target).setDragState(0); return;
            case 25:
                {
                    // Wraps the host in a DeferredTask bound to the host's queue and appends it to
                    // pending. runNext is called only when the queue has no active task; otherwise
                    // the new task simply waits in pending.
                    TaskHost task = ((TaskHandle)target).host;
                    TaskQueue pd = (TaskQueue)task.queue;
                    QueuedTask progressTask = new DeferredTask(task);
                    progressTask.queue = pd;
                    ((ArrayDeque)pd.pending).add(progressTask);
                    if ((QueuedTask)pd.active == null) pd.runNext();
                    return;
                }
        }
    }

    /**
     * Reads every row flagged invalidated = 1 from room_table_modification_log, taking column 0 of
     * each row as the table id, and closes the cursor in finally. cleanupStatement runs only when
     * at least one id was found; an empty set is returned without any update. The default branch
     * calls this, inside a transaction when write-ahead logging is on.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet<Integer> invalidatedIds = new HashSet<>();
        Cursor cursor = (Cursor)(((TableChangeTracker)target).database.query(new SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0)));
        try {
            while (cursor.moveToNext()) {
                invalidatedIds.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        if (!invalidatedIds.isEmpty()) {
            ((TableChangeTracker)target).cleanupStatement.executeUpdateDelete();
        }
        return invalidatedIds;
    }
}
