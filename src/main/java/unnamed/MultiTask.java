/*
 * Bundles many unrelated small jobs into one Runnable. A constructor stores a kind byte and up to
 * three untyped operands in first, second and third, and run() switches on kind, casts the
 * operands to the types that branch expects, and performs that job. Each branch reads its own
 * fixed slot layout, so the creator must pair a kind with operands of the right types in the right
 * slots, or run() throws ClassCastException. Many branches do not return an outcome; they hand it
 * to a callback, a Handler or a fragment's UI-thread runner.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * kind is fixed at construction, but the operand fields are public and can be reassigned before
 * run().
 */
public final class MultiTask implements Runnable {
    // Selects which task run() performs
    public final byte kind;
    /**
     * Operand slots whose meaning and type depend on kind; for kind 24, first is the
     * WebTextCallback, second the WebView and third the extractor.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Builds the kind-24 task. The WebTextCallback created here wraps the listener and flag z, and
     * run() later hands it to evaluateJavascript as the receiver of the page text.
     */
    public MultiTask(WebTextExtractor extractor, WebTextListener listener, WebView webView, boolean z) {
        this.kind = (byte) 24;
        this.second = webView;
        this.third = extractor;
        this.first = new WebTextCallback(this, listener, webView, z);
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // z stays false unless the kind-0 write completes, so any failure before os.write reports
        // failure.
        boolean z = false;

        switch (kind) {
            case 0:
            {
                // For kind 0, first is the data: URI string, second the ContentResolver and third
                // the BrowserFragment.
                String dataUri = (String) this.first;

                OutputStream os = null;
                try {
                    // In a URI such as data:image/png;base64,<payload>, the metadata runs from
                    // index 5, just after "data:", to the first comma, and the payload follows it.
                    // With no comma, indexOf gives -1, substring throws, and the catch leaves z
                    // false.
                    int comma = dataUri.indexOf(',');
                    String meta = dataUri.substring(5, comma);
                    String data = dataUri.substring(comma + 1);
                    // The MIME type is the metadata before the first semicolon: "image/png;base64"
                    // gives "image/png", while "data:,..." gives an empty type, which the later
                    // checks replace with image/png.
                    String mimeType = meta.split(";")[0];
                    // Only metadata ending in ";base64" selects Base64 decoding; any other payload
                    // is URL-decoded as UTF-8 text and its UTF-8 bytes are stored.
                    byte[] bytes = meta.endsWith(";base64") ?
                            Base64.decode(data, android.util.Base64.DEFAULT) :
                            URLDecoder.decode(data, "UTF-8").getBytes(StandardCharsets.UTF_8);
                    // If MimeTypeMap knows no extension for the type, it returns null and the name
                    // falls back to .png, giving image_<millis>.png.
                    String extension = MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(TextUtils.isEmpty(mimeType) ? "image/png" : mimeType);
                    String fileName = "image_" + System.currentTimeMillis() + "." +
                            (TextUtils.isEmpty(extension) ? "png" : extension);

                    // openDownloadStream may return null, in which case nothing is written and z
                    // stays false.
                    os = BrowserFragment.openDownloadStream(
                            (ContentResolver) this.second,
                            fileName,
                            TextUtils.isEmpty(mimeType) ? "image/png" : mimeType);

                    if (os != null) {
                        os.write(bytes);
                        z = true;
                    }
                } catch (Exception ignored) {
                } finally {
                    // The stream is closed in finally so it is released even when write throws; a
                    // failed close is ignored and does not change z.
                    if (os != null) try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }

                // The outcome goes to the fragment's runOnUiThreadIfReady inside a DelayedCallback
                // tagged 0.
                boolean finalZ = z;
                ((BrowserFragment) this.third).runOnUiThreadIfReady(new DelayedCallback(this, finalZ, (byte) 0));
                break;
            }
            case 1: {
                // Missing extras read as false, so a flag absent from the Intent disables its
                // proxy component.
                BroadcastReceiver.PendingResult f = (BroadcastReceiver.PendingResult) this.third;
                Context e = (Context) this.second;
                Intent d = (Intent) this.first;

                try {
                    boolean b1 = d.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean b2 = d.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean b3 = d.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean b4 = d.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);

                    DebugTrace dm = DebugTrace.get();
                    dm.debug();

                    // Each ConstraintProxy receiver component is enabled or disabled to match its
                    // flag.
                    ComponentToggle.setEnabled(e, ConstraintProxy$BatteryNotLowProxy.class, b1);
                    ComponentToggle.setEnabled(e, ConstraintProxy$BatteryChargingProxy.class, b2);
                    ComponentToggle.setEnabled(e, ConstraintProxy$StorageNotLowProxy.class, b3);
                    ComponentToggle.setEnabled(e, ConstraintProxy$NetworkStateProxy.class, b4);
                } finally {
                    // finish() sits in finally so the broadcast's PendingResult is released even
                    // if a toggle throws.
                    f.finish();
                }
                break;
            }
            case 7: {
                // third is the FtpClient, first the folder to list and second the optional LIST
                // options.
                FtpClient f = (FtpClient) this.third;
                String dirToLs = (String) this.first;
                String pattern = (String) this.second;

                try {
                    // LIST with the options (for example "-a") before the folder.
                    f.client.list(TextUtils.isEmpty(pattern) ? dirToLs : pattern + " " + dirToLs);
                    // The reply code is read right after list so it belongs to that LIST command.
                    // An IOException shows the generic I/O status instead.
                    int code = f.client.getReplyCode();
                    f.logWithResource(code, -1, true);
                } catch (IOException ex) {
                    f.showStatus(R.string.app_err_io, true);
                }
                break;
            }
            case 10: {
                boolean success = true;
                try {
                    // get() blocks this thread until the future completes; the unboxed Boolean is
                    // then reported with the id from first.
                    success = ((Boolean) ((ResultFuture) this.third).get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }

                ((WorkCompletionListener) this.second).onWorkDone((String) this.first, success);
                break;
            }
            case 11: {
                Object[] formatArgs = new Object[1];
                ReportQueue transportBackend = (ReportQueue) this.third;
                transportBackend.send((CrashReport) this.first, (TaskCompletionSource) this.second);
                ((AtomicInteger) transportBackend.retryState.attempts).set(0);

                // Exponential backoff, capped at one hour
                double interval = 60000.0 / transportBackend.ratePerMinute;
                // Example: ratePerMinute 10 gives interval 6000 ms; with backoffBase 2 and
                // retryStep 3 the delay is 8 × 6000 = 48000 ms. Any result above 3.6E06 ms, one
                // hour, is cut to that cap.
                double backoffDelayMillis = Math.min(3.6E06,
                        Math.pow(transportBackend.backoffBase, transportBackend.retryStep()) * interval);

                formatArgs[0] = backoffDelayMillis / 1000.0;
                String.format(Locale.US, "%.2f", formatArgs);
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

                try {
                    // Sleeping holds the thread that runs this task for the computed delay; an
                    // interrupt ends the wait early and is swallowed.
                    Thread.sleep((long) backoffDelayMillis);
                } catch (InterruptedException ignored) {
                }
                break;
            }
            case 12: {
                Object taskResult = null;

                // An exception from call() leaves taskResult null, so the callback receives null
                // rather than an error.
                try {
                    taskResult = ((BackgroundCall) this.first).call();
                } catch (Exception ignored) {
                }

                ResultCallback callback = (ResultCallback) this.second;
                Handler mainThreadHandler = (Handler) this.third;

                // Posting to the Handler runs the callback on that Handler's thread, not on the
                // thread running this task.
                mainThreadHandler.post(new DispatchRunnable2(callback, taskResult, (byte) 19));
                break;
            }
            case 13: {
                String url = (String) this.first;
                String errorMsg = null;
                String text = null;

                try {
                    HashMap<String, String> headers = (HashMap<String, String>) this.second;
                    // The header map from second is sent with the URL.
                    CallResponse response = TextViewerFragment.openUrl(url, headers);

                    // try-with-resources closes the response whether or not the body is read.
                    try (response) {
                        // A non-success status leaves text null and sets errorMsg to, for example,
                        // "HTTP 404". Any exception, including a failed body read, replaces
                        // errorMsg with its message.
                        if (response.successful) {
                            text = TextViewerFragment.readBody(response.body);
                        } else {
                            errorMsg = "HTTP " + response.code;
                        }
                    }
                } catch (Exception e) {
                    errorMsg = e.getMessage();
                }

                HelpSheetFragment host = (TextViewerFragment) this.third;
                // text, errorMsg and url travel in a DispatchTask tagged 10, which the fragment
                // runs through runOnUiThreadIfReady.
                DispatchTask task = new DispatchTask(this, text, errorMsg, url, (byte) 10);
                host.runOnUiThreadIfReady(task);
                break;
            }
            case 14: {
                String path = (String) this.first;
                TextViewerFragment fragment = ((TextLoadListener) this.third).fragment;
                // The loading state and pendingTask are cleared before the error is shown.
                fragment.setLoading(false);
                fragment.pendingTask = null;
                TextLoaderStatus status = (TextLoaderStatus) this.second;

                // FILE_TOO_BIG gets its own message; every other status falls to the generic file
                // I/O message. Both are followed by the path.
                if (status == TextLoaderStatus.FILE_TOO_BIG) {
                    String error = fragment.appContext.getString(R.string.app_file_too_big);
                    ToastUtils.show(error + ": " + path);
                } else {
                    String error = fragment.appContext.getString(R.string.app_file_io);
                    ToastUtils.show(error + " " + path);
                }
                return;
            }
            case 15: {
                Uri uri = (Uri) this.first;
                TextViewerFragment fragment = ((TextLoadListener) this.third).fragment;
                fragment.setLoading(false);
                // A successful load stores the file URI and detected encoding and clears
                // sourceUrl, then shows the URI before setting the text.
                fragment.fileUri = uri;
                TextLoaderResult result = (TextLoaderResult) this.second;
                fragment.encoding = result.getEncoding();
                fragment.sourceUrl = null;
                fragment.showUri(uri);
                fragment.showText(result.getData());
                break;
            }
            case 16: {
                WorkLauncher launcher = (WorkLauncher) this.second;
                // Starts the work whose id is in first on the launcher's processor, passing the
                // holder from third.
                launcher.processor.startWork((String) this.first, (TaggedHolder) this.third);
                break;
            }
            case 17: {
                WorkDatabase database = (WorkDatabase) this.second;
                String workSpecId = (String) this.first;
                WorkEntry workSpec = database.n().h(workSpecId);
                // Only a spec that is found and has constraints is tracked; a null or
                // unconstrained one is ignored.
                if (workSpec != null) {
                    if (workSpec.hasConstraints()) {
                        Object lock = ((ConstraintWatcher) this.third).lock;
                        // The map insert, the list add and the callback all run under the
                        // watcher's lock, so the callback sees the list with the new spec. Other
                        // code that takes the same lock cannot change it meanwhile.
                        synchronized (lock) {
                            ((ConstraintWatcher) this.third).trackedSpecs.put(workSpecId, workSpec);
                            ((ConstraintWatcher) this.third).constrainedSpecs.add(workSpec);
                            ConstraintWatcher watcher = (ConstraintWatcher) this.third;
                            watcher.callback.onConstraintsChanged(watcher.constrainedSpecs);
                        }
                        return;
                    }
                }
                break;
            }
            case 19: {
                ResultFuture listener = (ResultFuture) this.second;
                WorkerRunner controllerFuture = (WorkerRunner) this.third;

                // The worker starts only after the first future completes without throwing. The
                // worker's future is then set on the listener, so the listener completes with the
                // work's result.
                try {
                    ((ResultFuture) this.first).get();
                    DebugTrace dm = DebugTrace.get();
                    String runnableName = controllerFuture.workSpec.id;
                    dm.debug();
                    controllerFuture.workFuture = controllerFuture.worker.startWork();
                    listener.setFuture(controllerFuture.workFuture);
                } catch (Throwable t) {
                    // A failure from the first future or from startWork completes the listener
                    // with that Throwable instead.
                    listener.setException(t);
                }
                break;
            }
            case 20: {
                AdRequestParams params = (AdRequestParams) this.second;
                AdRequestData requestData = params.data;
                QueryInfoCallback callback = (QueryInfoCallback) this.third;
                Context context = (Context) this.first;

                // A new QueryInfoLoader is built on each run from the context and the params'
                // request data; the callback receives its outcome.
                QueryInfoLoader application = new QueryInfoLoader(context, requestData, (byte) 0);
                application.load(callback);
                break;
            }
            case 21: {
                FtpSiteSaver ezMessage = (FtpSiteSaver) this.first;
                MessageArgs thread = (MessageArgs) this.second;
                MessageListener handler = (MessageListener) this.third;

                // A message is obtained from the host connection's client and sent with code 1017.
                // The MessageCallback holds that message, the args and the listener for the reply.
                MessageClient runner = ((ServiceHost) ezMessage.host).connection.client;
                MessageData messageData = runner.obtain();
                runner.send(messageData, 1017, new MessageCallback(messageData, thread, handler));
                break;
            }
            case 22: {
                QueuedRequest gb = (QueuedRequest) this.first;
                synchronized (gb.lock) {
                }

                DeliveryResult responseMessage = (DeliveryResult) this.second;

                RequestFailure valid = (RequestFailure) responseMessage.error;
                // A null error means success, and the result is delivered. Otherwise the error
                // listener is read under the request's lock and given the failure.
                if (valid == null) {
                    gb.deliverResponse(responseMessage.result);
                } else {
                    FailureListener errorListener;
                    synchronized (gb.lock) {
                        errorListener = gb.errorListener;
                    }
                    errorListener.onFailure(valid);
                }

                // An intermediate response only adds a marker and leaves the request unfinished;
                // any other response finishes it with "done".
                if (responseMessage.intermediate) {
                    gb.addMarker("intermediate-response");
                } else {
                    gb.finish("done");
                }

                // The optional Runnable in third runs last, after delivery and the marker or
                // finish; null skips it.
                Runnable interrupted = (Runnable) this.third;
                if (interrupted != null) {
                    interrupted.run();
                }
                break;
            }
            case 23: {
                LifecycleHook histories = (LifecycleHook) this.second;
                HistoryStore yearClass = (HistoryStore) this.third;

                // Replay the lifecycle stages reached so far
                if (yearClass.stage > 0) {
                    // The hook gets the nested Bundle stored under the key in first, or null when
                    // there is no saved state.
                    Bundle bundleObj = (Bundle) yearClass.state;
                    Bundle savedInstance = bundleObj != null ? bundleObj.getBundle((String) this.first) : null;
                    histories.onCreate(savedInstance);
                }
                // Stages are cumulative. Stage 3 calls onCreate, onStart and onResume in that
                // order, stage 5 runs all five through onDestroy, and stage 0 or below calls none.
                if (yearClass.stage >= 2) {
                    histories.onStart();
                }
                if (yearClass.stage >= 3) {
                    histories.onResume();
                }
                if (yearClass.stage >= 4) {
                    histories.onStop();
                }
                if (yearClass.stage >= 5) {
                    histories.onDestroy();
                }
                break;
            }
            case 24: {
                WebTextCallback consumer = (WebTextCallback) this.first;
                WebView webView = (WebView) this.second;

                // The script runs only when JavaScript is enabled; otherwise the callback is never
                // invoked.
                if (webView.getSettings().getJavaScriptEnabled()) {
                    try {
                        // The script returns an object holding the body's innerText, which
                        // evaluateJavascript delivers to the callback as a JSON string.
                        webView.evaluateJavascript(
                                "(function() { return  {text:document.body.innerText}})();",
                                consumer
                        );
                    } catch (Throwable th) {
                        // If evaluation throws, the callback is invoked directly with an empty
                        // string.
                        consumer.onReceiveValue("");
                    }
                }
                break;
            }
            case 25: {
                SignalsRequest ps = (SignalsRequest) this.first;
                Bundle bundle = (Bundle) this.second;
                SignalsCallback listener = (SignalsCallback) this.third;
                AdServices v = AdServices.INSTANCE;
                CookieHelper f = v.cookies;

                Context a = ps.context;
                CookieManager b = CookieHelper.getCookieManager();
                // acceptThirdPartyCookies is asked about the request's WebView; with no
                // CookieManager the flag is false.
                boolean d2 = b != null
                        ? b.acceptThirdPartyCookies(ps.webView)
                        : false;

                bundle.putBoolean("accept_3p_cookie", d2);
                // The extras bundle, now carrying accept_3p_cookie, goes into a new params
                // builder, and the built params go with the listener to loadSignals.
                AdRequestParamsBuilder builder = (AdRequestParamsBuilder) new AdRequestParamsBuilder((byte) 1).setExtras(bundle);

                StreamReader.loadSignals(a, new AdRequestParams(builder), listener);
                break;
            }
            case 26: {
                String gmsg = (String) this.first;
                // An empty action string dispatches nothing.
                if (!TextUtils.isEmpty(gmsg)) {
                    String msg = (String) this.second;
                    // The action is lowercased with the default locale before handlers see it.
                    String action = gmsg.toLowerCase();
                    JSONObject json;
                    // An empty payload becomes an empty JSON object; malformed JSON ends the
                    // dispatch before any handler is called.
                    if (TextUtils.isEmpty(msg)) {
                        json = new JSONObject();
                    } else {
                        try {
                            json = new JSONObject(msg);
                        } catch (JSONException e) {
                            break;
                        }
                    }
                    MessageHandler[] listeners = (MessageHandler[]) this.third;
                    json.toString();

                    // Offer the message to each handler until one consumes it
                    int length = listeners.length;
                    for (int i = 0; i < length; i++) {
                        MessageHandler listener = listeners[i];
                        HandlerCall callable = new HandlerCall(listener, action, json, (byte) 6);
                        FutureTask futureTask = new FutureTask(callable);
                        // Each handler runs on its own executor, but get() blocks until it
                        // finishes, so handlers are tried one at a time in array order. A true
                        // result stops the loop, while false, a handler exception or an interrupt
                        // moves on to the next.
                        listener.executor().execute(futureTask);
                        try {
                            if ((Boolean) futureTask.get()) {
                                return;
                            }
                        } catch (ExecutionException e2) {
                            e2.getCause();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                break;
            }
            case 27: {
                PlayerEventListener xtd = ((VideoPlayerHost) this.third).listener;
                // With no listener attached the error is dropped. Otherwise it is dispatched as an
                // "error" event, with the what and extra values taken from first and second.
                if (xtd != null) {
                    xtd.dispatchEvent("error", "what", (String) this.first, "extra", (String) this.second);
                }
                break;
            }
            // Evaluates the script in first on the AdWebView in second and delivers the result to
            // the callback in third.
            case 28: {
                ((AdWebView) this.second).evaluate((String) this.first, (ValueCallback) this.third);
                break;
            }
            default: {
                // Any kind without its own case, such as 2 or 18, falls through to this WebView
                // startup job.
                WebViewStartup b = (WebViewStartup) this.first;
                Context a = (Context) this.second;
                VersionInfoParcel d = (VersionInfoParcel) this.third;

                AdServices services = AdServices.INSTANCE;
                // The start time is taken just before initWebView, so the logged figure is that
                // call's duration in elapsed-realtime milliseconds.
                long longTime = SystemClock.elapsedRealtime();
                services.utils.initWebView(a, d.c);

                FeatureFlag flag = FeatureFlags.LOG_WEBVIEW_STARTUP;
                FlagRegistry flags = FlagRegistry.INSTANCE;

                // One flag controls reporting the duration; the other queues a follow-up AdTask
                // tagged 16 on the background executor.
                if ((Boolean) flags.store.get(flag)) {
                    long elapsedRealtime = SystemClock.elapsedRealtime() - longTime;
                    ReportEvent builder = b.reporter.newEvent();
                    builder.put("action", "webview_startup_l");
                    // The duration is sent as a decimal string, so 42 ms becomes "42"; the
                    // StringBuilder's capacity is that string's length.
                    builder.put("webview_startup_l", new StringBuilder(String.valueOf(elapsedRealtime).length()).append(elapsedRealtime).toString());
                    builder.send();
                }
                if ((Boolean) flags.store.get(FeatureFlags.WEBVIEW_STARTUP_TASK)) {
                    AdExecutors.BACKGROUND.execute(new AdTask(b, (byte) 16));
                }
            }
        }
    }

    /**
     * The parameter order is third, first, second, which differs from the field order, so
     * arguments land in slots by declared position.
     */
    public MultiTask(Object third, Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTask(Object first, Object second, Object third, boolean z, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The overloads differ only in parameter types and positions, so the static types at the call
     * site decide which slot each argument fills.
     */
    public MultiTask(Object third, Object second, String first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Here the String parameter, second in the list, fills first, and the leading argument fills
     * second.
     */
    public MultiTask(Object second, String first, Object third, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Leaves every operand slot null. They must be assigned through the public fields before
     * run(), since most branches cast and dereference them.
     */
    public MultiTask(byte kind) {
        this.kind = kind;
    }

}
