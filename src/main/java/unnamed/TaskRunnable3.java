/*
 * Runs scheduled UI, executor and worker jobs as one Runnable: each constructor fixes taskType and
 * stores target and payload, and run dispatches on taskType. Types 17 and 21 are worker loops that
 * reuse payload to hold the task currently running, so an instance carries state while it runs.
 * Type 21 drains an OrderedExecutor queue through drainQueue, and type 17 pulls tasks from a
 * LimitedExecutor. Type 0 copies a completed future into a ResolvableFuture, type 7 reads a file
 * and posts the result back to the activity, and type 28 finishes a work runner.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * One Runnable whose behavior is chosen by taskType. target and payload are cast differently in
 * each case, so pairing a type with the wrong objects fails with ClassCastException only when run.
 * Any type above 28 falls to the default branch. The kinds the app builds were moved out: 13 to
 * DraftRestorePrompt, 14 to LoadedTextTask, 15 to TransferStartedTask, 16 to LocalFileDeleteTask,
 * 18 to LogFileLoader.
 */
public final class TaskRunnable3 implements Runnable {
    /**
     * Fixed at construction; it selects the branch in both run and toString.
     */
    public final byte taskType;
    /**
     * Not final because types 17 and 21 overwrite it with each task they run. toString for type 21
     * reads it to report the running task.
     */
    public Object payload;
    public final Object target;

    /**
     * flag is not used. Arguments come as type, target, payload, unlike the next constructor,
     * which takes payload first and type last.
     */
    public TaskRunnable3(byte taskType, Object target, Object payload, boolean flag) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable3(Object payload, Object target, byte taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds type 10. owner is not stored: list becomes payload and item becomes target, so run
     * removes item from list.
     */
    public TaskRunnable3(EffectsController owner, ArrayList list, PendingOperation item) {
        this.taskType = 10;
        this.payload = list;
        this.target = item;
    }

    /**
     * Builds type 28 with the worker as target and the future as payload; name is not stored.
     */
    public TaskRunnable3(WorkRunner worker, SettableTask future, String name) {
        this.taskType = 28;
        this.target = worker;
        this.payload = future;
    }

    /**
     * Builds type 21 with no payload. drainQueue later fills payload with each task it takes from
     * the worker's queue.
     */
    public TaskRunnable3(OrderedExecutor worker) {
        this.taskType = 21;
        this.target = worker;
    }

    /**
     * Claims the executor on the first pass, then polls and runs queued tasks one at a time until
     * the queue is empty. If another drain already holds state 4, it returns at once.
     */
    public void drainQueue() {
        int runCount = 0;
        boolean interrupted = false;
        try {
            while (true) {
                // The claim, each poll and the release to idle all happen under the queue lock.
                // Tasks run outside it, so other threads can take the lock while a task runs.
                synchronized (((OrderedExecutor) this.target).queue) {
                    // runCount is a local flag that stays 0 until this call claims the executor,
                    // so the state check runs only on the first pass.
                    if (runCount == 0) {
                        OrderedExecutor worker = (OrderedExecutor) this.target;
                        // state 4: a worker is already running, 1: idle
                        if (worker.state == 4) {
                            return;
                        } else {
                            // worker.runCount goes up once for each successful claim, not once for
                            // each task.
                            worker.runCount = worker.runCount + 1;
                            worker.state = 4;
                            runCount = 1;
                        }
                    }
                    this.payload = (Runnable) ((OrderedExecutor) this.target).queue.poll();
                    // The executor is set back to idle while the lock from the poll is still held,
                    // so an empty queue and state 1 are seen together.
                    if (this.payload == null) {
                        ((OrderedExecutor) this.target).state = 1;
                        return;
                    }
                }

                // Clears the interrupt flag before each task so one task's interrupt does not
                // carry into the next. Any interrupt seen is remembered and restored in the outer
                // finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and draining goes on with the next task. An
                    // Error escapes to the type 21 branch of run.
                    OrderedExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), (Throwable) e);
                } finally {
                    // Clearing payload makes toString switch back from the running form to the
                    // state form.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        // Used only by type 17 to count tasks pulled after the first.
        int count = 0;
        switch (this.taskType) {
            case (byte) 0:
                ResolvableFuture outputFuture = (ResolvableFuture) this.target;
                Future input = (ListenableFuture) this.payload;
                // Fast path: a FailureAccess input that reports a throwable passes it straight to
                // the output without calling get.
                if (input instanceof FailureAccess) {
                    Throwable throwable = ((FailureAccess) input).getFailure();
                    if (throwable != null) {
                        outputFuture.setException(throwable);
                        return;
                    }
                }
                Object value;
                try {
                    // get must not block here, so an unfinished input throws
                    // IllegalStateException, which the Throwable catch turns into the output's
                    // exception.
                    if (!input.isDone()) {
                        throw new IllegalStateException(String.format("Future was expected to be done: %s", input));
                    }
                    boolean wasInterrupted = false;
                    // get is retried after each InterruptedException, and the interrupt is
                    // restored once get returns or throws. An interrupt therefore neither loses
                    // the value nor is swallowed.
                    while (true) {
                        try {
                            value = input.get();
                            break;
                        } catch (InterruptedException e) {
                            wasInterrupted = true;
                        } catch (Throwable t) {
                            if (wasInterrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw t;
                        }
                    }
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                } catch (ExecutionException e) {
                    // Unwraps the ExecutionException so the output fails with the input's own
                    // cause.
                    outputFuture.setException(e.getCause());
                    return;
                } catch (Throwable t) {
                    // A cancelled input reaches this catch too, because its get throws
                    // CancellationException. The output then fails with that exception rather than
                    // being cancelled.
                    outputFuture.setException(t);
                    return;
                }
                outputFuture.set(value);
                return;
            case (byte) 1:
                // The finally clears busy and queued on every path, including a skipped job and
                // one that throws.
                try {
                    // The job is applied only if its generation still matches the edit text's
                    // current one, so results from a superseded job are dropped. For example, job
                    // generation 3 against current generation 4 goes straight to the finally.
                    if ((HighlightJob) this.payload != null && ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.currentGeneration.get() == ((HighlightJob) this.payload).generation) {
                        Editable s = ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.getText();
                        // Even a current job is skipped when the text is null or when the filter
                        // rejects its length.
                        if (s != null && ((TextFilter) ((HighlightJob) this.payload).filter).accepts(s.length())) {
                            ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.applyFilter(s, (TextFilter) ((HighlightJob) this.payload).filter);
                            ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.highlightListener.onHighlighted(s, (HighlightJob) this.payload);
                        }
                    }
                } finally {
                    ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.busy = false;
                    ((HighlightHolder) ((HighlightCallback) this.target).payload).editText.queued = false;
                }
                return;
            // Notifies the menu callback of a mode change, then tries to show the overflow popup.
            // overflowPopup is recorded only when a popup was actually shown.
            case (byte) 2:
                PopupHelper mediaStreamTransportAdapter = (PopupHelper) this.payload;
                OverflowPresenter presenter = (OverflowPresenter) this.target;
                MenuModel tcpStream = presenter.menu;
                if (tcpStream != null) {
                    MenuCallback client = tcpStream.callback;
                    if (client != null) {
                        client.onMenuModeChange(tcpStream);
                    }
                }
                View view = (View) presenter.menuView;
                // A menu view with no window token is not attached, so no popup is shown and
                // overflowPopup keeps its old value.
                if (view != null && view.getWindowToken() != null) {
                    if (!mediaStreamTransportAdapter.tryShow()) {
                        if (mediaStreamTransportAdapter.anchorView != null) {
                            mediaStreamTransportAdapter.showPopup(0, 0, false, false);
                            presenter.overflowPopup = mediaStreamTransportAdapter;
                        }
                    } else {
                        presenter.overflowPopup = mediaStreamTransportAdapter;
                    }
                }
                // Cleared on every path, whether or not a popup was shown.
                presenter.pendingOpenRunnable = null;
                return;
            case (byte) 3:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.target);
                return;
            case (byte) 4:
                ((PlacementListener) this.target).placementsDidFullyLoad((List) this.payload);
                return;
            // setQuery with false fills in the text without submitting it. The text is then fully
            // selected if the search field view is found.
            case (byte) 5:
                SearchView searchView = (SearchView) this.payload;
                searchView.setQuery((String) this.target, false);
                EditText mSearchSrcTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
                if (mSearchSrcTextView != null) {
                    mSearchSrcTextView.selectAll();
                    return;
                }
                return;
            // The typeface is applied only when the bridge has a delegate; otherwise the task does
            // nothing.
            case (byte) 6:
                WebViewBridge webViewBridge = (WebViewBridge) this.payload;
                Typeface font = (Typeface) this.target;
                ColorStateListUtils color = (ColorStateListUtils) webViewBridge.delegate;
                if (color != null) {
                    color.applyTypeface(font);
                    return;
                }
                return;
            // Reads the content at the Uri as UTF-8 JSON and keeps it only when its format field
            // equals "webtools-connections".
            case (byte) 7:
                MainActivity activity = (MainActivity) this.payload;
                Object result = null;
                try {
                    InputStream in = activity.getContentResolver().openInputStream((Uri) this.target);
                    if (in != null) {
                        try {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            while (true) {
                                int read = in.read(buf);
                                if (read == -1) {
                                    break;
                                }
                                out.write(buf, 0, read);
                                // The size is checked after each write, so reading stops at the
                                // first chunk that pushes the total above 1048576 bytes. For
                                // example, a 1048577-byte file fails once its last chunk is
                                // written.
                                if (out.size() > 1048576) {
                                    throw new IOException("file too large");
                                }
                            }
                            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                            if ("webtools-connections".equals(json.optString("format"))) {
                                result = json;
                            }
                        } catch (Throwable t) {
                            // Closes the stream on failure, adding any close error as a suppressed
                            // exception, then rethrows to the outer catch.
                            try {
                                in.close();
                            } catch (Throwable closeError) {
                                t.addSuppressed(closeError);
                            }
                            throw t;
                        }
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
                // Runs after success and after any caught Exception alike. result is null unless
                // the JSON matched, and it is posted to the activity as a type 8 ScreenUpdateTask.
                TaskRunner.post(activity, new ScreenUpdateTask((byte) 8, activity, result, false));
                return;
            // The test on j and the update of k both happen while holding i's monitor, so together
            // they form one step with respect to other code that locks i.
            case (byte) 8:
                synchronized (((ConstraintTrackingWorker) this.target).i) {
                    if (((ConstraintTrackingWorker) this.target).j) {
                        ((ConstraintTrackingWorker) this.target).k.complete(new RetryOutcome());
                    } else {
                        ((ConstraintTrackingWorker) this.target).k.setResult((PendingResult) this.payload);
                    }
                }
                return;
            // Starts a change animation for every record in the batch. Both holders are added to
            // changeAnimations before their animations start.
            case (byte) 9:
                FadeItemAnimator defaultItemAnimator = (FadeItemAnimator) this.target;
                ArrayList moves = (ArrayList) this.payload;
                int moveCount = moves.size();
                for (int i = 0; i < moveCount; i++) {
                    ChangeRecord moveInfo = (ChangeRecord) moves.get(i);
                    ArrayList arrayList = defaultItemAnimator.changeAnimations;
                    long duration = defaultItemAnimator.changeDuration;
                    RecyclerView.ViewHolder oldHolder = moveInfo.oldHolder;
                    View view2 = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = moveInfo.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    if (view2 != null) {
                        ViewPropertyAnimator oldViewAnimation = view2.animate().setDuration(duration);
                        arrayList.add(moveInfo.oldHolder);
                        // The old view moves by the difference between end and start positions
                        // while fading to alpha 0. For example, fromX 10 and toX 50 give
                        // translationX 40.
                        oldViewAnimation.translationX(moveInfo.toX - moveInfo.fromX);
                        oldViewAnimation.translationY(moveInfo.toY - moveInfo.fromY);
                        oldViewAnimation.alpha(0.0f).setListener(new ChangeAnimListener(defaultItemAnimator, moveInfo, oldViewAnimation, view2, (byte) 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newViewAnimation = newView.animate();
                        arrayList.add(moveInfo.newHolder);
                        newViewAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimListener(defaultItemAnimator, moveInfo, newViewAnimation, newView, (byte) 1)).start();
                    }
                }
                // Once every animation in the batch is started, the list is emptied and removed
                // from changesList.
                moves.clear();
                defaultItemAnimator.changesList.remove(moves);
                return;
            // The holder is removed and its final state applied only if it is still in the list,
            // so a second run for the same holder does nothing.
            case (byte) 10:
                ArrayList iconButtons = (ArrayList) this.payload;
                PendingOperation holder = (PendingOperation) this.target;
                if (iconButtons.contains(holder)) {
                    iconButtons.remove(holder);
                    View button = holder.fragment.view;
                    NumberFormatter.applyState(holder.finalState, button);
                    return;
                }
                return;
            case (byte) 11:
                InputMethodManager imm = (InputMethodManager) ((SoftInputHelper) this.target).context.getSystemService("input_method");
                if (imm != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT. If the service is missing, no
                    // request is made.
                    imm.showSoftInput((View) this.payload, 1);
                    return;
                }
                return;
            // A ReportTask is started only if AppUtils2.isActive reports the activity as still
            // active.
            case (byte) 12:
                Activity activity2 = (Activity) this.payload;
                if (AppUtils2.isActive(activity2)) {
                    TaskRunner.execute(new ReportTask((ReportData) this.target, activity2, true));
                    return;
                }
                return;
            // Runs payload and then keeps pulling tasks from the executor. A task's exception goes
            // to the coroutine exception handler and does not stop the loop.
            case (byte) 17:
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable taskError) {
                            kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, taskError);
                        }
                        Runnable task = ((LimitedExecutor) this.target).obtainNextTask();
                        // A null task ends this worker normally. Only the Throwable path below
                        // decrements RUNNING_WORKERS in this method.
                        if (task == null) {
                            return;
                        }
                        this.payload = task;
                        count++;
                        // Once count reaches 16, each further task checks needsDispatch. If a
                        // dispatch is needed, this runnable is dispatched again with the next task
                        // already in payload and then returns, so one run does not keep the thread
                        // indefinitely.
                        if (count >= 16) {
                            LimitedExecutor serialExecutor = (LimitedExecutor) this.target;
                            if (DispatchUtils.needsDispatch(serialExecutor.dispatcher, serialExecutor)) {
                                LimitedExecutor serialExecutor2 = (LimitedExecutor) this.target;
                                DispatchUtils.dispatch(serialExecutor2.dispatcher, serialExecutor2, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any Throwable that escapes the loop decrements RUNNING_WORKERS under
                    // workerLock before it is rethrown.
                    LimitedExecutor serialExecutor3 = (LimitedExecutor) this.target;
                    synchronized (serialExecutor3.workerLock) {
                        LimitedExecutor.RUNNING_WORKERS.decrementAndGet(serialExecutor3);
                    }
                    throw t;
                }
            case (byte) 19:
                ReachabilityFragment dialog = (ReachabilityFragment) this.target;
                ReachItem item = (ReachItem) this.payload;
                // Stored types 1 to 3 map to scope names. Any other type does nothing.
                switch (item.type - 1) {
                    case 0:
                        dialog.addResultView(item, "LOCAL");
                        return;
                    case 1:
                        dialog.addResultView(item, "GLOBAL");
                        return;
                    case 2:
                        dialog.addResultView(item, "WORLD");
                        return;
                    default:
                        return;
                }
            case (byte) 20:
                ((ResultHandler) this.target).handle((LoadResult) this.payload);
                return;
            // drainQueue returns early while state is 4. Resetting state to 1 after an Error keeps
            // a later drain from being locked out by the state this failed run left behind.
            case (byte) 21:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((OrderedExecutor) this.target).queue) {
                        ((OrderedExecutor) this.target).state = 1;
                    }
                    throw e;
                }
            // A null text shows the format-failure toast and leaves the result view unchanged.
            // Otherwise the text replaces the view's content and is marked as changed.
            case (byte) 22:
                String text2 = (String) this.payload;
                FileChooserContract threadHelper = (FileChooserContract) ((DispatchRunnable2) this.target).target;
                if (text2 == null) {
                    ToastUtils.show(((SheetFragment) threadHelper.editor).getString(R.string.app_format_fail));
                    return;
                }
                ((SheetFragment) threadHelper.editor).resultView.setText(text2);
                ((SheetFragment) threadHelper.editor).resultView.setTextChanged(true);
                return;
            // Hides progress and shows the file IO message followed by a space and the payload
            // text.
            case (byte) 23:
                MultiTypeHolder2 fileManager = (MultiTypeHolder2) ((IoErrorHandler) this.target).secondary;
                ((SheetFragment) fileManager.second).setProgressVisible(false);
                String err = ((SheetFragment) fileManager.second).activity.getString(R.string.app_file_io) + " " + ((String) this.payload);
                ToastUtils.show(err);
                return;
            // Works the same as type 23 but reaches the fragment through a FileSaveCallback and
            // uses the app_err_io message.
            case (byte) 24:
                FileSaveCallback editor3 = (FileSaveCallback) ((MultiRoleHelper) this.target).secondary;
                editor3.fragment.setProgressVisible(false);
                String err2 = editor3.fragment.activity.getString(R.string.app_err_io) + " " + ((String) this.payload);
                ToastUtils.show(err2);
                return;
            // Unlike type 10, the holder stays in the list; its final state is applied only while
            // it is still there.
            case (byte) 25:
                ArrayList mRunningAnimations = ((EffectsController) this.target).items;
                PendingOperation holder2 = (PendingOperation) this.payload;
                if (mRunningAnimations.contains(holder2)) {
                    NumberFormatter.applyState(holder2.finalState, holder2.fragment.view);
                    return;
                }
                return;
            case (byte) 26:
                QueryResult future3 = (QueryResult) this.payload;
                ((QueryHandler) this.target).handle(future3);
                return;
            // Resolves payload with the worker's foreground info future.
            case (byte) 27:
                SettableTask exceptionHandlingFuture = (SettableTask) this.payload;
                ForegroundInfoTask listenableFuture = (ForegroundInfoTask) this.target;
                exceptionHandlingFuture.setResult(listenableFuture.worker.getForegroundInfoAsync());
                return;
            // Reads payload's result with get. A non-null result is stored on the worker, while a
            // null result, cancellation, interruption or execution failure is only logged.
            case (byte) 28:
                WorkRunner worker = (WorkRunner) this.target;
                try {
                    WorkOutcome result3 = (WorkOutcome) ((SettableTask) this.payload).get();
                    // In the null case, worker.result keeps whatever value it had before.
                    if (result3 == null) {
                        DebugTrace debugTrace = DebugTrace.getInstance();
                        String str = worker.workSpec.workerClassName;
                        debugTrace.logEmpty();
                        return;
                    }
                    DebugTrace debugTrace2 = DebugTrace.getInstance();
                    String.format("%s returned a %s result.", worker.workSpec.workerClassName, result3);
                    debugTrace2.logSuccess();
                    worker.result = result3;
                } catch (CancellationException e) {
                    DebugTrace debugTrace4 = DebugTrace.getInstance();
                    debugTrace4.logCancelled(e);
                } catch (InterruptedException e) {
                    DebugTrace debugTrace5 = DebugTrace.getInstance();
                    debugTrace5.logError(e);
                } catch (ExecutionException e) {
                    DebugTrace debugTrace6 = DebugTrace.getInstance();
                    debugTrace6.logError(e);
                } finally {
                    // finish runs after every outcome, including exceptions that are not caught
                    // here.
                    worker.finish();
                }
                return;
            // Parses the message data as a ConfigUpdate. A parse failure, or a listener with no
            // registration, makes this do nothing. For each update listener, every changed key
            // that names a registered service is checked.
            default:
                SubscriptionHolder listener = (SubscriptionHolder) this.payload;
                IncomingMessage message = (IncomingMessage) this.target;
                ListenerRegistration registration = (ListenerRegistration) listener.state;
                if (registration != null) {
                    RuleEngine ruleEngine = (RuleEngine) registration.owner;
                    ConfigUpdate update;
                    try {
                        byte[] data2 = message.data;
                        update = ConfigUpdate.parseFrom(data2, ProtoRegistry.DEFAULT);
                    } catch (InvalidProtoException e) {
                        return;
                    }
                    boolean notified = false;
                    for (UpdateListener updateListener : (CopyOnWriteArrayList<UpdateListener>) ruleEngine.group.listeners) {
                        Collection<String> keys = update.getChangedKeys();
                        ServiceRegistry serviceManager = RemoteService.REGISTRY;
                        boolean changed = false;
                        if (keys != null && !keys.isEmpty()) {
                            for (String service : keys) {
                                ServiceEntry managedService = (ServiceEntry) ((ConcurrentHashMap) serviceManager.entries).get(service);
                                if (managedService != null) {
                                    RemoteService remoteServiceConfig = managedService.service;
                                    // isStale is set only for a disabled service. Dropping an
                                    // enabled service's cache below does not by itself count as a
                                    // change.
                                    boolean isStale = false;
                                    if (!remoteServiceConfig.enabled) {
                                        isStale = true;
                                    } else {
                                        CacheEntry remoteServiceCache = remoteServiceConfig.cache;
                                        // The unlocked test avoids taking the service's monitor
                                        // when nothing would be dropped. The same test is repeated
                                        // under the lock because cache may change in between, and
                                        // only that second result clears the cache and counts an
                                        // invalidation.
                                        if (remoteServiceCache != null && (remoteServiceCache.valid || ((FetchPolicy) remoteServiceCache.policy).type == 3 || remoteServiceConfig.policy.isExpired())) {
                                            synchronized (remoteServiceConfig) {
                                                CacheEntry remoteServiceCache2 = remoteServiceConfig.cache;
                                                boolean isCacheCutoff = false;
                                                if (remoteServiceCache2 != null && (remoteServiceCache2.valid || ((FetchPolicy) remoteServiceCache2.policy).type == 3 || remoteServiceConfig.policy.isExpired())) {
                                                    isCacheCutoff = true;
                                                }
                                                if (isCacheCutoff) {
                                                    remoteServiceConfig.cache = null;
                                                    ((AtomicInteger) remoteServiceConfig.stats.invalidations).incrementAndGet();
                                                }
                                            }
                                        }
                                    }
                                    changed |= isStale;
                                }
                            }
                        }
                        // notified limits the callback to one call per message, even when several
                        // listeners see a change.
                        if (changed && !notified) {
                            ruleEngine.callback.notifyChanged();
                            notified = true;
                        }
                    }
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public String toString() {
        switch (this.taskType) {
            case (byte) 0:
                // The class name with the output future as an unnamed value, e.g. "TaskRunnable3{f}".
                return TaskRunnable3.class.getSimpleName() + "{" + this.target + "}";
            case (byte) 21:
                Runnable currentlyRunning = (Runnable) this.payload;
                // While drainQueue is running a task, that task is reported instead of the state.
                if (currentlyRunning != null) {
                    return "SequentialExecutorWorker{running=" + currentlyRunning + "}";
                }
                int state = ((OrderedExecutor) this.target).state;
                // Codes 1 to 4 print IDLE, QUEUING, QUEUED and RUNNING; any other code prints
                // null. For example, state 3 gives SequentialExecutorWorker{state=QUEUED}.
                return "SequentialExecutorWorker{state=" + (state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE") + "}";
            default:
                return super.toString();
        }
    }
}
