/*
 * Runs one of five jobs when the delayed runnable fires, chosen by kind, and casts target to the
 * type that job expects. Kind 0 calls runScheduled. Kind 1 updates a session tracker and stamps
 * the activity timer. Kind 2 posts the sGTM client upload to the worker. Kind 3 starts an upload.
 * Any other kind hands the next sGTM batch to its app and schedules the one after.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.measurement.internal.zznm;

import java.util.List;

public final class DelayedTask2 extends DelayedRunnable {
	public final byte kind;
	/**
	 * Its runtime type must match kind; a mismatch throws ClassCastException in execute.
	 */
	public final Object target;
	public DelayedTask2(Object target, ServiceScope scope, byte kind) {
		super(scope);
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void execute() {
		byte kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
				((ScheduledComponent) target).runScheduled();
				return;
			case 1: {
				SessionTracker tracker = (SessionTracker) target;
				// The tracker is checked to be on its worker thread before any session state
				// changes.
				tracker.checkOnWorkerThread();
				MeasurementService service = (MeasurementService) tracker.host;
				// The session update and the timer stamp each read elapsedRealtime, so both use
				// the same monotonic clock.
				tracker.updateSession(SystemClock.elapsedRealtime(), false, false);
				ActivityTimer timer = service.activityTimer;
				MeasurementService.checkRegistered(timer);
				timer.markTime(SystemClock.elapsedRealtime());
				return;
			}
			case 2: {
				ServiceComponent component = (SgtmClientUploader) target;
				component.logger().verbose.log("[sgtm] Starting client upload from DelayedRunnable");
				Worker worker = ((MeasurementService) component.host).worker;
				MeasurementService.checkRunning(worker);
				// The upload doesn't run here; this runnable is posted to the worker with action
				// code 11.
				worker.post(new TaskRunnable(this, (byte) 11));
				return;
			}
			case 3: {
				UploadComponent component = (UploadComponent) target;
				component.ensureInitialized();
				component.logger().verbose.log("Starting upload from DelayedRunnable");
				component.manager.startUpload();
				return;
			}
			default: {
				MeasurementManager manager = (MeasurementManager) target;
				manager.worker().checkOnWorkerThread();
				QueueStore store = manager.store;
				MeasurementManager.checkInitialized(store);
				// Only the first returned batch is used, and its package name decides which app
				// receives the broadcast.
				List batches = store.queryBatches(null, zznm.a(UploadType.SGTM_CLIENT), 1);
				if (!batches.isEmpty()) {
					String packageName = ((QueuedBatch) batches.get(0)).packageName;
					manager.logger().verbose.logValue(packageName, "[sgtm] Processing next sGTM batch for app");
					manager.clock().getClass();
					manager.lastBatchTime = SystemClock.elapsedRealtime();
					Intent intent = new Intent();
					intent.setAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
					intent.setPackage(packageName);
					Context context = manager.host.context;
					// Below API 34 a plain broadcast is sent; from 34 on, it is sent with an
					// options bundle built from BroadcastOptions.makeBasic.
					if (Build.VERSION.SDK_INT < 34) {
						context.sendBroadcast(intent);
					} else {
						BroadcastCompat.sendBroadcast(context, intent, BroadcastCompat.prepare(BroadcastOptions.makeBasic()).toBundle());
					}
				}
				// The next batch is scheduled whether or not a batch was found.
				manager.scheduleNextBatch();
				return;
			}
		}
	}
}
