/*
 * Runs one of four jobs chosen by kind, reading its inputs from four untyped slots. Kind 0 fills
 * an HttpResponse screen with a header, optional syntax highlighting and the body. Kind 1 closes
 * an open submenu of a cascading popup and performs a menu entry. Kind 2 applies an insets
 * animation and starts its animator. Any other kind stores WorkManager progress for a work id
 * inside a WorkDatabase transaction and completes a ResultFuture.
 */
package app.ftp.actions;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.belromex.aeview.AEView;

import java.util.Objects;
import java.util.UUID;

import callback.CallbackRef;
import db.BaseDatabase;
import app.editor.AEViewMode;
import app.connections.TaskRunnable;
import futures.ResultFuture;
import highlight.SyntaxConfig;
import holders.PrefsHolder;
import insets.InsetsAnimation;
import insets.InsetsAnimationDispatcher;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuLevel;
import menu.MenuModel;
import progress.ProgressUpdater;
import syntax.SyntaxLoader;
import workdao.ProgressDao;
import workmodel.ProgressInsertAdapter;
import workmodel.ProgressRecord;
import workmodel.WorkSpecRecord;

import webtools.ddm.com.webtools.ui.HttpResponse;

public final class TaskRunner implements Runnable {
    public final Object fourth;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * The first parameter fills fourth, followed by first, second and third, so callers must pass
     * arguments in that order.
     */
    public TaskRunner(Object fourth, Object first, Object second, Object third, int kind) {
        this.kind=kind; this.fourth=fourth; this.first=first; this.second=second; this.third=third;
    }

    // Constructor for the animation-start case
    public TaskRunner(View view, InsetsAnimation layoutTransition, PrefsHolder listener, ValueAnimator anim) {
        this.kind=2;
        this.first=view;
        this.second=layoutTransition;
        this.third=listener;
        this.fourth=anim;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                // fourth is a TaskRunnable whose tertiary field holds the HttpResponse; first is
                // the header text, second the file extension and third the body.
                HttpResponse self = (HttpResponse) ((TaskRunnable)fourth).tertiary;
                self.headerView.setText((String)first);
                String ext = (String)second;
                // A null extension keeps the current syntax; otherwise SyntaxLoader picks a config
                // for that extension.
                if (ext != null) {
                    SyntaxConfig syntax = SyntaxLoader.load(self, ext);
                    self.responseView.setSyntax(syntax);
                }
                self.responseView.setContent((String)third, null);
                // Refresh the view that matches the current display mode
                AEView sv = self.responseView;
                AEViewMode mode = sv.mode;
                // Modes other than text and web get no refresh call.
                if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
                    sv.textView.refresh();
                } else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
                    sv.webView.refresh();
                }
                return;
            case 1:
                // fourth wraps the popup, first is the open submenu (possibly null), second is the
                // chosen entry and third is the model that performs it.
                CascadingPopup taskEntry = (CascadingPopup)((CallbackRef)fourth).owner;
                MenuEntry item = (MenuEntry)second;
                MenuLevel submenu = (MenuLevel)first;
                if (submenu != null) {
                    // closeImmediately is true only while the submenu closes, and is set back to
                    // false right after.
                    taskEntry.closeImmediately = true;
                    submenu.menu.close(false);
                    taskEntry.closeImmediately = false;
                }
                // The entry is performed only when it is enabled and has a submenu; otherwise
                // nothing more happens.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuModel)third).performAction(item, null, 4);
                }
                return;
            case 2:
                // apply runs before start, so the animation is configured before the animator
                // begins.
                InsetsAnimationDispatcher.apply((View)first, (InsetsAnimation)second, (PrefsHolder)third);
                ((ValueAnimator)fourth).start();
                return;
            default:
                // fourth is the ProgressUpdater, first the work UUID, second the progress data and
                // third the future to complete.
                ProgressUpdater worker = (ProgressUpdater)fourth;
                UUID id = (UUID)first;
                String stringId = id.toString();
                androidx.work.n_2 log = androidx.work.n_2.d();
                androidx.work.g_2 pd = (androidx.work.g_2)second;
                id.toString();
                Objects.toString(pd);
                log.b();
                WorkDatabase wdb = worker.workDatabase;
                // The spec lookup, the optional insert and the completion of the future all run
                // inside one WorkDatabase transaction.
                wdb.beginTransaction();
                try {
                    WorkSpecRecord spec = wdb.n().getWorkSpec(stringId);
                    // A missing work spec throws, and the catch below passes that exception to the
                    // future.
                    if (spec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only when the spec's state is 2; any other state skips
                    // the insert, but the future still completes with null.
                    if (spec.state == 2) {
                        ProgressRecord p = new ProgressRecord(stringId, pd);
                        ProgressDao progressDao = wdb.m();
                        BaseDatabase db = (WorkDatabase_Impl) progressDao.database;
                        db.assertNotSuspendingTransaction();
                        // The insert gets its own transaction on the progress DAO's database,
                        // after asserting that no suspending transaction is active.
                        db.beginTransaction();
                        try {
                            ((ProgressInsertAdapter) progressDao.insertAdapter).insert(p);
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        androidx.work.n_2.d().j();
                    }
                    ((ResultFuture)third).set(null);
                    wdb.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    // On failure the error is logged and handed to the future; the transaction is
                    // never marked successful, so ending it rolls the work back.
                    try {
                        androidx.work.n_2 errLog = androidx.work.n_2.d();
                        errLog.c(throwable);
                        ((ResultFuture)third).setException(throwable);
                    } catch (Throwable t) {
                        // If logging or setException itself throws, the transaction is ended here
                        // before rethrowing, because the final endTransaction would be skipped.
                        wdb.endTransaction();
                        throw t;
                    }
                }
                // Ends the transaction on both the success path and a handled failure.
                wdb.endTransaction();
                return;
        }
    }
}
