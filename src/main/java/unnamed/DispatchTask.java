/*
 * Runs one of many unrelated small jobs, chosen by the byte `kind`, and reads its inputs from four
 * untyped slots whose meaning changes with each kind. Constructors only store these values. run()
 * switches on kind, casts the slots, and either does the work inline or calls one of the private
 * helpers for the larger measurement jobs. The jobs include copying a file into a content Uri,
 * opening a submenu, FTP chmod, rename and transfer, showing help text, sharing a file, starting
 * an insets animation, and saving WorkManager progress. Others start ad loads, read a cache entry
 * over a Binder, handle measurement events and upload batches, unregister a receiver, and log for
 * any kind no case matches. Some branches queue more work instead of finishing it: kind 20
 * schedules a new kind-25 DispatchTask, and kinds 23 and 24 schedule RemoteCallTask objects on the
 * holder's connection.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zznk;
import com.google.android.gms.measurement.internal.zznm;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzt;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.ToolActivity;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 2, 3, 5, 6, 7 and 10 through 28 have their own case.
     * Every other value, such as 0, 1, 4, 8 or 9, falls into the default logging branch, which
     * then expects logging types in the slots.
     */
    public final byte kind;
    /**
     * The four slots are plain Object. Each branch casts them to the types it expects, so a task
     * built with the wrong kind or the wrong slot order fails with a ClassCastException only when
     * run() executes, not when it is constructed.
     */
    public final Object owner;
    public final Object secondary;
    public final Object primary;
    public final Object tertiary;

    /**
     * Fixes kind 23. Here secondary and tertiary hold the two strings that case 23 forwards to
     * RemoteCallTask, and primary is the AtomicReference that receives the result.
     */
    public DispatchTask(MeasurementProxy owner, AtomicReference primary, String secondary, String tertiary) {
        kind = 23;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        // A null owner fails here at construction, instead of later inside run() when case 23
        // casts and dereferences it.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    /**
     * Kind 21: loads stored upload batches for appId, drops the ones that are not due, stamps
     * every event with the current upload time and hands the list to the BatchCallback held in
     * owner. Slots: primary is a ServiceWrapper, secondary is the appId, tertiary is the zznk
     * queue binder.
     */
    private final void sendQueuedUploadBatches() {
        ServiceWrapper appClient = (ServiceWrapper) primary;
        String appId = (String) secondary;
        zznm queueBinder = (zznm) tertiary;
        BatchCallback callback = (BatchCallback) owner;
        MeasurementService service = appClient.measurement;
        // Initialization and thread checks come before any access to the store.
        service.ensureInitialized();
        service.taskRunner().assertRunning();
        service.checkDatabase();
        // The destination task is enqueued, not run inline, so this pass does not wait for it
        // before checking destination readiness below.
        if (service.config().isEnabled(appId, Flags.UPLOAD_DESTINATION_CHECK)) {
            service.taskRunner().enqueue(new DestinationTask(service, appId, (byte) 22));
        }
        EventStore store = service.store;
        MeasurementService.checkReady(store);
        // Reads at most UPLOAD_BATCH_LIMIT rows for this appId and binder. Every row then either
        // goes through the filters below into `batches` or is skipped with a log line.
        List rows = store.readBatches(appId, queueBinder, (Integer) Flags.UPLOAD_BATCH_LIMIT.get(null));
        ArrayList batches = new ArrayList<>();
        for (BatchRow batchRow : (List<BatchRow>) rows) {
            String destination = batchRow.destination;
            long lastUploadMillis = batchRow.lastUploadMillis;
            long rowId = batchRow.rowId;
            // A row whose destination is in backoff is skipped, whatever its retry count.
            if (!service.isDestinationReady(appId, destination)) {
                service.logger().debugLog.log("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", appId, rowId, batchRow.destination);
                continue;
            }
            int retryCount = batchRow.retryCount;
            // Rows never retried (retryCount 0) skip the whole retry check and are sent at once.
            if (retryCount > 0) {
                int maxRetries = (Integer) Flags.UPLOAD_MAX_RETRIES.get(null);
                // A non-positive UPLOAD_MAX_RETRIES turns this cap off. Otherwise a row retried
                // more often than the cap is skipped.
                if (maxRetries > 0 && retryCount > maxRetries) {
                    service.logger().debugLog.log("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", appId, rowId, lastUploadMillis);
                    continue;
                }
                // Worked example: base 1000 ms, max 60000 ms, retryCount 3. The loop runs for
                // attempts 1 and 2, giving 2000 and then 4000 ms. With retryCount 1 the loop does
                // not run, so the delay stays at the base value.
                long retryDelay = (Long) Flags.UPLOAD_RETRY_BASE_MILLIS.get(null);
                long maxRetryDelay = (Long) Flags.UPLOAD_RETRY_MAX_MILLIS.get(null);
                // Doubles the delay per retry, capped at the maximum (also on overflow).
                for (int attempt = 1; attempt < retryCount; attempt++) {
                    retryDelay += retryDelay;
                    if (retryDelay >= maxRetryDelay || retryDelay < 0) {
                        retryDelay = maxRetryDelay;
                        break;
                    }
                }
                // getClass() only makes sure clock() returned non-null. The time itself comes from
                // System.currentTimeMillis().
                service.clock().getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // The row becomes eligible once now reaches lastUploadMillis plus the delay. For
                // example, lastUploadMillis 10000 with a 4000 ms delay is skipped until 14000.
                if (currentTimeMillis < retryDelay + lastUploadMillis) {
                    service.logger().debugLog.log("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", appId, rowId, lastUploadMillis);
                    continue;
                }
            }
            Bundle bundle = new Bundle();
            // Keys and values are cast to String, so a non-String entry in params throws a
            // ClassCastException and ends this whole pass.
            for (Map.Entry entry : (Set<Map.Entry>) batchRow.params.entrySet()) {
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
            }
            long batchRowId = Long.valueOf(batchRow.rowId).longValue();
            ClientInfo clientInfo = batchRow.client;
            UploadConfig uploadConfig = batchRow.config;
            // Builds the zznk that goes back to the client from the row's id, client code,
            // destination, the params bundle, the config value and the timestamp, with an empty
            // final string.
            zznk batch = new zznk(batchRowId, clientInfo.code(), batchRow.destination, bundle, uploadConfig.value, batchRow.timestamp, "");
            try {
                // The bytes in batch.d are parsed into a builder. Each event gets the current wall
                // time as its upload timestamp, and the rebuilt message is serialized back into
                // batch.d.
                MessageBuilder batchBuilder = (BatchBuilder) ProtoCodec.mergeFrom(BatchMessage.newBuilder(), batch.d);
                for (int index = 0; index < ((BatchMessage) batchBuilder.instance).getEventCount(); index++) {
                    MessageBuilder eventBuilder = (EventBuilder) ((BatchMessage) batchBuilder.instance).getEvent(index).toBuilder();
                    service.clock().getClass();
                    // The time is read again for each event, so events in one batch can carry
                    // slightly different upload timestamps.
                    long uploadTimeMillis = System.currentTimeMillis();
                    // With protobuf-lite builders, copyOnWrite must come before each direct edit
                    // of `instance`, so that a message that was already built or shared is not
                    // changed.
                    eventBuilder.copyOnWrite();
                    ((EventMessage) eventBuilder.instance).setUploadTimestamp(uploadTimeMillis);
                    batchBuilder.copyOnWrite();
                    ((BatchMessage) batchBuilder.instance).setEvent(index, (EventMessage) eventBuilder.build());
                }
                batch.d = ((BatchMessage) batchBuilder.build()).toByteArray();
                // Level 2 is Log.VERBOSE. Only then is a readable dump of the rebuilt batch stored
                // in batch.i, which keeps the conversion cost off normal runs.
                if (Log.isLoggable(service.logger().getTag(), 2)) {
                    ProtoCodec codec = service.codec;
                    MeasurementService.checkReady(codec);
                    batch.i = codec.toLogString((BatchMessage) batchBuilder.build());
                }
            } catch (ParseFailure e) {
                service.logger().warnLog.log(appId, "Failed to parse queued batch. appId");
                continue;
            }
            batches.add(batch);
        }
        // The list is delivered even when every row was skipped, so the client gets an empty
        // result instead of no call.
        zzno result = new zzno(batches);
        try {
            callback.onUploadBatches(result);
            service.logger().debugLog.log("[sgtm] Sending queued upload batches to client. appId, count", appId, batches.size());
        } catch (RemoteException e) {
            service.logger().errorLog.log("[sgtm] Failed to return upload batches for app", appId, e);
        }
    }

    /**
     * Kind 22: stores the default event parameters for an app, or clears them, and may then
     * backfill them into recent events. Slots: primary is a ServiceWrapper, secondary is the
     * appId, tertiary is the Bundle, owner is a zzt.
     */
    private final void storeDefaultEventParams() {
        ServiceWrapper appClient = (ServiceWrapper) primary;
        Bundle bundle = (Bundle) tertiary;
        String appId = (String) secondary;
        zzt appInfo = (zzt) owner;
        boolean isEmpty = bundle.isEmpty();
        MeasurementService service = appClient.measurement;
        // An empty bundle means clear. The method returns after the delete whether or not it
        // succeeded, so clearing never triggers a backfill.
        if (isEmpty) {
            EventStore store = service.store;
            MeasurementService.checkReady(store);
            store.assertRunning();
            store.checkStoreInitialized();
            try {
                store.getDatabase().execSQL("delete from default_event_params where app_id=?", new String[]{appId});
                return;
            } catch (SQLiteException e) {
                AppLogger logger = ((AppServices) store.services).logger;
                AppServices.checkInit(logger);
                logger.errorLog.log(e, "Error clearing default event params");
                return;
            }
        }
        EventStore store = service.store;
        MeasurementService.checkReady(store);
        AppServices services = (AppServices) store.services;
        store.assertRunning();
        store.checkStoreInitialized();
        // The bundle is wrapped in an event named "dep" with zero times, so it is encoded by the
        // same codec that encodes events.
        DefaultParamsEvent paramsEvent = new DefaultParamsEvent((AppServices) store.services, "", appId, "dep", 0L, 0L, 0L, bundle);
        ProtoCodec codec = store.service.codec;
        MeasurementService.checkReady(codec);
        byte[] data = codec.toProto(paramsEvent).toByteArray();
        AppLogger logger = services.logger;
        AppServices.checkInit(logger);
        logger.debugLog.log("Saving default event parameters, appId, data size", appId, data.length);
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appId);
        contentValues.put("parameters", data);
        try {
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting row is
            // replaced instead of failing the insert. A return of -1 is the failure value.
            if (store.getDatabase().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
                AppServices.checkInit(logger);
                logger.errorLog.log(AppLogger.sanitizeAppId(appId), "Failed to insert default event parameters (got -1). appId");
            }
        } catch (SQLiteException e) {
            AppServices.checkInit(logger);
            logger.errorLog.log("Error storing default event parameters. appId", AppLogger.sanitizeAppId(appId), e);
        }
        EventStore backfillStore = service.store;
        MeasurementService.checkReady(backfillStore);
        String[] args = new String[2];
        args[0] = appId;
        // appInfo.F is used as the lower timestamp bound in both counting queries.
        long since = appInfo.F;
        try {
            args[1] = String.valueOf(since);
            // In LIKE, '_' normally matches any single character. The '!' escape makes it a
            // literal underscore. If any event in the window has a name that does not start with
            // '_', no backfill happens.
            if (backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                    args, 0L) > 0L) {
                return;
            }
            // The second query requires at least one '_'-prefixed event in the window. Together,
            // backfill runs only when the window holds such events and nothing else. For example,
            // events "_a" and "_b" qualify, but adding "click" prevents it.
            if (backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                    new String[]{appId, String.valueOf(since)}, 0L) <= 0L) {
                return;
            }
        } catch (SQLiteException e) {
            AppLogger backfillLogger = ((AppServices) backfillStore.services).logger;
            AppServices.checkInit(backfillLogger);
            backfillLogger.errorLog.log(e, "Error checking backfill conditions");
            return;
        }
        EventStore targetStore = service.store;
        MeasurementService.checkReady(targetStore);
        targetStore.backfillDefaultParams(appId, since, null, bundle);
    }

    /**
     * Kind 25: asks the connected remote service to bundle the zzba event in primary for the appId
     * in secondary. Whatever the outcome, it answers the BundleReceiver in tertiary.
     */
    private final void bundleEventForService() {
        BundleReceiver receiver = (BundleReceiver) tertiary;
        RemoteEventHolder holder = (RemoteEventHolder) owner;
        AppServices services = (AppServices) holder.services;
        byte[] bundled = null;
        try {
            RemoteService remote = holder.remote;
            if (remote != null) {
                bundled = remote.bundleEvent((zzba) primary, (String) secondary);
                // The holder's timeout is refreshed only after a remote call that returned
                // normally.
                holder.refreshTimeout();
            } else {
                AppLogger logger = services.logger;
                AppServices.checkInit(logger);
                logger.errorLog.log("Discarding data. Failed to send event to service to bundle");
            }
        } catch (RemoteException e) {
            AppLogger logger = services.logger;
            AppServices.checkInit(logger);
            logger.errorLog.log(e, "Failed to send event to the service to bundle");
        } finally {
            // Runs in finally, so the receiver is answered even when there is no connection or a
            // RemoteException occurs. In those cases it gets null, because `bundled` was not
            // assigned.
            EventSink sink = services.sink;
            AppServices.checkReady(sink);
            sink.sendBytes(receiver, bundled);
        }
    }

    /**
     * Kind 26: requests upload batches from the remote service under the monitor of bufferSlot. A
     * successful request passes holder and bufferSlot to an UploadCallback to receive the reply.
     * Slots: primary is the holder, tertiary is a zzt, owner is the zznm binder.
     */
    private final void fetchQueuedUploadBatches() {
        RemoteEventHolder holder = (RemoteEventHolder) primary;
        AtomicReference bufferSlot = (AtomicReference) secondary;
        zzt appInfo = (zzt) tertiary;
        zznm queueBinder = (zznm) owner;
        // The whole request runs while bufferSlot's monitor is held. notifyAll below requires
        // this, or it throws IllegalMonitorStateException.
        synchronized (bufferSlot) {
            try {
                RemoteService remote = holder.remote;
                if (remote != null) {
                    remote.getUploadBatches(appInfo, queueBinder, new UploadCallback(holder, bufferSlot));
                    holder.refreshTimeout();
                    return;
                }
                AppLogger logger = ((AppServices) holder.services).logger;
                AppServices.checkInit(logger);
                logger.errorLog.log("[sgtm] Failed to get upload batches; not connected to service");
                return;
            } catch (RemoteException e) {
                AppLogger logger = ((AppServices) holder.services).logger;
                AppServices.checkInit(logger);
                logger.errorLog.log(e, "[sgtm] Failed to get upload batches; remote exception");
                // On a remote exception, threads waiting on bufferSlot are woken without a result
                // being set.
                bufferSlot.notifyAll();
                return;
            }
        }
    }

    /**
     * Kind 28: logs an event with origin "auto". owner is a ServiceContainer whose primary is the
     * MeasurementService, secondary is the appId, tertiary is the event name, and primary is the
     * Bundle of parameters.
     */
    private final void logAutoEvent() {
        MeasurementService service = (MeasurementService) ((ServiceContainer) owner).primary;
        ConsentSettings consentSettings;
        // The service's current consent settings are used only when CONSENT_FOR_AUTO_EVENTS is
        // enabled. Otherwise ConsentSettings.DEFAULT is used.
        if (service.config().isEnabled(null, Flags.CONSENT_FOR_AUTO_EVENTS)) {
            consentSettings = service.consent;
        } else {
            consentSettings = ConsentSettings.DEFAULT;
        }
        EventSink sink = service.eventSink();
        String appId = (String) secondary;
        String eventName = (String) tertiary;
        Bundle bundle = (Bundle) primary;
        service.clock().getClass();
        long currentTimeMillis = System.currentTimeMillis();
        service.clock().getClass();
        // The event carries both wall-clock time and SystemClock.elapsedRealtime(), read back to
        // back.
        zzba event = sink.createEvent(appId, eventName, bundle, "auto", currentTimeMillis, SystemClock.elapsedRealtime(), false, consentSettings);
        EditorUtils.checkNotNull(event);
        service.logEvent(event, appId);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                {
                    ToolActivity tool = (ToolActivity) owner;
                    ContentResolver resolver = (ContentResolver) secondary;
                    File source = (File) primary;
                    Uri targetUri = (Uri) tertiary;
                    boolean success = false;
                    String displayName = null;
                    try {
                        InputStream is = new FileInputStream(source);
                        boolean copied = true;
                        try {
                            OutputStream os = null;
                            // Prefer truncating write modes before falling back to plain "w".
                            String[] modes = {"wt", "rwt"};
                            // The loop stops at the first mode that yields a non-null stream. An
                            // exception or a null result moves on to the next mode.
                            for (int attempt = 0; attempt < 2; attempt++) {
                                try {
                                    OutputStream candidate = resolver.openOutputStream(targetUri, modes[attempt]);
                                    if (candidate != null) {
                                        os = candidate;
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // This "w" attempt is outside the inner catch. If it throws, the outer
                            // catch leaves success false and the target is deleted.
                            if (os == null) {
                                os = resolver.openOutputStream(targetUri, "w");
                            }
                            if (os != null) {
                                try {
                                    // Copies in 8 KiB chunks until read() returns -1. An empty
                                    // source file gives an empty target and still counts as
                                    // success.
                                    byte[] buf = new byte[8192];
                                    int n;
                                    while ((n = is.read(buf)) != -1) {
                                        os.write(buf, 0, n);
                                    }
                                } finally {
                                    // Both streams are closed in finally blocks. An exception from
                                    // close() also reaches the outer catch and counts as a
                                    // failure.
                                    os.close();
                                }
                            } else {
                                // Reached only when all three open attempts returned null without
                                // throwing.
                                copied = false;
                            }
                        } finally {
                            is.close();
                        }
                        // Set only after both streams closed without an exception, so any I/O
                        // error leaves success false.
                        success = copied;
                    } catch (Exception e) {
                    }
                    if (success) {
                        displayName = tool.getDisplayName(targetUri);
                    } else {
                        try {
                            // On failure the target document is deleted, so no partial or empty
                            // file is left. Errors from the delete are ignored.
                            DocumentsContract.deleteDocument(resolver, targetUri);
                        } catch (Exception ignored) {
                        }
                    }
                    // The source file is deleted in both outcomes, and the return value of
                    // delete() is ignored.
                    source.delete();
                    // The lambda can only capture effectively final locals, so the results are
                    // copied into final variables first.
                    final boolean copied = success;
                    final String savedName = displayName;
                    // On success the message is app_saved plus ": name" when a display name was
                    // found. Otherwise it is app_error.
                    TaskRunner.post(tool, () -> Notifier.show(copied
                            ? tool.getString(R.string.app_saved) + (savedName != null ? ": " + savedName : "")
                            : tool.getString(R.string.app_error)));
                    return;
                }
            case 3:
                {
                    // Kind 3: owner is a MultiTypeHolder whose delegate is the
                    // MenuPopupController. Secondary is the chosen MenuEntry, primary is an
                    // optional anchor, and tertiary is the SubMenuHost.
                    MenuPopupController controller = (MenuPopupController) ((MultiTypeHolder) owner).delegate;
                    MenuEntry menuItem = (MenuEntry) secondary;
                    MenuItemWrapper anchor = (MenuItemWrapper) primary;
                    if (anchor != null) {
                        // suppressClose is raised only for the duration of setFlag(false) and
                        // reset right after.
                        controller.suppressClose = true;
                        anchor.menu.setFlag(false);
                        controller.suppressClose = false;
                    }
                    // The submenu opens only when the entry is both enabled and has a submenu.
                    // Otherwise the task does nothing more.
                    if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                        SubMenuHost subMenu = (SubMenuHost) tertiary;
                        subMenu.openSubMenu(menuItem, null, 4);
                    }
                    return;
                }
            case 5:
                {
                    // Kind 5: sends SITE CHMOD for each name in the primary list, inside the
                    // directory in secondary, using the permission flags in tertiary. Each name
                    // succeeds or fails on its own, and a failure does not stop the loop.
                    PermissionFlags flags = (PermissionFlags) tertiary;
                    FtpClient client = (FtpClient) owner;
                    for (String targetName : (ArrayList<String>) primary) {
                        try {
                            int ownerBits = 0;
                            // Each class adds read 4, write 2 and exec 1. For example, owner
                            // read+write (6), group read (4) and other read (4) build the mask
                            // "644".
                            if (flags.ownerRead) ownerBits += 4;
                            if (flags.ownerWrite) ownerBits += 2;
                            if (flags.ownerExec) ownerBits += 1;
                            int groupBits = 0;
                            if (flags.groupRead) groupBits += 4;
                            if (flags.groupWrite) groupBits += 2;
                            if (flags.groupExec) groupBits += 1;
                            int otherBits = 0;
                            if (flags.otherRead) otherBits += 4;
                            if (flags.otherWrite) otherBits += 2;
                            if (flags.otherExec) otherBits += 1;
                            int mode = AppUtils2.mode;
                            Locale locale = Locale.US;
                            String mask = "" + ownerBits + groupBits + otherBits;
                            String command = "SITE CHMOD " + mask + " " + FtpClient.joinPath((String) secondary, targetName);
                            // Only a positive completion reply counts as success. Any other reply
                            // reports app_err_sp, and an IOException reports app_err_io.
                            if (FTPReply.isPositiveCompletion(client.connection.sendCommand(command, null))) {
                                // The listing is refreshed once per successful name, not once
                                // after the loop.
                                client.refresh(false);
                                client.report(targetName + " " + FtpClient.getString(R.string.app_perm_updated), -1, false);
                            } else {
                                client.report(targetName, R.string.app_err_sp, true);
                            }
                        } catch (IOException e) {
                            client.report(targetName, R.string.app_err_io, true);
                        }
                    }
                    return;
                }
            case 6:
                {
                    // Kind 6: renames tertiary to primary inside the directory in secondary, using
                    // FTP RNFR followed by RNTO.
                    String path = (String) secondary;
                    String oldName = (String) tertiary;
                    FtpClient client = (FtpClient) owner;
                    try {
                        FTPClient connection = client.connection;
                        String fromPath = FtpClient.joinPath(path, oldName);
                        String toPath = FtpClient.joinPath(path, (String) primary);
                        int renameReply = connection.sendCommand("RNFR", fromPath);
                        // RNFR must answer with an intermediate 3xx reply before RNTO is allowed.
                        // The && chain sends RNTO only in that case, and any other reply reports
                        // app_err_rn.
                        if ((renameReply >= 300) && (renameReply < 400) && FTPReply.isPositiveCompletion(connection.sendCommand("RNTO", toPath))) {
                            client.reportChange(oldName, R.string.app_renamed, false);
                            client.refresh(false);
                        } else {
                            client.report(oldName, R.string.app_err_rn, true);
                        }
                    } catch (IOException e) {
                        client.report(oldName, R.string.app_err_io, true);
                    }
                    return;
                }
            case 7:
                try {
                    // connected is checked first, so a disconnected client leaves the counter
                    // untouched. The compareAndSet from 0 to 1 lets only one of the tasks sharing
                    // this AtomicInteger start the transfer.
                    if (((FtpClient) owner).connected && ((AtomicInteger) primary).compareAndSet(0, 1)) {
                        ((FtpClient) owner).transfer((TransferTask) secondary);
                    }
                } finally {
                    ((CountDownLatch) tertiary).countDown();
                }
                // The latch in tertiary is counted down in finally, so a waiting thread is
                // released even if the transfer was skipped or threw.
                return;
            case 10:
                {
                    // Kind 10: delivers a help text result to the HelpSheetFragment held by the
                    // SendTask in owner. Secondary is the content, null on failure. Tertiary is
                    // the error detail, and primary is the new title.
                    String error = (String) tertiary;
                    HelpSheetFragment fragment = (HelpSheetFragment) ((SendTask) owner).secondary;
                    Pattern pattern = HelpSheetFragment.PATTERN;
                    // Busy state and progress are cleared first, on both the success and the
                    // failure path.
                    fragment.busy = false;
                    fragment.showProgress(false);
                    String content = (String) secondary;
                    if (content == null) {
                        fragment.pendingRequest = null;
                        String message = fragment.hostContext.getString(R.string.app_error);
                        String errorText;
                        // A non-empty error is appended as "message: error". Otherwise the toast
                        // shows the generic error text alone.
                        if (!TextUtils.isEmpty(error)) {
                            errorText = TextJoiner.join(message, ": ", error);
                        } else {
                            errorText = message;
                        }
                        int mode = AppUtils2.mode;
                        ToastUtils.show(errorText);
                    } else {
                        // The cached result and source are dropped before the new content is
                        // shown.
                        fragment.cachedResult = null;
                        fragment.cachedSource = null;
                        String newTitle = (String) primary;
                        fragment.title = newTitle;
                        fragment.titleView.setText(newTitle);
                        fragment.showContent(content);
                    }
                    return;
                }
            case 11:
                {
                    // Kind 11: shares the file in primary as text/plain, with secondary as the
                    // subject and tertiary as the chooser title.
                    File file = (File) primary;
                    Activity activity = (Activity) owner;
                    try {
                        if (file == null) {
                            // A null file goes through the same catch as other failures and shows
                            // the error toast.
                            throw new IOException("share file not written");
                        }
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // IllegalArgumentException for a file outside the provider's configured
                        // paths, which is also caught below.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, (String) secondary);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The ClipData and FLAG_GRANT_READ_URI_PERMISSION give the receiving app
                        // read access to the content Uri.
                        intent.setClipData(ClipData.newRawUri(null, uri));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, (String) tertiary));
                    } catch (Exception e) {
                        String message = activity.getString(R.string.app_error);
                        int mode = AppUtils2.mode;
                        ToastUtils.show(message);
                    }
                    return;
                }
            case 12:
                // The first frame is applied to the view before the ValueAnimator in owner starts.
                InsetsAnimator.applyFrame((View) primary, (InsetsAnimationHelper) secondary, (InsetsSnapshot) tertiary);
                ((ValueAnimator) owner).start();
                return;
            case 13:
                {
                    // Kind 13: saves WorkManager progress for the work id in primary and completes
                    // the future in tertiary. The future is set to null on success, or to the
                    // Throwable on any failure.
                    FutureSetter future = (FutureSetter) tertiary;
                    UUID uuid = (UUID) primary;
                    String id = uuid.toString();
                    DebugTrace trace = DebugTrace.get();
                    int tag = WorkRunner.tag;
                    ProgressData progress = (ProgressData) secondary;
                    uuid.toString();
                    Objects.toString(progress);
                    trace.debug();
                    WorkRunner runner = (WorkRunner) owner;
                    WorkDatabase database = runner.workDatabase;
                    WorkDatabase workDatabase = runner.workDatabase;
                    // database and workDatabase are the same field. The outer transaction wraps
                    // both the lookup and the progress insert.
                    database.beginTransaction();
                    try {
                        LoadInfo info = workDatabase.n().h(id);
                        // A missing work record throws here. The catch below turns that into a
                        // failed future instead of propagating it.
                        if (info == null) {
                            throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The progress record is written only when the state is 2. Any other state
                        // logs a warning and skips the write, yet the future still completes with
                        // null.
                        if (info.state == 2) {
                            ProgressRecord record = new ProgressRecord(id, progress);
                            ProgressDao dao = workDatabase.m();
                            WorkDatabase daoDatabase = (WorkDatabase_Impl) dao.database;
                            daoDatabase.b();
                            // The insert has its own nested transaction, marked successful only
                            // after insert() returns.
                            daoDatabase.beginTransaction();
                            try {
                                ((EntityInserter) dao.inserter).insert(record);
                                daoDatabase.setTransactionSuccessful();
                            } finally {
                                daoDatabase.endTransaction();
                            }
                        } else {
                            DebugTrace.get().warn();
                        }
                        future.set(null);
                        workDatabase.setTransactionSuccessful();
                    } catch (Throwable th) {
                        Throwable[] errors = {th};
                        DebugTrace errorTrace = DebugTrace.get();
                        int errorTag = WorkRunner.tag;
                        errorTrace.error(errors);
                        future.setException(th);
                    } finally {
                        workDatabase.endTransaction();
                    }
                    return;
                }
            case 14:
                {
                    // Kinds 14, 15, 17 and 19 each start an ad load for the unit id in secondary,
                    // with the request in primary and the callback in tertiary. Only an
                    // IllegalStateException from the loader is caught and reported under a label.
                    // Other exceptions propagate out of run().
                    AdCallback callback = (AdCallback) tertiary;
                    AdLoadRequest request = (AdLoadRequest) primary;
                    Context context = (Context) owner;
                    String adUnitId = (String) secondary;
                    try {
                        new InterstitialLoader(context, adUnitId).load(request.request, callback);
                    } catch (IllegalStateException e) {
                        ErrorReporter.get(context).report("InterstitialAd.load", e);
                    }
                    return;
                }
            case 15:
                {
                    AdCallback callback = (AdCallback) tertiary;
                    AdLoadRequest request = (AdLoadRequest) primary;
                    Context context = (Context) owner;
                    String adUnitId = (String) secondary;
                    try {
                        // Unlike the other three ad kinds, this loader takes the request and
                        // callback in its constructor and then load() is called with no arguments.
                        new AppOpenLoader(context, adUnitId, request.request, callback).load();
                    } catch (IllegalStateException e) {
                        ErrorReporter.get(context).report("AppOpenAd.load", e);
                    }
                    return;
                }
            case 16:
                {
                    // Kind 16: primary is the Activity. Its activity is started with request code
                    // 0, using an Intent built from the two strings and the HashMap in owner.
                    String first = (String) secondary;
                    String second = (String) tertiary;
                    ((Activity) primary).startActivityForResult(IntentFactory.create(first, second, (HashMap) owner), 0);
                    return;
                }
            case 17:
                {
                    RewardedInterstitialCallback callback = (RewardedInterstitialCallback) tertiary;
                    AdLoadRequest request = (AdLoadRequest) primary;
                    Context context = (Context) owner;
                    String adUnitId = (String) secondary;
                    try {
                        new RewardedInterstitialLoader(context, adUnitId).load(request.request, callback);
                    } catch (IllegalStateException e) {
                        ErrorReporter.get(context).report("RewardedInterstitialAd.load", e);
                    }
                    return;
                }
            case 18:
                {
                    // Kind 18: fetches a cache entry through the Binder service of the CacheClient
                    // in secondary, sending the zzbic in tertiary. It completes the future in
                    // owner with a CacheEntry or a failure.
                    FutureSink future = (CacheFuture) owner;
                    CacheClient client = (CacheClient) secondary;
                    CacheConnection connection = (CacheConnection) primary;
                    Exception failure;
                    try {
                        BinderProxy service = (CacheService) client.getService();
                        boolean useAltMethod = client.usesAltMethod();
                        zzbic request = (zzbic) tertiary;
                        zzbhz response;
                        // The transaction code depends on what the connected service supports.
                        if (useAltMethod) {
                            Parcel data = service.obtainData();
                            ParcelHelper.writeParcelable(data, request);
                            // Transaction code 2 is used when usesAltMethod() is true, otherwise
                            // 1. The reply parcel is recycled once the response has been read from
                            // it.
                            Parcel reply = service.transact(data, 2);
                            response = (zzbhz) ParcelHelper.readParcelable(reply, zzbhz.CREATOR);
                            reply.recycle();
                        } else {
                            Parcel data = service.obtainData();
                            ParcelHelper.writeParcelable(data, request);
                            Parcel reply = service.transact(data, 1);
                            response = (zzbhz) ParcelHelper.readParcelable(reply, zzbhz.CREATOR);
                            reply.recycle();
                        }
                        // When response.g() is false, the future fails with "No entry contents"
                        // and the connection handle is released.
                        if (!response.g()) {
                            future.setFailure(new RuntimeException("No entry contents."));
                            ((ConnectionHandle) connection.handle).release();
                            return;
                        }
                        // On the success path the connection is passed to the stream, and its
                        // handle is not released here.
                        CachedInputStream stream = new CachedInputStream(connection, response.u());
                        // One byte is read to prove the entry is not empty, then unread so the
                        // consumer still sees the whole content.
                        int read = stream.read();
                        if (read == -1) {
                            throw new IOException("Unable to read from cache.");
                        }
                        stream.unread(read);
                        boolean syncedFlag;
                        // Two fields of the response are read while holding its monitor. The other
                        // two values come from its accessor methods.
                        synchronized (response) {
                            syncedFlag = response.d;
                        }
                        boolean wFlag = response.w();
                        long syncedValue;
                        synchronized (response) {
                            syncedValue = response.f;
                        }
                        boolean vFlag = response.v();
                        future.setResult(new CacheEntry(stream, syncedFlag, wFlag, syncedValue, vFlag));
                        return;
                    } catch (IOException | RemoteException e) {
                        // IOException and RemoteException share one failure path below, which
                        // logs, fails the future and releases the connection handle.
                        failure = e;
                    }
                    int level = AdLog.level;
                    AdLog.error();
                    future.setFailure(failure);
                    ((ConnectionHandle) connection.handle).release();
                    return;
                }
            case 19:
                {
                    AdCallback callback = (AdCallback) tertiary;
                    AdLoadRequest request = (AdLoadRequest) primary;
                    Context context = (Context) owner;
                    String adUnitId = (String) secondary;
                    try {
                        new RewardedLoader(context, adUnitId).load(request.request, callback);
                    } catch (IllegalStateException e) {
                        ErrorReporter.get(context).report("RewardedAd.load", e);
                    }
                    return;
                }
            case 20:
                {
                    // Kind 20: owner is the AppMeasurementDynamiteService. Primary is the
                    // BundleReceiver, secondary is the appId, and tertiary is the zzba event.
                    RemoteEventHolder holder = ((AppMeasurementDynamiteService) owner).c.getRemoteEventHolder();
                    BundleReceiver receiver = (BundleReceiver) primary;
                    zzba event = (zzba) tertiary;
                    String appId = (String) secondary;
                    holder.assertRunning();
                    holder.checkInitialized();
                    AppServices services = (AppServices) holder.services;
                    BaseComponent sinkComponent = services.sink;
                    AppServices.checkReady(sinkComponent);
                    AppServices sinkServices = (AppServices) sinkComponent.owner;
                    // Any nonzero availability result answers the receiver right away with an
                    // empty byte array instead of bundling.
                    if (PlayServicesChecker.INSTANCE.checkAvailability(sinkServices.context, 12451000) != 0) {
                        AppLogger logger = services.logger;
                        AppServices.checkInit(logger);
                        logger.warnLog.log("Not bundling data. Service unavailable or out of date");
                        EventSink sink = services.sink;
                        AppServices.checkReady(sink);
                        sink.sendBytes(receiver, new byte[0]);
                    } else {
                        // The (Object) cast on appId selects the all-Object constructor, so
                        // owner=holder, primary=event, secondary=appId and tertiary=receiver,
                        // which is what bundleEventForService reads. Without the cast, the more
                        // specific (Object, Object, String, Object, byte) overload would be chosen
                        // and the slots would be shuffled.
                        holder.runWhenConnected(new DispatchTask(holder, event, (Object) appId, receiver, (byte) 25));
                    }
                    return;
                }
            case 21:
                sendQueuedUploadBatches();
                return;
            case 22:
                storeDefaultEventParams();
                return;
            case 23:
                {
                    // Kind 23: builds the app info from the holder and queues a RemoteCallTask of
                    // kind 9 that writes into the AtomicReference in primary once connected.
                    String appId = (String) secondary;
                    String key = (String) tertiary;
                    RemoteEventHolder holder = ((AppServices) ((MeasurementProxy) owner).services).getRemoteEventHolder();
                    AtomicReference result = (AtomicReference) primary;
                    holder.assertRunning();
                    holder.checkInitialized();
                    zzt appInfo = holder.getAppInfo(false);
                    holder.runWhenConnected(new RemoteCallTask(holder, result, appId, key, appInfo, (byte) 9));
                    return;
                }
            case 24:
                {
                    // Kind 24: the same lookup as kind 23, except the queued RemoteCallTask
                    // answers the BundleReceiver in primary instead of filling an AtomicReference.
                    RemoteEventHolder holder = ((AppMeasurementDynamiteService) owner).c.getRemoteEventHolder();
                    BundleReceiver receiver = (BundleReceiver) primary;
                    String appId = (String) secondary;
                    String key = (String) tertiary;
                    holder.assertRunning();
                    holder.checkInitialized();
                    zzt appInfo = holder.getAppInfo(false);
                    holder.runWhenConnected(new RemoteCallTask(holder, appId, key, appInfo, receiver));
                    return;
                }
            case 25:
                bundleEventForService();
                return;
            case 26:
                fetchQueuedUploadBatches();
                return;
            case 27:
                {
                    // Kind 27: the receiver in tertiary is unregistered only when the
                    // registration's state is a ScreenReceiver. The compareAndSet on `done` makes
                    // that happen at most once across tasks sharing the flag.
                    BaseRegistration registration = (Registration) primary;
                    AtomicBoolean done = (AtomicBoolean) secondary;
                    Context context = (Context) owner;
                    ReceiverListener listener = (ReceiverListener) tertiary;
                    if (registration.state instanceof ScreenReceiver && done.compareAndSet(false, true)) {
                        try {
                            context.unregisterReceiver(listener);
                        } catch (IllegalArgumentException e) {
                            // receiver was not registered
                        }
                    }
                    return;
                }
            case 28:
                logAutoEvent();
                return;
            default:
                {
                    // Default: logs the message in secondary at the Level in primary, with
                    // tertiary as the cause and owner as the Object[] of arguments.
                    TaggedHolder2 holder = LogHolder.DEFAULT;
                    Level level = (Level) primary;
                    BaseComponent target = (BaseComponent) holder.target;
                    // The level is checked before building the record. LogBackend.log is told the
                    // result whether or not the level is enabled.
                    boolean enabled = target.isLoggable(level);
                    String tag = (String) target.owner;
                    ((LoggerSupplier) LoggerRegistry.INSTANCE).getClass();
                    LogBackend.INSTANCE.log(tag, level, enabled);
                    ((LogRecordBuilder) ((LogRecordBuilder) (!enabled ? TaggedHolder2.NO_OP : new LogRecordContext(holder, level)).withCause((Throwable) tertiary)).withStackTrace())
                            .log((String) secondary, (Object[]) owner);
                    return;
                }
        }
    }

    /**
     * The overloads differ only in parameter order and static types. Each stores its arguments
     * into the slots by name, so callers must pick the overload whose order matches the kind they
     * pass.
     */
    public DispatchTask(Object primary, Serializable secondary, Context owner, Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
        this.tertiary = tertiary;
    }

    public DispatchTask(Object owner, Object primary, Object secondary, Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.owner = owner;
    }

    /**
     * marker is never read. It only makes this overload's signature distinct from the all-Object
     * one above.
     */
    public DispatchTask(Object primary, Object secondary, Object tertiary, Object owner, byte kind, boolean marker) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.owner = owner;
    }

    /**
     * Here the String parameter fills secondary even though it comes fourth, after tertiary.
     */
    public DispatchTask(Object owner, Object primary, Object tertiary, String secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.owner = owner;
    }

    /**
     * Takes primary first and owner fourth. This is the overload a plain String third argument
     * resolves to, which is why case 20 casts appId to Object.
     */
    public DispatchTask(Object primary, Object tertiary, String secondary, Object owner, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.owner = owner;
    }

    public DispatchTask(Object owner, String secondary, String tertiary, Object primary, byte kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
        this.owner = owner;
    }

    /**
     * Typed overload for the ad-loading kinds: the Context, ad unit id, request and listener land
     * in the slots that cases 14, 15, 17 and 19 read.
     */
    public DispatchTask(Context owner, String secondary, AdLoadRequest primary, LoadListener tertiary, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.secondary = secondary;
        this.primary = primary;
        this.tertiary = tertiary;
    }

    /**
     * Fixes kind 11: the file to share goes to primary and the Activity to owner. Secondary
     * becomes the share subject and tertiary the chooser title.
     */
    public DispatchTask(File primary, Activity owner, String secondary, String tertiary) {
        kind = 11;
        this.primary = primary;
        this.owner = owner;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
