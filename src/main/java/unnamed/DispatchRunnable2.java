/*
 * A single Runnable carries a byte selector and two untyped slots. On run() it casts those slots
 * to the types the selected branch expects and performs one deferred action: completing a task
 * from another task's outcome, loading a web page, showing the soft keyboard, swapping a list,
 * polling until RecyclerView animations settle, reporting editor I/O results, scheduling work, or
 * advancing a sign-in flow. Each kind must be paired with matching target and payload objects,
 * because every branch casts without checking and a mismatch throws ClassCastException only when
 * run() executes. Kinds with no case, such as 4, 5, 8, negative values or anything above 28, fall
 * through to the default sign-in branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;

import com.belromex.aeview.AEWebView;
import com.belromex.autodafe.AutodafeBridge;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zay;
import com.google.android.gms.signin.internal.zak;
import com.jcraft.jsch.ChannelShell;
import com.yandex.mobile.ads.common.YandexAds;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.MainActivity;

/** Runnable that performs one of several deferred actions selected by {@link #kind}. */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Chooses the branch in run(); the same value also decides whether toString gives the labelled
     * form, which only kind 0 does.
     */
    public final byte kind;
    /**
     * Its role depends on kind: in kind 0 it is the source Task, and in kind 26 it is the EditText
     * that a message is measured against.
     */
    public final Object payload;
    /**
     * Its role depends on kind: in kind 0 it is the TaskCompleter to settle, and in kind 26 it is
     * the message String.
     */
    public final Object target;

    /**
     * The argument order differs from the field order: payload comes first, then target, then kind
     * last.
     */
    public DispatchRunnable2(Object payload, Object target, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * This constructor takes kind first, then target, then payload.
     */
    public DispatchRunnable2(byte kind, Object target, Object payload, boolean record) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind to 16, the branch that waits for item animations on the holder's RecyclerView.
     */
    public DispatchRunnable2(RecyclerHolder target, AnimatedItem payload, int synthetic) {
        super();
        this.kind = 16;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        // Shared loop index starting at zero, used only by the list walks in kinds 9 and 16.
        int i = 0;
        switch (b) {
            case 0:
                TaskCompleter taskCompleter = (TaskCompleter) this.target;
                Task task = (Task) this.payload;
                // A FailedTask with a non-null exception settles the completer exceptionally
                // without reading a result. One whose exception is null falls through to the
                // normal path below.
                if (task instanceof FailedTask) {
                    Throwable exception = ((FailedTask) task).getException();
                    if (exception != null) {
                        taskCompleter.setException(exception);
                        return;
                    }
                }
                Object taskResult;
                try {
                    taskResult = TaskUtils.getResult(task);
                } catch (ExecutionException e) {
                    taskCompleter.setException(e.getCause());
                    return;
                } catch (Throwable th) {
                    taskCompleter.setException(th);
                    return;
                }
                // Reached only when getResult returned without throwing.
                taskCompleter.setResult(taskResult);
                return;
            case 1:
                AEWebView aEWebView = (AEWebView) this.target;
                // When the view is not ready, only loadPending is set and the payload string is
                // not kept by this branch.
                if (aEWebView.ready) {
                    View view = aEWebView.progressView;
                    if (view != null) {
                        // 0 is View.VISIBLE, so the progress view is shown before the page load
                        // starts.
                        view.setVisibility(0);
                    }
                    aEWebView.loadPage(aEWebView.pageUrl, (String) this.payload);
                    return;
                }
                aEWebView.loadPending = true;
                return;
            case 2:
                ((CallbackHolder) this.payload).result = this.target;
                return;
            case 3:
                Object obj = this.target;
                Object obj2 = this.payload;
                try {
                    // Prefers the reflected method that takes a reason string, otherwise invokes
                    // the fallback with just the target and Boolean.FALSE. Both calls receive
                    // payload as the receiver.
                    Method methodWithReason = RecreateMethods.withReasonMethod;
                    if (methodWithReason != null) {
                        methodWithReason.invoke(obj2, obj, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        RecreateMethods.fallbackMethod.invoke(obj2, obj, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e2) {
                    // Only an exact RuntimeException, not a subclass, whose message begins "Unable
                    // to stop" is rethrown. Every other failure is dropped, including
                    // InvocationTargetException, which reaches the Throwable handler.
                    if (e2.getClass() == RuntimeException.class && e2.getMessage() != null && e2.getMessage().startsWith("Unable to stop")) {
                        throw e2;
                    }
                    return;
                } catch (Throwable unused) {
                    return;
                }
            case 6:
                PendingUpdate pendingUpdate = (PendingUpdate) this.target;
                ListHolder listHolder = (ListHolder) pendingUpdate.holder;
                // Token check: if currentToken has changed since this update was queued, the
                // update is stale and is discarded without touching the lists.
                if (listHolder.currentToken == pendingUpdate.expectedToken) {
                    List list = (List) pendingUpdate.newItems;
                    ItemsListener itemsListener = (ItemsListener) this.payload;
                    Runnable runnable = (Runnable) pendingUpdate.callback;
                    // Captures the previous read-only list before the swap so dispatchChange
                    // receives both the old contents and the completion callback.
                    List list3 = listHolder.readOnlyItems;
                    listHolder.items = list;
                    // The unmodifiable wrapper is a view over the same list object, so later
                    // changes to that list show through readOnlyItems.
                    listHolder.readOnlyItems = Collections.unmodifiableList(list);
                    itemsListener.apply(listHolder.owner);
                    listHolder.dispatchChange(list3, runnable);
                    return;
                }
                return;
            case 7:
                // getSystemService can return null, in which case nothing is shown; flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                InputMethodManager inputMethodManager = (InputMethodManager) ((KeyboardHost) this.target).activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput((View) this.payload, 1);
                    return;
                }
                return;
            case 9:
                ArrayList pendingItems = (ArrayList) this.payload;
                int size8 = pendingItems.size();
                // Each pending item in turn gets the source's current value and is then notified
                // through its own listener. An empty list does nothing.
                while (i < size8) {
                    PendingItem remoteAdapter = (PendingItem) pendingItems.get(i);
                    i++;
                    Object value = remoteAdapter.value = ((Source) this.target).value;
                    remoteAdapter.notifyChanged(remoteAdapter.listener, value);
                }
                return;
            case 10:
                DebugTrace aEThreadPool = DebugTrace.getInstance();
                int i11 = BatchSink.FLAG;
                // The single payload is wrapped in a one-element array because schedule takes an
                // array of specs.
                WorkSpec[] workSpecs = {(WorkSpec) this.payload};
                aEThreadPool.reset();
                ((BatchSink) this.target).sink.schedule(workSpecs);
                return;
            case 11:
                Activity activity = (Activity) this.payload;
                // The tracker task is posted only while AdGate reports the activity alive;
                // otherwise the call is dropped.
                if (AdGate.isAlive(activity)) {
                    ScreenTracker screenTracker = (ScreenTracker) this.target;
                    TaskRunner.post(new ScreenTrackerTask(screenTracker, activity, false));
                    return;
                }
                return;
            case 12:
                EditorHolder editorHolder = (EditorHolder) this.target;
                FTPEditor fTPEditor = (FTPEditor) editorHolder.editor;
                TransferTask transferTask = (TransferTask) this.payload;
                TaskRunner defaultOptions = FTPEditor.defaultOptions;
                // Hands the finished transfer back to the editor reached through the holder.
                fTPEditor.onTransferFinished(transferTask);
                return;
            case 14:
                // The target's holder is itself a NestedHolder, whose own holder is the FTPEditor.
                NestedHolder nestedHolder = (NestedHolder) ((NestedHolder) this.target).holder;
                FTPEditor fTPEditor3 = (FTPEditor) nestedHolder.holder;
                // Clears the saving flag and hides progress before showing the toast. The text is
                // the app_file_io string, a space, then the payload, so a payload "denied" ends
                // the message in " denied".
                fTPEditor3.saving = false;
                fTPEditor3.setProgressVisible(false);
                ToastUtils.show(((FTPEditor) nestedHolder.holder).getString(R.string.app_file_io) + " " + ((String) this.payload));
                return;
            case 16:
                AnimatedItem animatedItem = (AnimatedItem) this.payload;
                RecyclerHolder recyclerHolder = (RecyclerHolder) this.target;
                RecyclerView recyclerView = recyclerHolder.recycler;
                // Stops polling without reposting if the recycler is gone or detached, the item
                // was removed, or its holder has no adapter position (-1 is
                // RecyclerView.NO_POSITION).
                if (recyclerView == null || !recyclerView.isAttachedToWindow() || animatedItem.removed || animatedItem.holder.getAbsoluteAdapterPosition() == -1) {
                    return;
                }
                RecyclerView.ItemAnimator itemAnimator = recyclerHolder.recycler.getItemAnimator();
                // When the animator reports isRunning() as false, the item list decides the outcome. An
                // empty list, or one where every entry is still animating, ends here without
                // reposting.
                if (itemAnimator == null || !itemAnimator.isRunning()) {
                    ArrayList arrayList4 = recyclerHolder.animations;
                    int size7 = arrayList4.size();
                    while (true) {
                        if (i >= size7) {
                            return;
                        }
                        // The first entry that is not animating breaks out of the loop and reaches
                        // the repost below. For example, entries [animating, idle] break at index
                        // 1 and repost.
                        if (!((AnimatedItem) arrayList4.get(i)).animating) {
                            break;
                        }
                        i++;
                    }
                }
                // Reposting this same instance reruns every check on a later message-queue pass,
                // so polling continues until one of the return paths is hit.
                recyclerHolder.recycler.post(this);
                return;
            case 19:
                ((ResultConsumer) this.payload).accept(this.target);
                return;
            case 21:
                Releasable toastLifecycle = (Releasable) this.payload;
                try {
                    ((Runnable) this.target).run();
                    return;
                } finally {
                    toastLifecycle.release();
                }
            case 22:
                String string2 = ((CharSequence) this.payload).toString();
                // Picks the format from the first non-whitespace character: " <a/>" trims to
                // "<a/>" and is treated as XML, while "{}" or any other text is treated as JSON.
                String formatText = FormatUtils.format(string2, string2.trim().startsWith("<") ? "XML" : "JSON");
                SheetFragment sheetFragment = (SheetFragment) ((FileChooserContract) this.target).editor;
                // The formatted text is wrapped with this runnable in a kind-22 TaskRunnable3,
                // which is passed to the fragment's runOnUiThreadIfReady.
                TaskRunnable3 taskRunnable3 = new TaskRunnable3((byte) 22, this, formatText, false);
                Pattern pattern = SheetFragment.PATTERN;
                sheetFragment.runOnUiThreadIfReady(taskRunnable3);
                return;
            case 23:
                MultiTypeHolder2 multiTypeHolder2 = (MultiTypeHolder2) ((ListenerWrapper) this.target).secondary;
                SheetFragment sheetFragment2 = (SheetFragment) multiTypeHolder2.second;
                Pattern pattern2 = SheetFragment.PATTERN;
                // Hides progress and clears the text-changed flag, then toasts "<app_ok text>:
                // <payload>".
                sheetFragment2.setProgressVisible(false);
                ((SheetFragment) multiTypeHolder2.second).inputView.setTextChanged(false);
                String string3 = ((SheetFragment) multiTypeHolder2.second).appContext.getString(R.string.app_ok);
                String str5 = (String) this.payload;
                ToastUtils.show(string3 + ": " + str5);
                return;
            case 24:
                SheetHolder sheetHolder = (SheetHolder) ((MultiRoleHelper) this.target).secondary;
                SheetFragment sheetFragment3 = sheetHolder.fragment;
                Pattern pattern3 = SheetFragment.PATTERN;
                sheetFragment3.setProgressVisible(false);
                SheetFragment sheetFragment4 = sheetHolder.fragment;
                // The Uri is stored on the fragment before applyUri, so the field and the applied
                // state agree. Then the changed flag is cleared and a confirmation toast is shown.
                sheetFragment4.selectedUri = (Uri) this.payload;
                sheetFragment4.applyUri(sheetFragment4.selectedUri);
                sheetHolder.fragment.inputView.setTextChanged(false);
                ToastUtils.show(sheetHolder.fragment.appContext.getString(R.string.app_ok));
                return;
            case 25:
                ListOwner listOwner = (ListOwner) this.target;
                Entry entry = (Entry) this.payload;
                // Removes the entry from both the items and pending collections of the owner.
                listOwner.items.remove(entry);
                listOwner.pending.remove(entry);
                return;
            case 26:
                EditText editText = (EditText) this.payload;
                String str6 = (String) this.target;
                // Flag 1 is Paint.ANTI_ALIAS_FLAG, and unit 2 is TypedValue.COMPLEX_UNIT_SP, so
                // the text is measured at 12sp; at a density scale of 2.0 that is 24px.
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTypeface(editText.getTypeface());
                textPaint.setTextSize(TypedValue.applyDimension(2, 12.0f, editText.getResources().getDisplayMetrics()));
                // Compares against the inner width: a 400px field with 20px compound padding on
                // each side leaves 360px, so a message measuring 370px is toasted.
                if (textPaint.measureText(str6) > (editText.getWidth() - editText.getCompoundPaddingLeft()) - editText.getCompoundPaddingRight()) {
                    ToastUtils.show(str6);
                    return;
                }
                AccessibilityManager accessibilityManager = (AccessibilityManager) editText.getContext().getSystemService("accessibility");
                // A message that fits is toasted only when touch exploration is enabled; with no
                // manager, or with the feature off, nothing is shown.
                if (accessibilityManager == null || !accessibilityManager.isTouchExplorationEnabled()) {
                    return;
                }
                ToastUtils.show(str6);
                return;
            case 27:
                WorkForegroundRunnable workForegroundRunnable = (WorkForegroundRunnable) this.target;
                ResultFuture resultFuture = workForegroundRunnable.resultFuture;
                ListenableWorker listenableWorker = workForegroundRunnable.worker;
                WorkSpec workSpec = workForegroundRunnable.workSpec;
                try {
                    // get() blocks until the payload future completes. A failure, or a null
                    // ForegroundInfo, lands in the catch and settles resultFuture exceptionally.
                    ForegroundInfo foregroundInfo = (ForegroundInfo) ((ResultFuture) this.payload).get();
                    if (foregroundInfo == null) {
                        throw new IllegalStateException("Worker was marked important (" + workSpec.workId + ") but did not provide ForegroundInfo");
                    }
                    DebugTrace aEThreadPool2 = DebugTrace.getInstance();
                    int i14 = WorkForegroundRunnable.flags;
                    String str8 = workSpec.workId;
                    aEThreadPool2.reset();
                    // Marks the worker as running in the foreground before queuing the
                    // ForegroundTask. setFuture then chains resultFuture to the new future, so its
                    // outcome follows that task's.
                    listenableWorker.setRunInForeground(true);
                    ForegroundUpdater updater = workForegroundRunnable.updater;
                    Context context2 = workForegroundRunnable.context;
                    UUID id = listenableWorker.getId();
                    ResultFuture result = new ResultFuture();
                    TaggedHolder3 taggedHolder3 = (TaggedHolder3) updater.taskExecutor;
                    taggedHolder3.execute(new ForegroundTask(updater, result, id, foregroundInfo, context2, (byte) 2));
                    resultFuture.setFuture(result);
                    return;
                } catch (Throwable th2) {
                    resultFuture.setException(th2);
                    return;
                }
            case 28:
                ConnectionResult connectionResult = (ConnectionResult) this.payload;
                SignInCallback signInCallback = (SignInCallback) this.target;
                ClientRegistry clientRegistry = (ClientRegistry) signInCallback.registry;
                ApiClient apiClient = (ApiClient) signInCallback.client;
                // Looks up the registered connection by client key; without one, this branch does
                // nothing.
                ClientConnection clientConnection = (ClientConnection) clientRegistry.callbacks.get((ClientKey) signInCallback.clientKey);
                if (clientConnection == null) {
                    return;
                }
                // When g() is false, the failure is reported to the connection with a null second
                // argument and no service is requested.
                if (!connectionResult.g()) {
                    clientConnection.onConnectionFailed(connectionResult, null);
                    return;
                }
                signInCallback.started = true;
                if (!apiClient.requiresSignIn()) {
                    try {
                        Set scopeSet = apiClient.requiresSignIn() ? apiClient.requiredScopes : Collections.EMPTY_SET;
                        ((RemoteClient) apiClient).getRemoteService(null, scopeSet);
                        return;
                    } catch (SecurityException unused8) {
                        ((RemoteClient) apiClient).disconnect("Failed to get service from broker.");
                        clientConnection.onConnectionFailed(new ConnectionResult(10, null, null), null);
                        return;
                    }
                } else if (!signInCallback.started) {
                    return;
                } else {
                    // The accessor and scopes are stored by the default branch. Whichever of this
                    // branch and the default one runs second finds both started and the accessor
                    // set, and issues the getRemoteService call.
                    AccountAccessor accessor = (AccountAccessor) signInCallback.accountAccessor;
                    if (accessor == null) {
                        return;
                    }
                    ((RemoteClient) apiClient).getRemoteService(accessor, (Set) signInCallback.scopes);
                    return;
                }
            default:
                SignInHolder signInHolder = (SignInHolder) this.target;
                zak zakVar2 = (zak) this.payload;
                ConnectionResult connectionResult2 = zakVar2.d;
                // The outer result is checked first. When it passes, e must be non-null and its
                // own result is checked next, and a failure there is reported and finished
                // immediately.
                if (connectionResult2.g()) {
                    zay zayVar = zakVar2.e;
                    EditorUtils.checkNotNull(zayVar);
                    ConnectionResult connectionResult3 = zayVar.e;
                    if (!connectionResult3.g()) {
                        String valueOf = String.valueOf(connectionResult3);
                        new Exception();
                        "Sign-in succeeded with resolve account failure: ".concat(valueOf);
                        signInHolder.callback.onFailure(connectionResult3);
                        signInHolder.finisher.finish();
                        return;
                    }
                    SignInCallback signInCallback2 = signInHolder.callback;
                    IBinder iBinder = zayVar.d;
                    AccountAccessor accountAccessor2;
                    if (iBinder == null) {
                        accountAccessor2 = null;
                    } else {
                        // Use the local implementation if present, otherwise wrap the remote binder
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accountAccessor2 = (AccountAccessor) localInterface;
                        } else {
                            accountAccessor2 = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
                        }
                    }
                    Set set = signInHolder.scopes;
                    signInCallback2.getClass();
                    // Both the accessor and the scopes are required. If either is missing, the
                    // callback fails with a new ConnectionResult built with code 4.
                    if (accountAccessor2 != null && set != null) {
                        signInCallback2.accountAccessor = accountAccessor2;
                        signInCallback2.scopes = set;
                        // Requests the service now only if kind 28 has already set started;
                        // otherwise that branch issues the request later using the stored values.
                        if (signInCallback2.started) {
                            ((RemoteClient) (ApiClient) signInCallback2.client).getRemoteService(accountAccessor2, set);
                        }
                    } else {
                        new Exception();
                        signInCallback2.onFailure(new ConnectionResult(4, null, null));
                    }
                } else {
                    signInHolder.callback.onFailure(connectionResult2);
                }
                // Every path through this branch ends with finish(), including the early-return
                // failure above, which calls it itself.
                signInHolder.finisher.finish();
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a labelled rendering, built from the class's simple name with the
        // TaskCompleter attached; every other kind uses Object.toString.
        switch (this.kind) {
            case 0:
                TaggedHolder helper = new TaggedHolder(DispatchRunnable2.class.getSimpleName());
                TaskCompleter taskCompleter = (TaskCompleter) this.target;
                ChainNode node = new ChainNode((byte) 13);
                ((ChainNode) helper.tertiary).next = node;
                helper.tertiary = node;
                node.value = taskCompleter;
                return helper.toString();
            default:
                return super.toString();
        }
    }
}
