/*
 * Runs one of many unrelated jobs, chosen by the integer taskId fixed at construction, against the
 * single target object passed with it. run() casts target to the type each branch expects, so
 * every id must be paired with a matching target or the cast throws ClassCastException. Several
 * branches carry real logic: a key-map flush, a font and metadata load that reports success or
 * failure back to its loader, an SSH port-forwarding accept loop and its per-channel transfer,
 * activity recreation with reflective fallbacks, and a per-frame spring animation step that
 * reposts itself. Most of the other branches forward target to one static method of its own class.
 */
package app.task;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import androidx.emoji2.text.r_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.x_2;

import ssh.Session;

import app.dispatch.MultiTypeHolder;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.DivVisibilityActionTracker;
import com.yandex.div.core.view2.animations.DivTransitionHandler;
import com.yandex.div.core.view2.errors.VariableMonitorView;

import flags.PremiumFlags;

import io.appmetrica.analytics.impl.A0;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Instances are immutable pairs of selector and argument, so a given instance always runs the same
 * branch on the same object.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 28 have their own case and anything else goes to
     * default.
     */
    public final int taskId;
    /**
     * Argument for the chosen branch, cast in run to the type that branch needs; a mismatch throws
     * ClassCastException only when the task runs, not when it is built.
     */
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Used only by case 26. It takes a snapshot of the key map under two locks and then writes it
     * through the owner's metadata store after both locks are released, so the store call never
     * runs while keyState or the map is held.
     */
    private final void flushPending() {
        keystate.KeyState keyState = (keystate.KeyState) this.target;
        Map map = null;
        ((AtomicReference) keyState.pendingWrite).set(null);
        // pendingWrite is cleared before this lock is taken; the mark on keyMap is then tested
        // under keyState's lock, and an unmarked map leaves map null so nothing is written.
        synchronized (keyState) {
            if (((AtomicMarkableReference) keyState.keyMap).isMarked()) {
                keys.KeyMap current = (keys.KeyMap) ((AtomicMarkableReference) keyState.keyMap).getReference();
                synchronized (current) {
                    // Entries are copied under the map's own lock and wrapped read-only, so later
                    // edits to current do not change what is written.
                    map = Collections.unmodifiableMap(new HashMap(current.entries));
                }
                AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) keyState.keyMap;
                // Clears only the mark and keeps the same KeyMap reference; another flush writes
                // nothing until the mark is set again.
                atomicMarkableReference.set((keys.KeyMap) atomicMarkableReference.getReference(), false);
            }
        }
        // The write uses the owner's sessionId and keyState.internal alongside the snapshot.
        if (map != null) {
            user.UserData userData = (user.UserData) keyState.owner;
            ((keys.MetadataStore) userData.store).writeKeys(userData.sessionId, map, keyState.internal);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        Throwable th;
        // Ids 0 to 28 have cases; every other id falls to default.
        switch (this.taskId) {
            case 0:
                // Wraps the holder in GuardedTask with selector 3 and runs it through the guard,
                // which must be a SqlStore instance for the cast to pass.
                work.ValueHolder initializer = (work.ValueHolder) this.target;
                ((store.SqlStore) ((sync.Guard) initializer.guard)).runGuarded(new GuardedTask(initializer, 3));
                return;
            case 1:
                r_2 metadataLoader = (r_2) this.target;
                // If metadataLoader.i is already null under the lock on metadataLoader.e, the task
                // returns without loading anything and without calling a().
                synchronized (metadataLoader.e) {
                    if (metadataLoader.i == null) {
                        return;
                    }
                }
                try {
                    fonts.FontInfo fontInfo = metadataLoader.b();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (metadataLoader.e) {
                        }
                    }
                    // Any nonzero resultCode, 2 included, throws here and is reported through the
                    // failure handler at the bottom; only 0 continues.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    work.ValueHolder metadataRepo;
                    try {
                        int level = trace.Tracing.level;
                        // Trace sections nest: buildTypeface opens here and is closed at the end
                        // of this block on success or in the buildError handler on failure, so
                        // every path closes exactly what it opened.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        purchase.PurchaseUpdateListener purchaseUpdateListener = metadataLoader.d;
                        Context context = metadataLoader.b;
                        purchaseUpdateListener.getClass();
                        fonts.FontInfo[] fontInfos = {fontInfo};
                        fontimpl.TypefaceImpl typefaceImpl = typefaces.TypefaceFactory.impl;
                        util.Helpers.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface fontTypeface;
                        try {
                            // The section opened just above is closed in finally whether or not
                            // the typeface is built.
                            fontTypeface = typefaces.TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file is mapped by uri; a null buffer or a null typeface becomes
                        // a RuntimeException that ends in the failure handler.
                        MappedByteBuffer buffer = syntax.SyntaxLoader.mapFile(metadataLoader.b, fontInfo.uri);
                        if (buffer == null || fontTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // The metadata is read from the mapped buffer and paired with the
                        // typeface; a failure here closes its own section before rethrowing to the
                        // outer handler, which closes buildTypeface.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new work.ValueHolder(fontTypeface, PremiumFlags.read(buffer));
                        } catch (Throwable createError) {
                            int createLevel = trace.Tracing.level;
                            Trace.endSection();
                            throw createError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        int level = trace.Tracing.level;
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    // The result is delivered with x while holding the lock on e and only if i is
                    // still non-null at that moment.
                    synchronized (metadataLoader.e) {
                        androidx.appcompat.app.b_2 loadCallback = metadataLoader.i;
                        if (loadCallback != null) {
                            loadCallback.x(metadataRepo);
                        }
                    }
                    // a() runs after both success and failure, outside the lock.
                    metadataLoader.a();
                    return;
                } catch (Throwable loadError) {
                    th = loadError;
                    synchronized (metadataLoader.e) {
                        androidx.appcompat.app.b_2 failCallback = metadataLoader.i;
                        if (failCallback != null) {
                            failCallback.u(th);
                        }
                    }
                    metadataLoader.a();
                    return;
                }
            case 2:
                i0_2 lifecycleOwner = (i0_2) this.target;
                x_2 registry = lifecycleOwner.g;
                // When c is zero, d is set and ON_PAUSE goes to the registry; ON_STOP follows only
                // when b is also zero and d is set, by this run or an earlier one, after which e
                // is set.
                if (lifecycleOwner.c == 0) {
                    lifecycleOwner.d = true;
                    registry.c(androidx.lifecycle.n_2.ON_PAUSE);
                }
                if (lifecycleOwner.b == 0 && lifecycleOwner.d) {
                    registry.c(androidx.lifecycle.n_2.ON_STOP);
                    lifecycleOwner.e = true;
                    return;
                }
                return;
            case 3:
                ssh.Channel channel = (ssh.DirectTcpChannel) this.target;
                channel.getClass();
                try {
                    channel.transfer();
                    throw null;
                } catch (Exception transferError) {
                    // Whatever Exception ends the transfer, closed is set if it was not already
                    // and the channel then disconnects; an Error is not caught here.
                    if (!channel.closed) {
                        channel.closed = true;
                    }
                    channel.disconnect();
                    return;
                }
            case 4:
                ssh.PortForwarder forwarder = (ssh.PortForwarder) this.target;
                Session session = forwarder.session;
                ssh.SshClient client = session.client;
                // The loop runs while worker is non-null, so clearing worker stops it only after
                // the blocking accept returns.
                forwarder.worker = new TaskRunnable(forwarder, 4);
                try {
                    while (forwarder.worker != null) {
                        Socket socket = forwarder.serverSocket.accept();
                        // Each accepted socket has Nagle's algorithm disabled and its two streams
                        // handed to one new direct-tcpip channel.
                        socket.setTcpNoDelay(true);
                        InputStream inputStream = socket.getInputStream();
                        OutputStream outputStream = socket.getOutputStream();
                        try {
                            ssh.DirectTcpChannel tcpChannel = (ssh.DirectTcpChannel) session.openChannel("direct-tcpip");
                            if (tcpChannel != null) {
                                // The channel moves data through io.first and io.second, and
                                // learns the forward destination plus the local peer's address and
                                // port before connect.
                                MultiTypeHolder streams = tcpChannel.io;
                                streams.first = inputStream;
                                streams.second = outputStream;
                                tcpChannel.host = forwarder.host;
                                tcpChannel.port = forwarder.port;
                                tcpChannel.originatorHost = socket.getInetAddress().getHostAddress();
                                tcpChannel.originatorPort = socket.getPort();
                                tcpChannel.connect();
                                continue;
                            }
                        } catch (Exception channelError) {
                            // the channel could not be set up: drop this connection and keep
                            // accepting
                            try {
                                socket.close();
                            } catch (Exception ignoredClose) {
                            }
                            continue;
                        }
                        // no channel available: drop the connection and keep accepting
                        try {
                            // An Error thrown by close escapes the loop and skips the cleanup
                            // below; ordinary exceptions from close are ignored and the loop goes
                            // on.
                            socket.close();
                        } catch (Exception closeError) {
                        } catch (Throwable closeFailure) {
                            client.getLogger().getClass();
                            throw closeFailure;
                        }
                        client.getLogger().getClass();
                    }
                } catch (Exception acceptError) {
                }
                // Reached when accept, setTcpNoDelay or a stream getter throws an Exception;
                // worker is cleared, then the server socket is closed and nulled.
                forwarder.worker = null;
                try {
                    ServerSocket serverSocket = forwarder.serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                    // Runs only if close did not throw, so a failed close leaves the field set.
                    forwarder.serverSocket = null;
                } catch (Exception ignored) {
                }
                return;
            case 5:
                // Cases 5 to 14, 18 to 20, 22, 24 and 28 each only pass target to one static
                // method of its class.
                Div2View.a((Div2View) this.target);
                return;
            case 6:
                DivVisibilityActionTracker.a((DivVisibilityActionTracker) this.target);
                return;
            case 7:
                AppLovinFullscreenActivity.d((AppLovinFullscreenActivity) this.target);
                return;
            case 8:
                MessagingServiceImpl.d((CommunicatorMessageImpl) this.target);
                return;
            case 9:
                com.applovin.impl.sdk.b_2.a((com.applovin.impl.sdk.b_2) this.target);
                return;
            case 10:
                com.applovin.impl.sdk.g_2.a((com.applovin.impl.sdk.g_2) this.target);
                return;
            case 11:
                com.applovin.impl.sdk.network.b_2.d((com.applovin.impl.sdk.network.b_2) this.target);
                return;
            case 12:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                return;
            case 13:
                MaxAdPlacer.c((MaxAdPlacer) this.target);
                return;
            case 14:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 15:
                ((com.google.android.material.textfield.c_2) this.target).s(true);
                return;
            case 16:
                // The popup state is read once and the same value goes to s and into m, so both
                // use one reading.
                com.google.android.material.textfield.k_2 dropdownDelegate = (com.google.android.material.textfield.k_2) this.target;
                boolean isPopupShowing = dropdownDelegate.h.isPopupShowing();
                dropdownDelegate.s(isPopupShowing);
                dropdownDelegate.m = isPopupShowing;
                return;
            case 17:
                ((TextInputLayout) this.target).f.requestLayout();
                return;
            case 18:
                com.vungle.ads.internal.n_2.b((com.vungle.ads.internal.n_2) this.target);
                return;
            case 19:
                com.vungle.ads.internal.load.c_2.a((com.vungle.ads.internal.load.c_2) this.target);
                return;
            case 20:
                com.vungle.ads.internal.ui.view.j.b_2.a((com.vungle.ads.internal.ui.view.j.b_2) this.target);
                return;
            case 21:
                sheet.SettleTracker settleTracker = (sheet.SettleTracker) this.target;
                settleTracker.settling = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                drag.DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper reports continueSettling, the tracker settles toward the
                // same targetState again; otherwise, or when there is no helper, w(targetState)
                // runs only if the behavior's h equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.settle(settleTracker.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.w(settleTracker.targetState);
                        return;
                    }
                    return;
                }
            case 22:
                DivTransitionHandler.a((DivTransitionHandler) this.target);
                return;
            case 23:
                component.PendingAction pendingAction = (component.PendingAction) this.target;
                Runnable runnable = pendingAction.action;
                // action runs at most once per value it is given: it is cleared after running, but
                // stays set if run throws.
                if (runnable != null) {
                    runnable.run();
                    pendingAction.action = null;
                    return;
                }
                return;
            case 24:
                component.DrawnReporter.dispatch((component.DrawnReporter) this.target);
                return;
            case 25:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    Handler handler = recreate.ActivityRecreator.mainHandler;
                    Method method = recreate.ActivityRecreator.relaunchMethod;
                    // API 28 and later use plain recreate, as do API 26 and 27 when the reflective
                    // relaunch method is missing.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate();
                        return;
                    }
                    if ((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) && method == null) {
                        activity.recreate();
                        return;
                    }
                    // The reflective path needs at least one of the two stop methods; without
                    // either, or when the token or activity thread read through their fields is
                    // null, control falls to the plain recreate at the end.
                    if (recreate.ActivityRecreator.stopMethodWithReason != null || recreate.ActivityRecreator.stopMethod != null) {
                        try {
                            Object token = recreate.ActivityRecreator.tokenField.get(activity);
                            if (token != null) {
                                Object activityThread = recreate.ActivityRecreator.mainThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    // A RecreateCallbacks bound to this activity is registered on
                                    // the application; the posts to the main handler pass it with
                                    // the token first and with the application afterwards.
                                    recreate.RecreateCallbacks lifecycleCallbacks = new recreate.RecreateCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                    handler.post(new com.google.common.util.concurrent.n0_2(4, lifecycleCallbacks, token));
                                    // useRelaunch is true only on API 26 or 27, and there method
                                    // is non-null because the null case already returned above.
                                    boolean useRelaunch = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                                    if (useRelaunch) {
                                        try {
                                            // The method is invoked on the activity thread with
                                            // the token and fixed null, 0 and FALSE arguments;
                                            // this positional list must match its parameters or
                                            // invoke throws.
                                            method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            handler.post(new com.google.common.util.concurrent.n0_2(5, application, lifecycleCallbacks));
                                            return;
                                        } catch (Throwable relaunchError) {
                                            // A failing invoke still posts the same follow-up,
                                            // then rethrows into the outer catch, which falls back
                                            // to plain recreate.
                                            handler.post(new com.google.common.util.concurrent.n0_2(5, application, lifecycleCallbacks));
                                            throw relaunchError;
                                        }
                                    }
                                    // Only levels below 26 reach this branch, and they recreate
                                    // with the callbacks registered.
                                    if (!useRelaunch) {
                                        try {
                                            activity.recreate();
                                            handler.post(new com.google.common.util.concurrent.n0_2(5, application, lifecycleCallbacks));
                                            return;
                                        } catch (Throwable recreateError) {
                                            handler.post(new com.google.common.util.concurrent.n0_2(5, application, lifecycleCallbacks));
                                            throw recreateError;
                                        }
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                            // Any Throwable in the reflective path, including a rethrown relaunch
                            // or recreate failure, ends in one plain recreate.
                            activity.recreate();
                            return;
                        }
                    }
                    activity.recreate();
                    return;
                }
                return;
            case 26:
                flushPending();
                return;
            case 27:
                // Steps every registered spring for one frame: the scheduler is reached through
                // the target's dispatcher, each non-null SpringAnimator in callbacks is advanced,
                // finished ones are pruned, and the frame reposts itself while any remain.
                animation.FrameScheduler scheduler = (animation.FrameScheduler) ((animation.FrameScheduler) this.target).dispatcher.scheduler;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList callbacks = scheduler.callbacks;
                // Two clock reads: uptimeMillis times every animator's step, while now decides
                // whether a delayed start is due.
                long now = SystemClock.uptimeMillis();
                for (int i = 0; i < callbacks.size(); i++) {
                    animation.SpringAnimator animator = (animation.SpringAnimator) callbacks.get(i);
                    if (animator != null) {
                        collection.SimpleMap delays = scheduler.delays;
                        Long startTime = (Long) delays.get(animator);
                        if (startTime != null) {
                            // An animator with a recorded start time is skipped while that time is
                            // at or after now; once it is earlier, the entry is removed and the
                            // animator steps this frame.
                            if (startTime.longValue() >= now) {
                                continue;
                            }
                            delays.remove(animator);
                        }
                        long lastFrameTime = animator.lastFrameTime;
                        // lastFrameTime 0 marks a first frame: only the time is recorded and the
                        // current value pushed, with no spring step.
                        if (lastFrameTime == 0) {
                            animator.lastFrameTime = uptimeMillis;
                            animator.setValue(animator.value);
                        } else {
                            animator.lastFrameTime = uptimeMillis;
                            float durationScale = animation.SpringAnimator.getScheduler().durationScale;
                            // Elapsed time is divided by the duration scale: 16 ms at scale 0.5
                            // gives deltaT 32, at scale 2 gives 8; a scale of 0 uses
                            // Integer.MAX_VALUE as the step.
                            long deltaT = durationScale == 0.0f ? Integer.MAX_VALUE : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            boolean finished;
                            // An end request skips the physics: any pending target becomes
                            // finalPosition, the value snaps to it, velocity is zeroed and the
                            // animation finishes this frame.
                            if (animator.endRequested) {
                                float pending = animator.pendingPosition;
                                // Float.MAX_VALUE in pendingPosition means no pending target.
                                if (pending != Float.MAX_VALUE) {
                                    animation.Spring endSpring = animator.spring;
                                    endSpring.finalPosition = pending;
                                    animator.pendingPosition = Float.MAX_VALUE;
                                }
                                animator.value = (float) animator.spring.finalPosition;
                                animator.velocity = 0.0f;
                                animator.endRequested = false;
                                finished = true;
                            } else {
                                if (animator.pendingPosition != Float.MAX_VALUE) {
                                    animation.Spring firstSpring = animator.spring;
                                    double startValue = animator.value;
                                    double startVelocity = animator.velocity;
                                    // A pending target splits the step: the first half runs toward
                                    // the old finalPosition, then finalPosition changes and the
                                    // second half starts from the midpoint state. With deltaT 33
                                    // each half is 16, so 1 ms is dropped by integer division.
                                    long halfDeltaT = deltaT / 2;
                                    animation.SpringState midState = firstSpring.update(startValue, startVelocity, halfDeltaT);
                                    animation.Spring secondSpring = animator.spring;
                                    secondSpring.finalPosition = animator.pendingPosition;
                                    animator.pendingPosition = Float.MAX_VALUE;
                                    animation.SpringState endState = secondSpring.update(midState.value, midState.velocity, halfDeltaT);
                                    animator.value = endState.value;
                                    animator.velocity = endState.velocity;
                                } else {
                                    animation.SpringState nextState = animator.spring.update(animator.value, animator.velocity, deltaT);
                                    animator.value = nextState.value;
                                    animator.velocity = nextState.velocity;
                                }
                                // The value is clamped into the finite float range before the end
                                // test, so an overflow to infinity becomes plus or minus
                                // Float.MAX_VALUE.
                                float clampedValue = animator.value = Math.min(animator.value = Math.max(animator.value, -3.4028235E38f), Float.MAX_VALUE);
                                float currentVelocity = animator.velocity;
                                animation.Spring spring = animator.spring;
                                spring.getClass();
                                // Finished only when both speed and distance to finalPosition are
                                // under the spring's thresholds; the value then snaps exactly to
                                // finalPosition with zero velocity.
                                if (Math.abs(currentVelocity) < spring.velocityThreshold && Math.abs(clampedValue - ((float) spring.finalPosition)) < spring.valueThreshold) {
                                    animator.value = (float) animator.spring.finalPosition;
                                    animator.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // Every stepped animator pushes its clamped value through setValue
                            // before finish handling, so a finished spring's last value is its
                            // final position.
                            animator.setValue(animator.value = Math.max(animator.value = Math.min(animator.value, Float.MAX_VALUE), -3.4028235E38f));
                            if (finished) {
                                ArrayList endListeners = animator.endListeners;
                                // The finished animator leaves the getScheduler() scheduler: its
                                // delay entry is removed and its list slot is nulled rather than
                                // removed, keeping later positions unshifted; listDirty asks for
                                // compaction.
                                animator.running = false;
                                animation.FrameScheduler owner = animation.SpringAnimator.getScheduler();
                                owner.delays.remove(animator);
                                ArrayList ownerCallbacks = owner.callbacks;
                                int indexOf = ownerCallbacks.indexOf(animator);
                                if (indexOf >= 0) {
                                    ownerCallbacks.set(indexOf, null);
                                    owner.listDirty = true;
                                }
                                // Resetting lastFrameTime to 0 makes a restarted animator take the
                                // first-frame path above.
                                animator.lastFrameTime = 0L;
                                animator.startValueSet = false;
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        endListeners.get(j).getClass();
                                        throw new ClassCastException();
                                    }
                                }
                                // Null listener slots are removed from the end backward so
                                // removals do not shift entries still to be checked.
                                for (int k = endListeners.size() - 1; k >= 0; k--) {
                                    if (endListeners.get(k) == null) {
                                        endListeners.remove(k);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs backward for the same reason, once per frame after every
                // animator has stepped.
                if (scheduler.listDirty) {
                    for (int idx = callbacks.size() - 1; idx >= 0; idx--) {
                        if (callbacks.get(idx) == null) {
                            callbacks.remove(idx);
                        }
                    }
                    // When the list empties on API 33 or later, the duration-scale listener held
                    // in scaleListenerHolder.first is unregistered and the holder cleared.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        MultiTypeHolder scaleListenerHolder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((animation.ScaleListener) scaleListenerHolder.first);
                        scaleListenerHolder.first = null;
                    }
                    scheduler.listDirty = false;
                }
                // While any animator remains, a FrameRunner wrapping the scheduler's frameTask is
                // posted to the Choreographer so this branch runs again next frame; an empty list
                // ends the chain.
                if (callbacks.size() > 0) {
                    MultiTypeHolder choreographerHolder = scheduler.choreographerHolder;
                    TaskRunnable frameTask = scheduler.frameTask;
                    ((Choreographer) choreographerHolder.first).postFrameCallback(new animation.FrameRunner(frameTask));
                    return;
                }
                return;
            case 28:
                VariableMonitorView.a((VariableMonitorView) this.target);
                return;
            // Any id not matched above, negative or above 28, casts target to A0 and calls o on
            // it.
            default:
                ((A0) this.target).o();
                return;
        }
    }
}
