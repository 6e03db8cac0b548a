/*
 * Bundles unrelated background jobs into one Runnable. The kind value set at construction picks a
 * branch of run(), and the three untyped slots carry that branch's inputs, cast back to the types
 * the branch expects. The branches cover FTP permission changes and resumable downloads, paced
 * crash-report sending, building and rendering HTTP test results, handing a computed result to a
 * Handler, WorkManager future chaining, constraint-proxy toggling and constraint tracking, and
 * precomputed text. Case 5 writes a set of intent extra keys that case 3 reads back from its own
 * intent. A slot holding the wrong type for its branch makes run() throw ClassCastException.
 */
package app.connections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.n0_2;

import components.ComponentEnabler;

import constraints.ConstraintScheduler;

import delivery.RetryingReportSender;

import display.ResponseRenderTask;

import app.fragments.HttpTestFragment;

import futures.ResultFuture;

import http.HttpResult;

import id.IdGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import model.WorkSpecRecord;

import provider.ResultCallable;
import provider.ResultConsumer;

import reply.FtpReplies;

import reports.SessionReport;

import runtime.RuntimeExtras;

import settings.PremiumFlags;

import ssl.FtpClient;
import net.selladex.FtpFile;

import text.PrecomputedTextFuture;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.HttpResponse;

import app.webview.AppUtils;

import workers.ExecutionListener;
import workers.WorkLauncher;
import workers.WorkerRunner;

public final class TaskRunnable implements Runnable {
   /**
    * Selects the branch of run(). Values 0 to 10 have their own cases, and any other value falls
    * to the WorkLauncher default.
    */
   public final int kind;
   /**
    * The three slots below are reused by every branch with different meanings, so their types are
    * fixed only by the kind.
    */
   public Object primary;
   public Object secondary;
   public Object tertiary;

   public TaskRunnable(int var1) {
      this.kind = var1;
   }

   /**
    * Arguments map in order to primary, secondary and tertiary.
    */
   public TaskRunnable(int var1, Object var2, Object var3, Object var4, boolean var5) {
      this.kind = var1;
      this.primary = var2;
      this.secondary = var3;
      this.tertiary = var4;
   }

   /**
    * The order differs from the other constructor: the first argument goes to tertiary, the next
    * two to primary and secondary, and kind comes last.
    */
   public TaskRunnable(Object var1, Object var2, Object var3, int var4) {
      this.kind = var4;
      this.tertiary = var1;
      this.primary = var2;
      this.secondary = var3;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void run() {
      switch(this.kind) {
      case 0: {
         // Case 0 sends one SITE CHMOD per name in the primary list. A failure on one name is
         // logged and the loop moves on to the next.
         PermissionSet permissions = (PermissionSet)this.secondary;
         FtpController controller = (FtpController)this.tertiary;
         for (String name : (List<String>)this.primary) {
            try {
               // one octal digit each for owner, group and others
               int owner = permissions.ownerRead ? 4 : 0;
               if (permissions.ownerWrite) {
                  owner += 2;
               }

               if (permissions.ownerExecute) {
                  ++owner;
               }

               int group = permissions.groupRead ? 4 : 0;
               if (permissions.groupWrite) {
                  group += 2;
               }

               if (permissions.groupExecute) {
                  ++group;
               }

               int other = permissions.otherRead ? 4 : 0;
               if (permissions.otherWrite) {
                  other += 2;
               }

               if (permissions.otherExecute) {
                  ++other;
               }

               // The leading empty string forces string concatenation, so 6, 4, 4 becomes "644"
               // rather than the integer sum 14.
               String mode = "" + owner + group + other;
               String command = "SITE CHMOD " + mode + " " + name;
               // Only a positive completion reply counts as success. The directory listing is then
               // refreshed so the new mode shows before the next name is handled.
               if (FtpReplies.isPositiveCompletion(controller.client.sendCommand(command, null))) {
                  controller.refreshDirectory(false);
                  controller.logInfo(-1, name + " " + FtpController.getLocalizedString(R.string.app_perm_updated), false);
                  continue;
               }

               controller.logInfo(R.string.app_err_sp, name, true);
            } catch (IOException e) {
               controller.logInfo(R.string.app_err_io, name, true);
            }
         }

         return;
      }
      case 1: {
         FtpController controller = (FtpController)this.tertiary;
         File localFile = (File)this.primary;
         String remoteName = (String)this.secondary;
         // Case 1 downloads remoteName into localFile, resuming from the local length. The busy
         // flag is cleared on every exit path below.
         controller.busy = true;
         long length = localFile.length();
         FtpFile entry = (FtpFile)controller.entries.get(remoteName);
         long total;
         // An unknown remote entry gives a total of 0, which disables the already-complete check
         // and resumes blindly.
         if (entry != null) {
            total = entry.size;
         } else {
            total = 0L;
         }

         // Skips the transfer when the local copy is at least as large as the known remote size.
         // For example, local 1000 against remote 1000 returns here with no notification.
         if (length >= total && total > 0L) {
            controller.logMessage(-1, "File already complete", true);
            controller.busy = false;
            return;
         }

         int notificationId = IdGenerator.next();
         controller.session.showTransferNotification(notificationId, 3, remoteName);
         // The progress reporter gets the expected total so it can scale the notification it
         // created with this id.
         controller.client.progressListener = new ProgressReporter(this, notificationId, 2, total);
         controller.applyTransferType(remoteName);
         FtpClient client = controller.client;
         // resume from the size already on disk
         if (length >= 0L) {
            // With 500 bytes on disk, the server is asked to start at offset 500, and the stream
            // below appends rather than truncates, so the file grows from byte 500.
            client.restartOffset = length;
         }

         boolean succeeded = false;
         try (FileOutputStream stream = new FileOutputStream(localFile, true)) {
            // Returning here still runs the finally block, but it skips the completion
            // notification at the end.
            if (!controller.active || !controller.client.isConnected()) {
               controller.logMessage(R.string.app_err_io, "Connection closed: " + remoteName, true);
               controller.busy = false;
               return;
            }

            if (controller.client.retrieveFile(remoteName, stream)) {
               controller.logMessage(R.string.app_downloaded, remoteName, true);
               succeeded = true;
            } else {
               controller.logMessage(R.string.app_err_dwn, remoteName, true);
            }
         } catch (IOException e) {
            controller.logMessage(R.string.app_err_io, remoteName, true);
         } finally {
            // Resets the offset so that later transfers on the same client start from zero.
            controller.client.restartOffset = 0L;
         }

         controller.busy = false;
         FTPSession session = controller.session;
         String downloaded = FtpController.getLocalizedString(succeeded ? R.string.app_downloaded : R.string.app_err_dwn);
         // The final notice reports success only when the download completed.
         session.showCompletedNotification(notificationId, downloaded + FtpController.formatArgument(remoteName), localFile.getAbsolutePath());
         return;
      }
      case 2: {
         // Case 2 sends a report, clears the on-demand dropped counter, then blocks this thread
         // for a backoff delay.
         RetryingReportSender sender = (RetryingReportSender)this.tertiary;
         SessionReport report = (SessionReport)this.primary;
         sender.sendReport(report, (TaskCompletionSource)this.secondary);
         ((AtomicInteger)sender.onDemandCounter.droppedCount).set(0);
         // Converts a per-minute rate into milliseconds between sends, for example 10 per minute
         // gives 6000 ms.
         double interval = 60000.0D / sender.ratePerMinute;
         // Scales the interval by base raised to calcStep(), capped at 3,600,000 ms. With base 2,
         // step 3 and 6000 ms, the delay is 8 × 6000 = 48000 ms.
         double delay = Math.min(3.6E06D, Math.pow(sender.base, sender.calcStep()) * interval);
         String.format(Locale.US, "%.2f", delay / 1000.0D);
         Log.isLoggable("FirebaseCrashlytics", 3);

         try {
            // An interrupted sleep simply ends the wait early.
            Thread.sleep((long)delay);
         } catch (InterruptedException e) {
         }

         return;
      }
      case 3: {
         // Case 3 reads the extras written by case 5 and renders them in the response activity.
         // Missing info or error text becomes "N/A".
         HttpResponse activity = (HttpResponse)this.tertiary;
         String fallback = "N/A";
         String fileName = (String)this.secondary;
         Intent intent = (Intent)this.primary;
         String title = intent.getStringExtra("extra_http_title");
         String body = intent.getStringExtra("extra_http_error");
         CharSequence info = intent.getCharSequenceExtra("extra_http_info");
         boolean hasError = intent.getBooleanExtra("extra_http_has_error", true);
         if (TextUtils.isEmpty(info)) {
            info = "N/A";
         }

         if (TextUtils.isEmpty(body)) {
            body = "N/A";
         }

         // On success the body shown is the saved response file, not the error extra. A missing
         // file name, missing file or read failure leaves "N/A".
         if (!hasError) {
            String content;
            if (!TextUtils.isEmpty(fileName)) {
               long size = 0L;
               File file = new File(PremiumFlags.getResponseDir(), fileName);
               if (file.exists()) {
                  size = file.length();
               }

               // large responses are shown only in part
               if (size > 262144L) {
                  File responseFile = new File(PremiumFlags.getResponseDir(), fileName);
                  if (responseFile.exists()) {
                     long limit = Math.min(responseFile.length(), 262144);

                     try {
                        try (FileInputStream stream = new FileInputStream(responseFile)) {
                           byte[] bytes = new byte[(int)limit];
                           stream.read(bytes);
                           content = new String(bytes, StandardCharsets.UTF_8);
                        }
                     } catch (IOException e) {
                        content = null;
                     }
                  } else {
                     content = null;
                  }

                  if (content != null) {
                     content = content + "\n\n[Truncated. Full size: " + size + " bytes]";
                  }
               } else {
                  File responseFile = new File(PremiumFlags.getResponseDir(), fileName);
                  if (responseFile.exists()) {
                     try {
                        try (FileInputStream stream = new FileInputStream(responseFile)) {
                           byte[] bytes = new byte[(int)responseFile.length()];
                           stream.read(bytes);
                           content = new String(bytes, StandardCharsets.UTF_8);
                        }
                     } catch (IOException e) {
                        content = null;
                     }
                  } else {
                     content = null;
                  }
               }
            } else {
               content = null;
            }

            body = content != null ? content : fallback;
         }

         String contentType = null;
         // Content type is guessed from the first characters of the trimmed body. "{" or "[" gives
         // JSON, "<?xml" or "<rss" gives XML, and a doctype or html tag gives HTML. Anything else,
         // including "N/A", leaves it null.
         if (body != null && !body.isEmpty()) {
            String trimmed = body.trim();
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
               if (!trimmed.startsWith("<?xml") && !trimmed.startsWith("<rss")) {
                  if (trimmed.startsWith("<!DOCTYPE") || trimmed.startsWith("<!doctype") || trimmed.startsWith("<html") || trimmed.startsWith("<HTML")) {
                     contentType = "HTML";
                  }
               } else {
                  contentType = "XML";
               }
            } else {
               contentType = "JSON";
            }
         }

         androidx.appcompat.widget.a_2.f(activity, new ResponseRenderTask(this, title, contentType, body, 0));
         AppUtils.showText(activity, info, activity.infoView);
         return;
      }
      case 4: {
         // Case 4 runs the callable on this thread and hands the outcome to the handler's thread.
         // If the call throws, null is posted as the result.
         Object result = null;

         try {
            result = ((ResultCallable)this.primary).call();
         } catch (Exception e) {
         }

         ResultConsumer consumer = (ResultConsumer)this.secondary;
         ((Handler)this.tertiary).post(new n0_2(19, consumer, result));
         return;
      }
      case 5: {
         // Case 5 turns an HTTP test result into the extras that case 3 later reads, then opens
         // the response screen.
         HttpTestFragment fragment = (HttpTestFragment)this.tertiary;
         Intent intent = new Intent(fragment.context, HttpResponse.class);
         HttpResult result = (HttpResult)this.primary;
         intent.putExtra("extra_http_title", result.method + " " + result.url);
         intent.putExtra("extra_http_has_error", result.hasError);
         intent.putExtra("extra_http_error", result.error);
         SpannableStringBuilder builder = new SpannableStringBuilder();
         // Error results show only the error text. Otherwise code, uppercased status message,
         // time, size, redirect flag and headers go on separate lines with bold labels.
         if (result.hasError) {
            builder.append(AppUtils.bold(AutodafeBridge.instance().getString(R.string.app_error) + ": "));
            builder.append(result.error);
         } else {
            builder.append(AppUtils.bold(AutodafeBridge.instance().getString(R.string.app_code) + ": "))
                  .append(Integer.toString(result.code)).append(" (" + result.message.toUpperCase() + ")");
            builder.append("\n");
            builder.append(AppUtils.bold(AutodafeBridge.instance().getString(R.string.app_time) + ": "))
                  .append(AppUtils.formatTime(result.time));
            builder.append("\n");
            builder.append(AppUtils.bold(AutodafeBridge.instance().getString(R.string.app_size) + ": "))
                  .append(DirDialogUtils.formatSize(result.size));
            builder.append("\n");
            String redirected = result.redirected ? AutodafeBridge.instance().getString(R.string.app_yes)
                  : AutodafeBridge.instance().getString(R.string.app_no);
            builder.append(AppUtils.bold(AutodafeBridge.instance().getString(R.string.app_redirected) + ": "))
                  .append(redirected);
            builder.append("\n");
            builder.append(result.headers);
         }

         intent.putExtra("extra_http_info", builder);
         String extra = (String)this.secondary;
         // A null secondary is stored as an empty string, so the reader of this extra never sees
         // null.
         intent.putExtra("extra_http", extra == null ? "" : extra);
         fragment.startActivityForResult(intent, 2522);
         return;
      }
      case 6: {
         // Case 6 reports the future's Boolean to the execution listener. If waiting fails, true
         // is reported.
         boolean needsReschedule = true;

         try {
            needsReschedule = (Boolean)((ResultFuture)this.tertiary).get();
         } catch (InterruptedException | ExecutionException e) {
         }

         ((ExecutionListener)this.primary).onExecuted((String)this.secondary, needsReschedule);
         return;
      }
      case 7: {
         // Case 7 waits for the primary future to finish before starting the worker. The result
         // future then follows the worker's own future, which is also kept on the runner.
         ResultFuture future = (ResultFuture)this.secondary;
         WorkerRunner runner = (WorkerRunner)this.tertiary;

         try {
            ((ListenableFuture)this.primary).get();
            androidx.work.n_2 logger = androidx.work.n_2.d();
            logger.b();
            future.setFuture(runner.innerFuture = runner.worker.startWork());
         } catch (Throwable e) {
            future.setException(e);
         }

         return;
      }
      case 8: {
         AppCompatTextView textView = (AppCompatTextView)this.primary;

         try {
            // Case 8 applies the precomputed text. If that throws, it falls back to setting the
            // plain text from tertiary.
            textView.setTextFuture((PrecomputedTextFuture)this.secondary);
         } catch (Exception e) {
            textView.setText((CharSequence)this.tertiary);
         }

         return;
      }
      case 9: {
         BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)this.tertiary;
         Context context = (Context)this.secondary;
         Intent intent = (Intent)this.primary;

         try {
            // Case 9 enables or disables each of the four constraint proxy receivers from intent
            // flags. An absent flag disables its receiver.
            boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
            boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
            boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
            boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
            androidx.work.n_2 logger = androidx.work.n_2.d();
            logger.b();
            ComponentEnabler.setComponentEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLow);
            ComponentEnabler.setComponentEnabled(context, ConstraintProxy.BatteryChargingProxy.class, batteryCharging);
            ComponentEnabler.setComponentEnabled(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLow);
            ComponentEnabler.setComponentEnabled(context, ConstraintProxy.NetworkStateProxy.class, networkState);
         } finally {
            // Finishing in finally releases the broadcast's pending result even when a toggle
            // throws.
            pendingResult.finish();
         }

         return;
      }
      case 10: {
         // Case 10 fetches the work spec by id. Only a spec with constraints is added to the
         // scheduler's tracking, and a missing spec does nothing.
         WorkSpecRecord spec = ((WorkDatabase)this.primary).n().getWorkSpec((String)this.secondary);
         if (spec != null && spec.hasConstraints()) {
            ConstraintScheduler scheduler = (ConstraintScheduler)this.tertiary;
            // The map, the set and the tracker are updated together under the scheduler lock. The
            // tracker is given the whole constrained set each time, not just the new spec.
            synchronized (scheduler.lock) {
               scheduler.workSpecs.put((String)this.secondary, spec);
               scheduler.constrainedSpecs.add(spec);
               scheduler.tracker.replace(scheduler.constrainedSpecs);
            }
         }

         return;
      }
      default:
         ((WorkLauncher)this.primary).processor.start((String)this.secondary, (RuntimeExtras)this.tertiary);
         return;
      }
   }
}
