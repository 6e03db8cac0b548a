/*
 * Packs many unrelated deferred actions into one Runnable: the byte tag fixed at construction
 * picks a branch of run(), and that branch casts the shared target to the one type it expects.
 * Most branches do one thing and return, such as forwarding an ad callback, saving settings to
 * Prefs, finishing a view transition or fading out an animator. Tag 6 and the default branch
 * repost this same instance with postOnAnimation, so each runs once per animation frame until its
 * stop condition holds. Tag 28 runs a database invalidation refresh under the database's read
 * lock, and collectInvalidatedTableIds supplies the changed table ids for it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.belromex.autodafe.AutodafeApp;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BoardActivity;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Each instance is immutable, so posting the same object again repeats the same branch on the same
 * target.
 */
public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch of run(); values with no case of their own (7, 8, 20, 26, 27 and any
     * other) fall to the default branch, which needs a RecyclerHolder target.
     */
    public final byte tag;
    /**
     * Its runtime type must match the branch chosen by tag, or the cast in run() throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * The argument order is target first, then tag; nothing checks the pair here, so a mismatch
     * only shows up when run() is called.
     */
    public TaggedRunnable(Object target, byte tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Needs an InvalidationHelper target and is called by the tag 28 branch while the database
     * read lock is held and, when the database's f flag is set, inside a transaction.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet set = new HashSet<>();
        // Reads every row of the modification log still flagged invalidated = 1; the first column
        // is read as an int table id.
        Cursor query = ((InvalidationHelper) target).database
                .i(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", (byte) 6));
        try {
            while (query.moveToNext()) {
                // The HashSet drops duplicate ids, so a table listed twice is reported once.
                set.add(query.getInt(0));
            }
        } finally {
            query.close();
        }
        // The tracker is told only when at least one table was found, so a quiet database gives an
        // empty set and no callback.
        if (!set.isEmpty()) {
            ((InvalidationHelper) target).tracker.onTablesInvalidated();
        }
        return set;
    }


    @Override
    public final void run() {
        // Each case must return; case 9 returns on every path, so no case falls through into the
        // next.
        switch (tag) {
            // Clears both scroll-controller flags together, so the controller is neither active
            // nor dirty afterwards.
            case 0:
                ((ScrollController) ((ControllerHolder) target).controller).state.active = false;
                ((ScrollController) ((ControllerHolder) target).controller).state.dirty = false;
                return;
            // Tags 1 to 4 share a pattern: they reach the same kind of AdState through different
            // listener types and forward the event only while AdGate.isEnabled accepts its host,
            // so a disabled host drops the callback.
            case 1: {
                AdState adState = ((AdLoadListener) target).state;
                if (AdGate.isEnabled(adState.host)) {
                    adState.onLoaded();
                }
                return;
            }
            case 2: {
                AdState adState = (AdState) ((ByteTaggedDispatcher) target).value;
                if (AdGate.isEnabled(adState.host)) {
                    adState.onOpened();
                }
                return;
            }
            case 3: {
                AdState adState = ((AdShowListener) target).state;
                if (AdGate.isEnabled(adState.host)) {
                    adState.onShown();
                }
                return;
            }
            case 4: {
                AdState adState = (AdState) ((StreamReader) target).source;
                if (AdGate.isEnabled(adState.host)) {
                    adState.onDismissed();
                }
                return;
            }
            // Unlike tags 1 to 4, expiry is forwarded with no AdGate check.
            case 5:
                ((AdState) target).onExpired();
                return;
            // Runs one frame of a fling-style auto-scroll and reposts itself while it should
            // continue, so the scroll goes on frame after frame.
            case 6: {
                FlingScroller fling = (FlingScroller) target;
                ScrollableView scrollableView = fling.view;
                ScrollState scrollState = fling.scrollState;
                // Clearing running, here or below, stops the loop because the frame returns
                // without reposting.
                if (!fling.running) {
                    return;
                }
                // On the first frame the timing is reset: endTime of -1 means no end is set yet,
                // and progress starts at 0.5.
                if (fling.needsStart) {
                    fling.needsStart = false;
                    long startTime = scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                    scrollState.endTime = -1L;
                    scrollState.lastTime = startTime;
                    scrollState.progress = 0.5f;
                }
                // Stops once a positive endTime has passed by more than duration, or when
                // canContinue refuses; while endTime stays -1 only canContinue can stop the fling.
                if ((scrollState.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.endTime + scrollState.duration) || !fling.canContinue()) {
                    fling.running = false;
                    return;
                }
                // Sends one synthetic MotionEvent with action 3, the platform cancel action, to
                // the view, then clears the flag so it is sent at most once per request.
                if (fling.needsCancel) {
                    fling.needsCancel = false;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    scrollableView.onTouchEvent(obtain);
                    obtain.recycle();
                }
                // lastTime is 0 only if the start block never ran; then no delta can be worked out
                // and a warning is logged instead of scrolling.
                if (scrollState.lastTime != 0L) {
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float interpolate = scrollState.interpolate(currentAnimationTimeMillis);
                    long elapsed = currentAnimationTimeMillis - scrollState.lastTime;
                    scrollState.lastTime = currentAnimationTimeMillis;
                    // The factor 4i - 4i² is 0 at i = 0 and i = 1 and peaks at 1 when i = 0.5; for
                    // example 16 ms elapsed, i = 0.5 and scale 2 give a delta of 16 × 1 × 2 = 32
                    // pixels.
                    int delta = (int) (elapsed * (interpolate * 4.0f + -4.0f * interpolate * interpolate) * scrollState.scale);
                    fling.recycler.scrollListBy(delta);
                    // Reposting this same instance schedules the next frame; the loop ends only
                    // through the return paths above.
                    scrollableView.postOnAnimation(this);
                    return;
                }
                Logger3.warn("Cannot compute scroll delta before calling start()");
                return;
            }
            // Settles a bottom sheet: pending is cleared first, then applyState is used while the
            // drag helper's g() reports true, or L is called when P equals 2.
            case 9: {
                SheetCallback sheetCallback = (SheetCallback) target;
                sheetCallback.pending = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) sheetCallback.sheet;
                t23 dragHelper = behavior.Q;
                // With a null drag helper and P not 2, nothing more happens.
                if (dragHelper != null && dragHelper.g()) {
                    sheetCallback.applyState(sheetCallback.targetState);
                    return;
                } else if (behavior.P == 2) {
                    behavior.L(sheetCallback.targetState);
                    return;
                } else {
                    return;
                }
            }
            // Saves every browser setting under its "webs_" key; each value is written as is, with
            // no checking.
            case 10: {
                BrowserSettings browserSettings = (BrowserSettings) target;
                Prefs.putString("webs_agent", browserSettings.agent);
                Prefs.putString("webs_encoding", browserSettings.encoding);
                Prefs.putBoolean("webs_afa", browserSettings.afa);
                Prefs.putBoolean("webs_ala", browserSettings.ala);
                Prefs.putBoolean("webs_bni", browserSettings.bni);
                Prefs.putBoolean("webs_bzc", browserSettings.bzc);
                Prefs.putBoolean("webs_dbe", browserSettings.dbe);
                Prefs.putBoolean("webs_dzc", browserSettings.dzc);
                Prefs.putBoolean("webs_dse", browserSettings.dse);
                Prefs.putBoolean("webs_jse", browserSettings.jse);
                Prefs.putBoolean("webs_eom", browserSettings.eom);
                Prefs.putBoolean("webs_lia", browserSettings.lia);
                Prefs.putBoolean("webs_eac", browserSettings.eac);
                Prefs.putBoolean("webs_gle", browserSettings.gle);
                Prefs.putBoolean("webs_pbe_v2", browserSettings.pbeV2);
                Prefs.putBoolean("webs_mxc", browserSettings.mxc);
                Prefs.putBoolean("webs_sfd", browserSettings.sfd);
                Prefs.putBoolean("webs_wwp", browserSettings.wwp);
                Prefs.putBoolean("webs_jseo", browserSettings.jseo);
                // Prefs.putInt takes the value first and the key second, the reverse of putString
                // and putBoolean.
                Prefs.putInt(browserSettings.searchEngine, "webs_search_engine");
                return;
            }
            // Tags 11, 21 and 25 all call AdGate.show, each with a field of a different holder
            // type.
            case 11:
                AdGate.show(((PendingAdShow) target).activity);
                return;
            // Starts a consent/config refresh at most once per successful tryBegin, skipping any
            // network work while the cached entry has not expired.
            case 12: {
                ConsentChecker consentChecker = (ConsentChecker) target;
                boolean tryBegin;
                // tryBegin and setting ready happen under the same monitor; the inner synchronized
                // block on the same object re-enters a lock this thread already holds.
                synchronized (consentChecker) {
                    tryBegin = consentChecker.tryBegin();
                    if (tryBegin) {
                        synchronized (consentChecker) {
                            consentChecker.ready = true;
                        }
                    }
                }
                // Only the caller whose tryBegin succeeded goes on; the others return without
                // work.
                if (tryBegin) {
                    CacheEntry load = consentChecker.store.load();
                    // A cached entry whose expiry is still in the future is used as is, and
                    // finish() is called at once.
                    if (new Date(System.currentTimeMillis()).before(load.expiry)) {
                        consentChecker.finish();
                        return;
                    }
                    // Both tasks are started before waiting, so they run side by side;
                    // whenAllComplete waits for success or failure of each.
                    ConfigTaskSource taskSource = (ConfigTaskSource) consentChecker.taskSource;
                    Task primary = taskSource.primary();
                    Task secondary = taskSource.secondary();
                    // ContinueWithTaskHandler receives both tasks and runs on the checker's
                    // executor once both have completed.
                    Task continueWithTask = Tasks.whenAllComplete(primary, secondary)
                            .continueWithTask(consentChecker.executor, new ContinueWithTaskHandler(consentChecker, primary, secondary, (byte) 0));
                    // ContinueHandler then runs after that combined task completes, whether it
                    // succeeded or failed.
                    Tasks.whenAllComplete(continueWithTask)
                            .continueWith(consentChecker.executor, new ContinueHandler(consentChecker, continueWithTask, (byte) 5));
                    return;
                }
                return;
            }
            // Wraps a delegate worker: it builds the worker named in the input data and starts it
            // only when the work spec's constraints are met, otherwise it hands a FailureResult or
            // RetryResult to k.j.
            case 13: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
                String className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // An empty or missing class-name argument fails the work at once.
                if (TextUtils.isEmpty(className)) {
                    DebugTrace trace = DebugTrace.get();
                    trace.info();
                    constraintTrackingWorker.k.j(new FailureResult());
                } else if ((constraintTrackingWorker.l = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.h)) == null) {
                    DebugTrace trace2 = DebugTrace.get();
                    trace2.error();
                    constraintTrackingWorker.k.j(new FailureResult());
                } else {
                    // Looks up this worker's WorkSpec by its id; no stored spec means failure.
                    WorkSpec workSpec = WorkManagerImpl.b(constraintTrackingWorker.getApplicationContext()).c.n().h(constraintTrackingWorker.getId().toString());
                    if (workSpec == null) {
                        constraintTrackingWorker.k.j(new FailureResult());
                    } else {
                        // The tracker is given only this one spec, so the check below covers just
                        // this work item.
                        WorkConstraintsTracker workConstraintsTracker = new WorkConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                        workConstraintsTracker.b((Collection) Collections.singletonList(workSpec));
                        // When a returns true the delegate's startWork is called; otherwise the
                        // work is handed a RetryResult.
                        if (workConstraintsTracker.a(constraintTrackingWorker.getId().toString())) {
                            DebugTrace trace3 = DebugTrace.get();
                            trace3.error();
                            try {
                                // Completion is watched by a listener on the background executor,
                                // so this branch returns without waiting for the delegate.
                                WorkFuture startWork = constraintTrackingWorker.l.startWork();
                                startWork.addListener(new TaskRunnable3((byte) 8, constraintTrackingWorker, startWork, false), constraintTrackingWorker.getBackgroundExecutor());
                            } catch (Throwable th) {
                                Throwable[] errors = {th};
                                DebugTrace trace4 = DebugTrace.get();
                                trace4.error(errors);
                                // If startWork throws, the choice between retry and failure
                                // depends on flag j, read while holding lock i.
                                synchronized (constraintTrackingWorker.i) {
                                    if (constraintTrackingWorker.j) {
                                        DebugTrace.get().error();
                                        constraintTrackingWorker.k.j(new RetryResult());
                                    } else {
                                        constraintTrackingWorker.k.j(new FailureResult());
                                    }
                                }
                            }
                        } else {
                            // Constraints not met: the work is handed a RetryResult so it can run
                            // later.
                            DebugTrace trace5 = DebugTrace.get();
                            trace5.error();
                            constraintTrackingWorker.k.j(new RetryResult());
                        }
                    }
                }
                return;
            }
            // Ends the parent's view transition before telling the callback, so the callback sees
            // the view already released by the parent.
            case 14: {
                ViewRemover viewRemover = (ViewRemover) target;
                viewRemover.parent.endViewTransition(viewRemover.view);
                viewRemover.callback.onRemoved();
                return;
            }
            // Forwards the dismiss to the listener with the stored dialog.
            case 15: {
                DismissHandler dismissHandler = (DismissHandler) target;
                dismissHandler.listener.onDismiss(dismissHandler.dialog);
                return;
            }
            // Peeks a drawer in by edgeSize pixels from the edge given by tag byte edge (3 or 5),
            // and only when the drawer is further out of view than that position.
            case 16: {
                DrawerSettleTask drawerSettleTask = (DrawerSettleTask) target;
                DrawerLayout drawerLayout = drawerSettleTask.drawer;
                int edgeSize = drawerSettleTask.dragHelper.o;
                byte edge = drawerSettleTask.edge;
                // Any edge other than 3 takes the right-edge path with d(5).
                boolean leftEdge = edge == 3;
                View drawerView;
                int finalLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.d(3);
                    // Left edge: the final left is the negative drawer width plus edgeSize; for a
                    // 300 px drawer and edgeSize 20 this is -280, leaving 20 px showing.
                    finalLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.d(5);
                    // Right edge: the final left is the layout width minus edgeSize; for a 1080 px
                    // layout and edgeSize 20 this is 1060.
                    finalLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Moves only when the drawer is hidden further than the target (left < -280 or
                // left > 1060 in the examples) and g returns 0; otherwise the branch does nothing.
                if (drawerView != null && (leftEdge && drawerView.getLeft() < finalLeft || !leftEdge && drawerView.getLeft() > finalLeft)
                        && drawerLayout.g(drawerView) == 0) {
                    rh0 layoutParams = (rh0) drawerView.getLayoutParams();
                    drawerSettleTask.dragHelper.r(drawerView, finalLeft, drawerView.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    // The drawer on the opposite edge is passed to b.
                    View otherDrawer = drawerLayout.d(edge != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer);
                    }
                    // Flag s ensures the children get the synthetic action 3 (cancel) event only
                    // once; after it is set, later peeks skip the dispatch.
                    if (!drawerLayout.s) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.s = true;
                    }
                }
                return;
            }
            // Dropping the cached value before drawableStateChanged makes the view work it out
            // again for the new state.
            case 17: {
                ScrollableView scrollableView2 = (ScrollableView) target;
                scrollableView2.cached = null;
                scrollableView2.drawableStateChanged();
                return;
            }
            // Saves the FTP settings under their "ftp_" keys; the two enum fields are stored by
            // ordinal, so reordering those enums would change how saved values map back.
            case 18: {
                AppState appState = (AppState) target;
                // As with the browser settings, putInt takes the value before the key.
                Prefs.putInt(appState.keepTimeout, "ftp_keep_timeout");
                Prefs.putInt(appState.replyKeepTimeout, "ftp_reply_keep_timeout");
                Prefs.putInt(appState.timeWait, "ftp_timewait");
                Prefs.putInt(appState.parallel, "ftp_parallel");
                Prefs.putBoolean("ftp_noop", appState.noop);
                Prefs.putBoolean("ftp_hidden", appState.hidden);
                Prefs.putBoolean("ftp_auto_enc", appState.autoEnc);
                Prefs.putBoolean("ftp_epsv", appState.epsv);
                Prefs.putBoolean("ftp_mlsd", appState.mlsd);
                Prefs.putBoolean("ftp_sr", appState.sr);
                Prefs.putString("ftp_srv", appState.srv);
                Prefs.putInt(appState.ft.ordinal(), "ftp_ft");
                Prefs.putInt(appState.st.ordinal(), "ftp_st");
                return;
            }
            // The target is used directly as the File, with a fixed second argument of 0.
            case 19:
                AdGate.prepare((File) target, 0);
                return;
            case 21:
                AdGate.show(((DelayedAdShow) target).activity);
                return;
            // Builds a transfer notification for the task id and at once turns it into a
            // finished-transfer notification with open/share actions, posting it only when the
            // notification permission check returns 0.
            case 22: {
                AutodafeApp app = AutodafeBridge.instance();
                Intent putExtra = new Intent(app, FTPSession.class).putExtra("extra_title", ((TransferTask) target).title);
                System.currentTimeMillis();
                // The sparse array is local, so the builder put into it lives only for this one
                // run.
                SparseArray<NotificationCompatBuilder> sparseArray = new SparseArray<>();
                Context applicationContext = app.getApplicationContext();
                NotificationSender notificationSender = new NotificationSender(applicationContext);
                TransferNotifications.createNotificationChannels(app);
                int id = ((TransferTask) target).id;
                String stringExtra = putExtra.getStringExtra("extra_title");
                int color = app.getColor(R.color.color_red_dark);
                // The first builder uses channel "ftp_transfers"; its content intent opens the FTP
                // session screen with the task title as extra.
                NotificationCompatBuilder progressBuilder = new NotificationCompatBuilder(app, "ftp_transfers");
                progressBuilder.notification.icon = R.drawable.ic_stat_transfer;
                progressBuilder.color = color;
                progressBuilder.notification.when = System.currentTimeMillis();
                progressBuilder.setFlag(16, false);
                progressBuilder.setFlag(2, true);
                progressBuilder.publicVersion = TransferNotifications.createTransferNotification(app);
                progressBuilder.contentIntent = PendingIntent.getActivity(app, id, putExtra, 201326592);
                progressBuilder.setContentTitle(stringExtra);
                progressBuilder.category = "status";
                sparseArray.put(id, progressBuilder);
                // id3 comes from the same task id just stored, so the lookup below finds the
                // builder added above.
                TransferTask tT = (TransferTask) target;
                int id3 = tT.id;
                String str2 = tT.text;
                String str3 = ((TransferTask) target).path;
                NotificationCompatBuilder builder = sparseArray.get(id3);
                if (builder != null) {
                    File file = new File(str3);
                    String extractMimeTypeFromFile = DirDialogUtils.extractMimeTypeFromFile(file);
                    if (TextUtils.isEmpty(extractMimeTypeFromFile)) {
                        extractMimeTypeFromFile = "*/*";
                    }
                    Uri uri;
                    // A file outside the provider's configured paths makes getUriForFile throw;
                    // the URI is then null and only the app-launch fallback below is used.
                    try {
                        uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
                    } catch (Exception e) {
                        e.getMessage();
                        uri = null;
                    }
                    PendingIntent activity = null;
                    if (uri != null) {
                        Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.VIEW");
                        intent2.addFlags(1);
                        intent2.setDataAndType(uri, extractMimeTypeFromFile);
                        try {
                            activity = PendingIntent.getActivity(app, id3, intent2, 201326592);
                            try {
                                // Open and share actions are added only for a regular file; a
                                // directory or missing path gets neither, but the view intent may
                                // still be the content intent.
                                if (file.isFile()) {
                                    String name = file.getName();
                                    Intent intent3 = new Intent("android.intent.action.SEND");
                                    intent3.setType(extractMimeTypeFromFile);
                                    intent3.putExtra("android.intent.extra.STREAM", uri);
                                    intent3.setClipData(ClipData.newRawUri(name, uri));
                                    intent3.addFlags(1);
                                    PendingIntent shareIntent = PendingIntent.getActivity(app, id3,
                                            Intent.createChooser(intent3, app.getString(R.string.app_share)), 201326592);
                                    String openLabel = app.getString(R.string.app_open);
                                    builder.actions.add(new NotificationAction(0, openLabel, activity));
                                    String shareLabel = app.getString(R.string.app_share);
                                    builder.actions.add(new NotificationAction(0, shareLabel, shareIntent));
                                }
                            } catch (Exception e2) {
                                e2.getMessage();
                            }
                        } catch (Exception e3) {
                            e3.getMessage();
                        }
                    }
                    // If no view intent could be built, tapping the notification starts the app's
                    // launch activity, or MainActivity when the package manager gives none.
                    PendingIntent activity3 = activity;
                    if (activity3 == null) {
                        Intent launchIntentForPackage = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        if (launchIntentForPackage == null) {
                            launchIntentForPackage = new Intent(app, MainActivity.class);
                        }
                        activity3 = PendingIntent.getActivity(app, id3, launchIntentForPackage, 201326592);
                    }
                    // The same builder is switched to channel "ftp_results", given the task text
                    // as title and the path (through limitLength) as text, and its progress is
                    // reset to zero so no bar shows.
                    builder.channelId = "ftp_results";
                    builder.contentIntent = activity3;
                    builder.setContentTitle(str2);
                    builder.notification.when = System.currentTimeMillis();
                    builder.contentText = NotificationCompatBuilder.limitLength(str3);
                    builder.setFlag(16, true);
                    builder.setFlag(2, false);
                    builder.progressMax = 0;
                    builder.progress = 0;
                    builder.progressIndeterminate = false;
                    builder.category = "status";
                    // If permission is not granted the notification is silently not posted; the
                    // builder is removed either way.
                    if (PermissionRequester.check(app, "android.permission.POST_NOTIFICATIONS") == 0) {
                        notificationSender.notify(id3, builder.build());
                    }
                    sparseArray.remove(id3);
                    return;
                }
                return;
            }
            // Fades an animator out from its current value to 0 over 500 ms: state 1 cancels the
            // running animation first, state 2 fades directly, and any other state does nothing.
            case 23: {
                FadeAnimator fadeAnimator = (FadeAnimator) target;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                byte state = fadeAnimator.state;
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                // Setting state 3 marks the fade as started, so a later run of this branch finds
                // neither 1 nor 2 and returns at once.
                fadeAnimator.state = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            // Runs any queued fragment transactions now instead of waiting for them to be
            // scheduled.
            case 24:
                ((androidx.fragment.app.FragmentManager) target).executePendingTransactions();
                return;
            case 25:
                AdGate.show(((QueuedAdShow) target).list);
                return;
            // Refreshes table invalidation: at most one refresh per pending flag, skipped if the
            // database is not ready, or is in a transaction, or fails with an
            // IllegalStateException or SQLiteException.
            case 28: {
                InvalidationHelper invalidationHelper = (InvalidationHelper) target;
                Set set = null;
                // The read lock is held for the whole check-and-collect step and released in the
                // finally block, including on the early returns.
                Lock readLock = invalidationHelper.database.h.readLock();
                try {
                    readLock.lock();
                    if (!invalidationHelper.isReadyToRun()) {
                        return;
                    }
                    // compareAndSet(true, false) lets only one run take a given pending request; a
                    // run that finds the flag already false returns.
                    if (!invalidationHelper.pendingFlag.compareAndSet(true, false)) {
                        return;
                    }
                    // While the underlying SQLiteDatabase is inside a transaction the refresh is
                    // skipped, and the pending flag stays cleared.
                    if (((SQLiteDatabase) invalidationHelper.database.c.l().sqliteDatabase).inTransaction()) {
                        return;
                    }
                    WorkDatabase workDatabase2 = invalidationHelper.database;
                    // When flag f is set the log is read inside a transaction marked successful;
                    // otherwise it is read directly.
                    if (workDatabase2.f) {
                        TransactionDatabase transaction = workDatabase2.c.l();
                        transaction.beginTransaction();
                        try {
                            set = collectInvalidatedTableIds();
                            transaction.markSuccessful();
                        } finally {
                            transaction.endTransaction();
                        }
                    } else {
                        set = collectInvalidatedTableIds();
                    }
                } catch (IllegalStateException | SQLiteException runtimeException) {
                    // the refresh is skipped when the database is unavailable
                } finally {
                    readLock.unlock();
                }
                // Observers are looked at only when at least one table id was collected; an empty
                // observer map returns at once.
                if (set != null && !set.isEmpty()) {
                    synchronized (invalidationHelper.observers) {
                        ObserverMapIterator it = (ObserverMapIterator) invalidationHelper.observers.iterator();
                        if (!it.hasNext()) {
                            return;
                        }
                        ((TableObserverEntry) ((Map.Entry) it.next()).getValue()).getClass();
                        throw null;
                    }
                }
                return;
            }
            // Auto-scrolls a RecyclerView while an item is dragged near its edges and reposts
            // itself each frame until no scroll is needed.
            default: {
                RecyclerHolder holder = (RecyclerHolder) target;
                ItemDragCallback dragCallback = holder.scrollCalc;
                // No dragged view holder means there is nothing to keep in view, and the loop
                // stops without touching startTime.
                if (holder.holder == null) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long startTime = holder.startTime;
                // startTime equal to Long.MIN_VALUE means scrolling has not begun, so the first
                // frame uses an elapsed time of 0.
                long elapsed = startTime != Long.MIN_VALUE ? currentTimeMillis - startTime : 0L;
                RecyclerView.LayoutManager layoutManager = holder.recyclerView.getLayoutManager();
                Rect itemRect = holder.itemRect;
                if (itemRect == null) {
                    itemRect = new Rect();
                    holder.itemRect = itemRect;
                }
                // itemRect is reused between frames and filled with the dragged item's decoration
                // insets.
                layoutManager.calculateItemDecorationsForChild(holder.holder.itemView, itemRect);
                int scrollX;
                if (layoutManager.canScrollHorizontally()) {
                    // The item's left is originX + velocityX; a negative scrollX means it has
                    // crossed the padded left edge, e.g. originX 100, velocityX -120, inset 0,
                    // padding 10 gives -20 - 0 - 10 = -30.
                    int left = (int) (holder.originX + holder.velocityX);
                    scrollX = left - holder.itemRect.left - holder.recyclerView.getPaddingLeft();
                    float moveX = holder.velocityX;
                    // A negative overshoot is kept only while moving left; moving right uses the
                    // right-edge overshoot; no horizontal movement gives 0.
                    if (!(moveX < 0.0f) || scrollX >= 0) {
                        if (!(moveX > 0.0f)) {
                            scrollX = 0;
                        } else {
                            // Right overshoot is width + left + right inset minus the padded
                            // width, e.g. 200 + 900 + 0 - 1080 = 20, and is clamped to 0 when the
                            // item still fits.
                            scrollX = holder.holder.itemView.getWidth() + left + holder.itemRect.right
                                    - (holder.recyclerView.getWidth() - holder.recyclerView.getPaddingRight());
                            if (scrollX <= 0) {
                                scrollX = 0;
                            }
                        }
                    }
                } else {
                    scrollX = 0;
                }
                int scrollY = 0;
                // The vertical case works the same way with top, bottom, height and vertical
                // padding; scrollY stays 0 unless an overshoot is found in the direction of
                // movement.
                if (layoutManager.canScrollVertically()) {
                    int top = (int) (holder.originY + holder.velocityY);
                    int candidate = top - holder.itemRect.top - holder.recyclerView.getPaddingTop();
                    float moveY = holder.velocityY;
                    // A negative candidate is used only while moving up; a positive bottom
                    // overshoot is used only while moving down.
                    if (!(moveY < 0.0f) || candidate >= 0) {
                        if (moveY > 0.0f) {
                            candidate = holder.holder.itemView.getHeight() + top + holder.itemRect.bottom
                                    - (holder.recyclerView.getHeight() - holder.recyclerView.getPaddingBottom());
                            if (candidate > 0) {
                                scrollY = candidate;
                            }
                        }
                    } else {
                        scrollY = candidate;
                    }
                }
                // interpolateScroll turns the raw overshoot, the item size and the time since
                // scrolling began into this frame's scroll amount, which may be 0.
                if (scrollX != 0) {
                    RecyclerView recyclerView = holder.recyclerView;
                    int width = holder.holder.itemView.getWidth();
                    holder.recyclerView.getWidth();
                    scrollX = dragCallback.interpolateScroll(recyclerView, width, scrollX, elapsed);
                }
                if (scrollY != 0) {
                    RecyclerView recyclerView = holder.recyclerView;
                    int height = holder.holder.itemView.getHeight();
                    holder.recyclerView.getHeight();
                    scrollY = dragCallback.interpolateScroll(recyclerView, height, scrollY, elapsed);
                }
                // The first frame that actually scrolls records startTime, so later frames see a
                // growing elapsed time.
                if (scrollX != 0 || scrollY != 0) {
                    if (holder.startTime == Long.MIN_VALUE) {
                        holder.startTime = currentTimeMillis;
                    }
                    holder.recyclerView.scrollBy(scrollX, scrollY);
                    RecyclerView.ViewHolder viewHolder = holder.holder;
                    if (viewHolder != null) {
                        holder.onScroll(viewHolder);
                    }
                    // The holder's queued scroll runnable is removed before this instance is
                    // reposted for the next frame.
                    holder.recyclerView.removeCallbacks(holder.scrollRunnable);
                    View view = holder.recyclerView;
                    view.postOnAnimation(this);
                    return;
                }
                // When no scroll is needed the timer goes back to the Long.MIN_VALUE sentinel and
                // no new frame is posted, so the next auto-scroll starts again from an elapsed
                // time of 0.
                holder.startTime = Long.MIN_VALUE;
                return;
            }
        }
    }
}
