/*
 * Serves as a single BroadcastReceiver type for many unrelated listeners: the kind byte fixed at
 * construction picks the branch in onReceive, and that branch casts target to the type it expects.
 * A target of the wrong type for its kind fails with ClassCastException only when a broadcast
 * arrives. Kinds 0 to 8 each have their own branch, while 9 (set by the MeasurementService
 * constructor) and any other value fall to the default branch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public final class MultiplexReceiver extends BroadcastReceiver {
    public final Object target;
    public final byte kind;

    public MultiplexReceiver(MeasurementService owner) {
        kind = 9;
        target = owner;
    }

    public MultiplexReceiver(SinkFactory owner, EventSink sink) {
        kind = 4;
        target = sink;
    }

    public MultiplexReceiver(Object owner, byte kind) {
        this.kind = kind;
        target = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                ((ConnectivityMonitor) target).refresh();
                return;
            case 1:
                if (intent != null) ((WriteUserAgent) target).handleTabClose(intent);
                return;
            case 2:
                ((ExcelExportFragment) target).handleBroadcast();
                return;
            case 3:
                ((VideoSequentialTimestamps) target).persist(3);
                return;
            case 4:
                // Posts the task only for the noisy-audio broadcast, which is sent when audio is
                // about to leave headphones; every other action is ignored.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    ((EventSink) target).post(
                            new DelayedTask((byte) 19));
                }
                return;
            case 5:
                MeasurementReceiverRegistry registry = (MeasurementReceiverRegistry) target;
                synchronized (registry) {
                    // Matches are copied out before any receiver runs. A receiver that adds or
                    // removes registry entries in its own onReceive (the lock is reentrant on this
                    // thread) therefore cannot disturb the iteration over the map.
                    ArrayList<BroadcastReceiver> matched = new ArrayList<>();
                    for (Map.Entry<BroadcastReceiver, IntentFilter> e : registry.receivers.entrySet()) {
                        if (e.getValue().hasAction(intent.getAction())) {
                            matched.add(e.getKey());
                        }
                    }
                    int n = matched.size();
                    // Each matched receiver gets the same context and intent, still under the
                    // registry lock, in the order the map's iteration produced.
                    for (int i = 0; i < n; i++) {
                        matched.get(i).onReceive(context, intent);
                    }
                }
                return;
            case 6:
                // The work goes to the target's isInitialized executor instead of running on the
                // thread that delivers the broadcast.
                SubmitTask runnable = new SubmitTask(this, context, (byte) 3);
                ((MeasuredUploader) target).isInitialized.execute(runnable);
                return;
            case 7:
                // The sticky broadcast replayed at registration is skipped, so only changes after
                // registration reach onStateChanged.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ErrorReporter reporter = (ErrorReporter) target;
                reporter.onStateChanged(ConnectionStates.compute(context, intent, reporter.securityProvider, reporter.routedDevice, reporter.currentRoute()));
                return;
            case 8:
                ScreenStateTracker receiver = (ScreenStateTracker) target;
                // USER_PRESENT sets the flag and SCREEN_OFF clears it; any other action leaves it
                // as it was.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    receiver.mScreenYOffset = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    receiver.mScreenYOffset = false;
                }
                return;
            default:
                MeasurementService service = (MeasurementService) target;
                if (intent == null) {
                    Logger logger = service.logger;
                    MeasurementService.ensureInitialized(logger);
                    logger.warnings.log("App receiver called with null intent");
                } else {
                    // The action is checked for null before the string switch, because switching
                    // on a null String throws NullPointerException.
                    Object action = intent.getAction();
                    if (action == null) {
                        Logger logger = service.logger;
                        MeasurementService.ensureInitialized(logger);
                        logger.warnings.log("App receiver called with null action");
                    } else switch ((String) action) {
                        case "com.google.android.gms.measurement.BATCHES_AVAILABLE": {
                            // On each path, ensureInitialized is called on a component just before
                            // that component is used.
                            Logger logger = service.logger;
                            MeasurementService.ensureInitialized(logger);
                            logger.infos.log("[sgtm] App Receiver notified batches are available");
                            BatchUploader uploader = service.uploader;
                            MeasurementService.ensureInitialized(uploader);
                            // Only this action schedules work; the uploader gets a BatchTask built
                            // around this receiver.
                            uploader.enqueue(new BatchTask(this, (byte) 1));
                            return;
                        }
                        default: {
                            Logger logger = service.logger;
                            MeasurementService.ensureInitialized(logger);
                            logger.warnings.log("App receiver called with unknown action");
                            return;
                        }
                    }
                }
        }
    }
}
