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
 * Runs one of many unrelated jobs chosen by kind; first, second and third hold that job's
 * arguments, and each case casts them to the types it expects, so a task must be built with the
 * fields in the order its case reads them.
 */
public final class MultiTask implements Runnable {
    // Selects which task run() performs
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    public MultiTask(WebTextExtractor extractor, WebTextListener listener, WebView webView, boolean z) {
        this.kind = (byte) 24;
        this.second = webView;
        this.third = extractor;
        this.first = new WebTextCallback(this, listener, webView, z);
    }

    private final void loadResponse() {
        Charset encoding = StandardCharsets.UTF_8;
        RequestRunner f = (RequestRunner) this.third;
        AtomicBoolean d = (AtomicBoolean) this.first;
        // Skips the whole request when the shared flag is already set before starting.
        if (!d.get()) {
            HttpToolFragment e = f.fragment;
            e.loading = true;
            e.runOnUiThreadIfReady(new DelayedToggleTask(e, (byte) 1));
            // Placeholder values stay visible in the result when the request fails before they are
            // overwritten.
            HttpResult w = new HttpResult();
            w.code = 0;
            w.time = 0L;
            w.size = 0L;
            w.headers = new SpannableStringBuilder();
            w.url = AutodafeBridge.instance().getString(R.string.app_unknown_url);
            w.body = AutodafeBridge.instance().getString(R.string.app_no_http);
            w.error = AutodafeBridge.instance().getString(R.string.app_error);
            w.method = AutodafeBridge.instance().getString(R.string.app_unknown_mt);
            w.message = "N/A";
            w.failed = false;
            w.redirected = false;
            HttpRequest h = ((HttpRequest[]) this.second)[0];

            try {
                OkHttpClient.Builder qy = new OkHttpClient().newBuilder();
                boolean d2 = h.followRedirects;
                String b = h.method;

                qy.followRedirects(d2);
                qy.followSslRedirects(d2);

                // Set timeouts
                TimeUnit timeUnitSeconds = TimeUnit.SECONDS;
                long timeoutSeconds = h.timeout;
                qy.connectTimeout(timeoutSeconds, timeUnitSeconds);
                qy.readTimeout(h.timeout, TimeUnit.SECONDS);
                qy.callTimeout(h.timeout, TimeUnit.SECONDS);

                // Prepare the request builder
                Request.Builder requestBuilder = new Request.Builder();

                if (h.useAuth) {
                    // Basic credentials are sent once, in answer to the server's challenge; a second
                    // challenge for the same request means they were refused.
                    final String credentials = Credentials.basic(h.user, h.password);
                    qy.authenticator((route, challenge) -> challenge.request().header("Authorization") != null ? null
                            : challenge.request().newBuilder().header("Authorization", credentials).build());
                }

                if (!h.hasBody) {
                    RequestBody body = null;
                    if ("POST".equals(b) || "PUT".equals(b) || "PATCH".equals(b)) {
                        body = RequestBody.create(new byte[0]); // empty body for POST, PUT, PATCH
                    }
                    requestBuilder.method(b, body);
                } else {
                    // Take the media type from the first Content-Type header
                    String contentType = null;
                    // Header names are matched case-insensitively and only the first Content-Type
                    // found is used.
                    Iterator iterator = h.headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if ("Content-Type".equalsIgnoreCase((String) entry.getKey())) {
                            contentType = (String) entry.getValue();
                            break;
                        }
                    }

                    MediaType mediaType = null;
                    if (!TextUtils.isEmpty(contentType)) {
                        try {
                            mediaType = MediaType.get(contentType);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // Fall back to the media type chosen for the body
                    if (mediaType == null) {
                        int m = h.bodyType;
                        // Only body types 0 to 3 have a listed media type; any other value, such
                        // as 4 or -1, falls back to application/octet-stream.
                        contentType = m >= 0 && m < 4 ? HttpRequest.MEDIA_TYPES[m] : null;
                        if (contentType == null) {
                            contentType = "application/octet-stream";
                        }
                        try {
                            mediaType = MediaType.get(contentType);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // mediaType may still be null here if neither string parses.
                    requestBuilder.method(b, RequestBody.create(h.body, mediaType));
                }

                // Request headers
                for (Object item : h.headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                    // Stops adding further headers once the runner stops; the request is still
                    // built and sent with the headers added so far.
                    if (!f.executor.isRunning()) {
                        break;
                    }
                }

                // Cookies
                if (!h.cookies.isEmpty()) {
                    StringBuilder cookieHeader = new StringBuilder();
                    for (Object item : h.cookies.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        // Pairs are joined as one header, e.g. a=1 and b=2 give "a=1; b=2".
                        if (cookieHeader.length() > 0) {
                            cookieHeader.append("; ");
                        }
                        cookieHeader.append((String) entry.getKey());
                        cookieHeader.append("=");
                        cookieHeader.append((String) entry.getValue());
                    }
                    requestBuilder.addHeader("Cookie", cookieHeader.toString());
                }

                long reqStart = System.currentTimeMillis();
                OkHttpClient okClient = qy.build();
                requestBuilder.url(h.url);
                Request request = requestBuilder.build();

                // Execute the request
                try (Response response = okClient.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    int respCode = response.code();
                    // Measured until execute returns, before the body is read, so the time
                    // excludes the body download.
                    long reqTime = System.currentTimeMillis() - reqStart;

                    String respMsg = response.message();
                    // contentLength is -1 when the length is unknown.
                    long size = body.contentLength();

                    String contentType = response.header("Content-Type");
                    if (contentType == null) {
                        contentType = "";
                    }
                    String respContent;
                    if (RequestRunner.isBinaryType(contentType)) {
                        respContent = "[Binary content: " + contentType + "]";
                    } else {
                        String charset = h.encoding;

                        Charset contentCharset = StandardCharsets.UTF_8;
                        MediaType contentType2 = body.contentType();
                        if (contentType2 != null) {
                            contentCharset = contentType2.charset(StandardCharsets.UTF_8);
                        }
                        // A charset set in the request wins over the response's charset; a name
                        // that is unsupported or malformed leaves the UTF-8 default from 78, not
                        // the response charset.
                        if (!TextUtils.isEmpty(charset)) {
                            try {
                                if (Charset.isSupported(charset)) {
                                    encoding = Charset.forName(charset);
                                }
                            } catch (IllegalArgumentException e2) {
                            }
                        } else {
                            encoding = contentCharset;
                        }

                        String encoding2 = response.header("Content-Encoding");
                        if (encoding2 == null) {
                            encoding2 = "";
                        }
                        encoding2 = encoding2.trim().toLowerCase(Locale.ROOT);

                        // No decoding when the encoding is empty or "identity", or when the body
                        // has no bytes; an encoding that decodeSource cannot handle yields null
                        // and the placeholder text below.
                        boolean compressed = !encoding2.isEmpty() && !"identity".equals(encoding2)
                                && !body.source().exhausted();
                        BufferedSource bodyChannel;
                        if (compressed) {
                            bodyChannel = RequestRunner.decodeSource(body.source(), encoding2);
                        } else {
                            bodyChannel = body.source();
                        }

                        // Check if we have a valid input stream
                        if (bodyChannel == null) {
                            // Compressed content - can't handle
                            respContent = "[Compressed content: " + encoding2 + "]";
                        } else {
                            if (compressed) {
                                // Content-Length header refers to compressed size
                                size = -1;
                            }

                            // Read up to 2 MiB plus one byte to detect truncation
                            bodyChannel.request(1024 * 1024 * 2 + 1);
                            Buffer buffer = bodyChannel.getBuffer();

                            // For a 5 MB body this reads 2097153 bytes, isTruncated is true and
                            // only the first 2097152 are decoded.
                            byte[] data = buffer.readByteArray(Math.min(buffer.size(), 1024 * 1024 * 2 + 1));
                            boolean isTruncated = data.length > 1024 * 1024 * 2;
                            respContent = RequestRunner.decodeText(
                                    data,
                                    isTruncated ? 1024 * 1024 * 2 : data.length,
                                    encoding
                            );
                            if (size < 0 && !isTruncated) {
                                size = data.length;
                            }
                            // A known size over 2 MiB is reported in full; an unknown size (-1,
                            // for example after decompression) gets the fixed truncation note
                            // instead.
                            if (isTruncated) {
                                respContent += size > 1024 * 1024 * 2
                                        ? "\n\n[Truncated. Full size: " + size + " bytes]"
                                        : "\n\n[Truncated at 2097152 bytes]";
                            }
                        }

                    }
                    w.code = respCode;
                    w.size = size;
                    w.time = reqTime;

                    String a = h.url;
                    if (!TextUtils.isEmpty(a)) {
                        w.url = a;
                    }

                    String requestMethod = h.method;
                    if (!TextUtils.isEmpty(requestMethod)) {
                        w.method = requestMethod;
                    }

                    if (!TextUtils.isEmpty(respMsg)) {
                        w.message = respMsg;
                    }

                    // Check if redirected
                    boolean isRedirect = false;
                    Response currentResponse = response;
                    while (currentResponse != null) {
                        if (currentResponse.isRedirect()) {
                            isRedirect = true;
                            break;
                        }
                        currentResponse = currentResponse.priorResponse();
                    }

                    w.redirected = isRedirect;

                    // Build headers
                    SpannableStringBuilder requestHeaders = new SpannableStringBuilder();

                    // Prefer the network response's headers
                    Headers headers;
                    if (response.networkResponse() != null) {
                        headers = response.networkResponse().headers();
                    } else {
                        headers = response.headers();
                    }

                    // Format headers with capitalized names
                    for (int i = 0; i < headers.size(); i++) {
                        String name = ConnectionHelper.headerName(headers, i);
                        // Capitalize header name
                        if (!name.isEmpty()) name = name.toLowerCase();


                        if (name != null && name.length() != 0) {
                            char[] chars = name.toCharArray();
                            boolean capitalizeNext = true;

                            for (int j = 0; j < chars.length; ) {
                                int codePoint = Character.codePointAt(chars, j);

                                if (Character.isWhitespace(codePoint)) {
                                    capitalizeNext = true;
                                } else if (capitalizeNext) {
                                    Character.toChars(Character.toTitleCase(codePoint), chars, j);
                                    capitalizeNext = false;
                                }
                                j += Character.charCount(codePoint);
                            }

                            name = new String(chars);
                        }


                        String value = ConnectionHelper.headerValue(headers, i);

                        requestHeaders.append(HttpResult.bold(name + ": "))
                                .append(value);
                        requestHeaders.append("\n");
                    }

                    // Set headers and body
                    w.headers = requestHeaders;

                    if (!TextUtils.isEmpty(respContent)) {
                        w.body = respContent;
                    }
                }

            } catch (Exception ex) {
                String a = h.url;
                if (!TextUtils.isEmpty(a)) {
                    w.url = a;
                }
                String b = h.method;
                if (!TextUtils.isEmpty(b)) {
                    w.method = b;
                }
                String msg = ex.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    w.error = msg;
                }
                w.failed = true;
            }

            // Only the first party to set the flag publishes; if it was set while the request ran,
            // the result is dropped and neither history nor UI is touched.
            if (d.compareAndSet(false, true)) {
                String source = w.body != null ? LogFileStore.save(w.body) : null;
                String htmlResponse = null;
                if (!w.failed) {
                    // The HTML header dump is saved only for requests that did not fail.
                    SpannableStringBuilder text = w.formattedHeaders();
                    String html = Html.toHtml(text, 0);
                    htmlResponse = LogFileStore.save(html);
                }
                HttpHistoryStore v = new HttpHistoryStore();
                HttpRecord item = new HttpRecord(
                        w.url, w.method, w.code, w.time, w.size, w.failed, w.error);
                HttpRequest settings = e.pendingRequest;
                if (settings != null) {
                    if (settings.hasBody) {
                        String body = settings.body;
                        if (body == null) body = "";
                        item.body = body;
                        item.hasBody = !body.isEmpty();
                        item.bodyType = settings.bodyType;
                    }
                    // The maps are copied so later edits to the request settings do not change the
                    // stored history entry.
                    item.headers = new HashMap<>(settings.headers);
                    item.cookies = new HashMap<>(settings.cookies);
                    if (settings.useAuth) {
                        String authStr = settings.user;
                        String authStr2 = settings.password;
                        item.hasAuth = true;
                        item.authLogin = authStr == null ? "" : authStr;
                        item.authPass = authStr2 == null ? "" : authStr2;
                    }
                    item.timeout = settings.timeout;
                    String enc = settings.encoding;
                    item.encoding = enc == null ? "" : enc;
                    item.followRedirects = settings.followRedirects;
                }

                // Prepend to the stored history and trim it to the limit
                v.loadItems();
                ArrayList records = (ArrayList) v.secondary;
                records.add(0, item);
                int limit = EditorUtils.getHistoryLimit();
                while (records.size() > limit) {
                    records.remove(records.size() - 1);
                }
                v.saveItems();
                // The result is dispatched before loading is cleared and the toggle task runs.
                e.runOnUiThreadIfReady(new DispatchTask(e, w, (Object) htmlResponse, (Object) source, (byte) 8));
                e.loading = false;
                e.runOnUiThreadIfReady(new DelayedToggleTask(e, (byte) 2));
            }
        }
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean z = false;

        switch (kind) {
            case 0:
            {
                String dataUri = (String) this.first;

                OutputStream os = null;
                try {
                    int comma = dataUri.indexOf(',');
                    // Skips the five characters of the "data:" prefix; without a comma indexOf
                    // gives -1, substring throws and the save is reported as failed.
                    String meta = dataUri.substring(5, comma);
                    String data = dataUri.substring(comma + 1);
                    String mimeType = meta.split(";")[0];
                    // Data without a ";base64" suffix is URL-decoded and stored as UTF-8 bytes.
                    byte[] bytes = meta.endsWith(";base64") ?
                            Base64.decode(data, android.util.Base64.DEFAULT) :
                            URLDecoder.decode(data, "UTF-8").getBytes(StandardCharsets.UTF_8);
                    // A missing MIME type, or one with no known extension, is saved as PNG.
                    String extension = MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(TextUtils.isEmpty(mimeType) ? "image/png" : mimeType);
                    String fileName = "image_" + System.currentTimeMillis() + "." +
                            (TextUtils.isEmpty(extension) ? "png" : extension);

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
                    if (os != null) try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }

                // The outcome is delivered to the UI whether or not the write succeeded.
                boolean finalZ = z;
                ((BrowserFragment) this.third).runOnUiThreadIfReady(new DelayedCallback(this, finalZ, (byte) 0));
                break;
            }
            case 1: {
                BroadcastReceiver.PendingResult f = (BroadcastReceiver.PendingResult) this.third;
                Context e = (Context) this.second;
                Intent d = (Intent) this.first;

                try {
                    // A missing extra counts as false, which disables that proxy.
                    boolean b1 = d.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean b2 = d.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean b3 = d.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean b4 = d.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);

                    DebugTrace dm = DebugTrace.get();
                    dm.debug();

                    ComponentToggle.setEnabled(e, ConstraintProxy$BatteryNotLowProxy.class, b1);
                    ComponentToggle.setEnabled(e, ConstraintProxy$BatteryChargingProxy.class, b2);
                    ComponentToggle.setEnabled(e, ConstraintProxy$StorageNotLowProxy.class, b3);
                    ComponentToggle.setEnabled(e, ConstraintProxy$NetworkStateProxy.class, b4);
                } finally {
                    // finish runs even if a toggle throws, so the broadcast's pending result is
                    // always released.
                    f.finish();
                }
                break;
            }
            case 2: {
                GotoDialog e = (GotoDialog) this.second;
                ToolActivity d = (ToolActivity) this.first;
                // The menu opens only while the activity is alive and the dialog still showing;
                // the dialog is dismissed first.
                if ((boolean) AppUtils2.isAlive(d)) {
                    if (e.isShowing()) {
                        e.dismiss();
                        ConnectionHelper.showExportMenu(d, (ConnectionSnapshot) this.third);
                    }
                }
                break;
            }
            case 3: {
                ConnectionSnapshot snapshot;
                try {
                    // A failed call yields a null snapshot, which is still passed on to the kind 2
                    // task.
                    snapshot = (ConnectionSnapshot) ((Callable) this.first).call();
                } catch (Exception ignored) {
                    snapshot = null;
                }

                ToolActivity d = (ToolActivity) this.second;
                GotoDialog e = (GotoDialog) this.third;
                // Argument order here puts the activity in first, the dialog in second and the
                // snapshot in third, as case 2 reads them.
                TaskRunner.runOnUiThread(d, new MultiTask(d, e, snapshot, false, (byte) 2));
                break;
            }
            case 4: {
                File file = (File) this.second;
                String content = (String) this.first;
                String remoteDir = (String) this.third;

                // The content goes to a sibling ".tmp" file and is renamed over the target, so the
                // target never holds a partial write.
                File tmpFile = new File(file.getPath() + ".tmp");
                File parentDir = file.getParentFile();

                if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                    return;
                }

                // Write to a temporary file first, then move it into place
                try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                    // File layout is the remote stamp, a newline, then the content; case 5 and
                    // the restore (ClickListenerDispatch kind 4) split at the first newline.
                    String head = (remoteDir == null ? "" : remoteDir) + "\n";
                    fos.write(head.getBytes(StandardCharsets.UTF_8));
                    fos.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.getMessage();
                    return;
                }

                // If the rename fails the temporary file is deleted and the target keeps its old
                // contents.
                if (!tmpFile.renameTo(file)) {
                    AppUtils2.deleteFile(tmpFile, 0);
                }
                break;
            }
            case 5: {
                File file = (File) this.second;
                String content = null;

                if (file.isFile()) {
                    try {
                        content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    } catch (IOException ignored) {
                    }
                }

                if (content != null) {
                    int newlinePos = content.indexOf('\n');
                    // Text after the first newline that differs from first sends the file content
                    // to the editor; a match, or no newline at all, deletes the file.
                    if (newlinePos >= 0 && !content.substring(newlinePos + 1).equals((String) this.first)) {
                        TaskRunner.runOnUiThread((FTPEditor) this.third, new TaskRunnable3((byte) 13, this, content, false));
                    } else {
                        AppUtils2.deleteFile(file, 0);
                    }
                }
                break;
            }
            case 6: {
                // Dispatches on the enum ordinal, so reordering FileAction's constants changes
                // which action runs.
                switch (((FileAction) this.first).ordinal()) {
                    case 0: {
                        FTPSession f = (FTPSession) this.third;
                        f.openFile(((TransferTask) this.second).localCopy);
                        break;
                    }
                    case 1: {
                        FTPSession f = (FTPSession) this.third;
                        File localFile = ((TransferTask) this.second).localCopy;

                        try {
                            // The FileProvider authority must be the package name plus
                            // ".provider".
                            Uri uri = FileProvider.getUriForFile(f,
                                    f.getPackageName() + ".provider",
                                    localFile);
                            f.shareUri(uri);
                        } catch (Exception e) {
                            String msg2 = f.getString(R.string.app_error);
                            ToastUtils.show(msg2);
                        }
                        break;
                    }
                    case 2: {
                        FTPSession f = (FTPSession) this.third;
                        Bundle extras = f.extras;
                        if (extras != null) {
                            TransferTask qv = (TransferTask) this.second;
                            String destDir = qv.remoteDir;
                            String destName = qv.remoteName;
                            File copyFile = qv.localCopy;
                            String key = qv.stamp;

                            Intent intent = new Intent(f, FTPEditor.class);
                            intent.putExtras(extras);
                            intent.putExtra("extra_ftp_edit_dir", destDir);
                            intent.putExtra("extra_ftp_edit_name", destName);
                            intent.putExtra("extra_ftp_edit_copy", copyFile.getAbsolutePath());
                            intent.putExtra("extra_ftp_edit_stamp", key);
                            ((FTPSession) this.third).startActivityForResult(intent, 1012);
                        }
                        break;
                    }
                }
                break;
            }
            case 7: {
                FtpClient f = (FtpClient) this.third;
                String dirToLs = (String) this.first;
                String pattern = (String) this.second;

                try {
                    // LIST with the options (for example "-a") before the folder.
                    f.client.list(TextUtils.isEmpty(pattern) ? dirToLs : pattern + " " + dirToLs);
                    int code = f.client.getReplyCode();
                    f.logWithResource(code, -1, true);
                } catch (IOException ex) {
                    f.showStatus(R.string.app_err_io, true);
                }
                break;
            }
            case 8: {
                loadResponse();
                break;
            }
            case 9: {
                ((BillingStartCallback) this.third).handler.deliver((BillingDelivery) this.first, (AtomicBoolean) this.second, 3);
                break;
            }
            case 10: {
                boolean success = true;
                try {
                    // If the future fails or is interrupted, success stays true.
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
                double backoffDelayMillis = Math.min(3.6E06,
                        Math.pow(transportBackend.backoffBase, transportBackend.retryStep()) * interval);

                formatArgs[0] = backoffDelayMillis / 1000.0;
                String.format(Locale.US, "%.2f", formatArgs);
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

                try {
                    // Blocks the calling thread for the whole delay.
                    Thread.sleep((long) backoffDelayMillis);
                } catch (InterruptedException ignored) {
                }
                break;
            }
            case 12: {
                Object taskResult = null;

                try {
                    // A failed call delivers null to the callback.
                    taskResult = ((BackgroundCall) this.first).call();
                } catch (Exception ignored) {
                }

                ResultCallback callback = (ResultCallback) this.second;
                Handler mainThreadHandler = (Handler) this.third;

                // The callback runs on the handler's thread, not the one doing the call.
                mainThreadHandler.post(new DispatchRunnable2(callback, taskResult, (byte) 19));
                break;
            }
            case 13: {
                String url = (String) this.first;
                String errorMsg = null;
                String text = null;

                try {
                    HashMap<String, String> headers = (HashMap<String, String>) this.second;
                    CallResponse response = TextViewerFragment.openUrl(url, headers);

                    try (response) {
                        if (response.successful) {
                            text = TextViewerFragment.readBody(response.body);
                        } else {
                            // A non-success response is reported by status, e.g. "HTTP 404"; the
                            // response is closed either way.
                            errorMsg = "HTTP " + response.code;
                        }
                    }
                } catch (Exception e) {
                    errorMsg = e.getMessage();
                }

                HelpSheetFragment host = (TextViewerFragment) this.third;
                DispatchTask task = new DispatchTask(this, text, errorMsg, url, (byte) 10);
                // The result is posted even on error, with text left null.
                host.runOnUiThreadIfReady(task);
                break;
            }
            case 14: {
                String path = (String) this.first;
                TextViewerFragment fragment = ((TextLoadListener) this.third).fragment;
                fragment.setLoading(false);
                fragment.pendingTask = null;
                TextLoaderStatus status = (TextLoaderStatus) this.second;

                // Only FILE_TOO_BIG gets its own message; every other status is shown as an I/O
                // error.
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
                fragment.fileUri = uri;
                TextLoaderResult result = (TextLoaderResult) this.second;
                fragment.encoding = result.getEncoding();
                // Content loaded from a URI has no source URL.
                fragment.sourceUrl = null;
                fragment.showUri(uri);
                fragment.showText(result.getData());
                break;
            }
            case 16: {
                WorkLauncher launcher = (WorkLauncher) this.second;
                launcher.processor.startWork((String) this.first, (TaggedHolder) this.third);
                break;
            }
            case 17: {
                WorkDatabase database = (WorkDatabase) this.second;
                String workSpecId = (String) this.first;
                WorkEntry workSpec = database.n().h(workSpecId);
                if (workSpec != null) {
                    // Only specs with constraints are tracked; the change callback runs while the
                    // lock is held.
                    if (workSpec.hasConstraints()) {
                        Object lock = ((ConstraintWatcher) this.third).lock;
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
            case 18: {
                ToolRun holder = (ToolRun) this.third;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                // Nothing runs if the trace was stopped before it began.
                if (atomicBoolean.get()) {
                    return;
                }

                TracerFragment e = (TracerFragment) holder.secondary;
                e.loading = true;
                e.finalUrl = "";
                e.hopCount = 0;
                e.totalTime = 0;
                e.failed = false;
                e.errorText = "";
                e.hops.clear();
                e.lastHop = null;
                e.runOnUiThreadIfReady(new RedirectStateTask(e, (byte) 0));

                String currentUrl = (String) this.first;
                OkHttpClient.Builder baseClient = new OkHttpClient().newBuilder();
                // Redirects are not followed by the client so each hop can be requested and
                // recorded separately.
                baseClient.followRedirects(false);
                baseClient.followSslRedirects(false);
                baseClient.connectTimeout(15L, TimeUnit.SECONDS);
                baseClient.readTimeout(15L, TimeUnit.SECONDS);
                OkHttpClient noFollowClient = baseClient.build();

                // Follow the redirect chain one HEAD request at a time, at most 30 hops
                int hop = 0;
                // At most 30 HEAD requests; if the chain is still redirecting at the limit, the
                // trace ends with no hop marked last.
                while (!atomicBoolean.get() && ((TaskRunner) holder.primary).isRunning() && hop < 30) {
                    hop++;
                    TraceHop result = new TraceHop();
                    result.code = 0;
                    result.time = 0L;
                    result.location = "";
                    result.server = "";
                    result.error = "";
                    result.failed = false;
                    result.last = false;
                    // Hop numbers start at 1.
                    result.index = hop;
                    result.url = currentUrl;

                    try {
                        Request.Builder builder = new Request.Builder();
                        builder.url(currentUrl);
                        builder.method("HEAD", null);
                        Request request = builder.build();

                        long start = System.currentTimeMillis();
                        try (Response response = noFollowClient.newCall(request).execute()) {
                            result.time = System.currentTimeMillis() - start;
                            result.code = response.code();

                            String server = response.header("Server");
                            if (server == null) server = "";
                            result.server = server;

                            String location = response.header("Location");
                            if (location == null) location = "";

                            int code = response.code();
                            if (!TextUtils.isEmpty(location)) {
                                HttpUrl fromUrl = null;
                                HttpUrl locationUrl = null;

                                // A relative Location is resolved against the current URL; an
                                // unparsable current URL leaves it unresolved.
                                try {
                                    fromUrl = HttpUrl.get(currentUrl);
                                } catch (IllegalArgumentException ignored) {
                                }

                                if (fromUrl != null) {
                                    // null when location is not a well-formed URL.
                                    locationUrl = fromUrl.resolve(location);
                                }

                                if (locationUrl != null) {
                                    location = locationUrl.toString();
                                } else if (code >= 300 && code < 400) {
                                    result.location = location;
                                    throw new IllegalArgumentException("Bad Location: " + location);
                                }
                                result.location = location;
                            }

                            currentUrl = location;

                            // Only a 3xx with a usable Location continues the loop; every other
                            // path reaches the break below.
                            if (code >= 300 && code < 400 && !TextUtils.isEmpty(currentUrl)) {
                                if (!atomicBoolean.get()) {
                                    e.addHop(result);
                                }
                                continue;
                            }

                            result.last = true;
                            // Hops are not added once the trace has been stopped.
                            if (!atomicBoolean.get()) {
                                e.addHop(result);
                            }
                        }
                    } catch (Exception ex) {
                        String msg = ex.getMessage();
                        result.error = TextUtils.isEmpty(msg)
                                ? AutodafeBridge.instance().getString(R.string.app_error)
                                : msg;
                        result.failed = true;
                        if (!atomicBoolean.get()) {
                            e.addHop(result);
                        }
                    }
                    break;
                }

                // Completion is reported once, and not at all when the flag was already set.
                if (atomicBoolean.compareAndSet(false, true)) {
                    e.loading = false;
                    boolean success = e.hasResult(false) && !e.failed;
                    e.runOnUiThreadIfReady(new DelayedCallback(e, success, (byte) 6));
                }
                return;
            }
            case 19: {
                ResultFuture listener = (ResultFuture) this.second;
                WorkerRunner controllerFuture = (WorkerRunner) this.third;

                try {
                    ((ResultFuture) this.first).get();
                    DebugTrace dm = DebugTrace.get();
                    String runnableName = controllerFuture.workSpec.id;
                    dm.debug();
                    controllerFuture.workFuture = controllerFuture.worker.startWork();
                    listener.setFuture(controllerFuture.workFuture);
                } catch (Throwable t) {
                    listener.setException(t);
                }
                break;
            }
            case 20: {
                AdRequestParams params = (AdRequestParams) this.second;
                AdRequestData requestData = params.data;
                QueryInfoCallback callback = (QueryInfoCallback) this.third;
                Context context = (Context) this.first;

                QueryInfoLoader application = new QueryInfoLoader(context, requestData, (byte) 0);
                application.load(callback);
                break;
            }
            case 21: {
                FtpSiteSaver ezMessage = (FtpSiteSaver) this.first;
                MessageArgs thread = (MessageArgs) this.second;
                MessageListener handler = (MessageListener) this.third;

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
                if (valid == null) {
                    gb.deliverResponse(responseMessage.result);
                } else {
                    FailureListener errorListener;
                    // The error listener is read under the request's lock.
                    synchronized (gb.lock) {
                        errorListener = gb.errorListener;
                    }
                    errorListener.onFailure(valid);
                }

                // An intermediate response only adds a marker; otherwise the request is finished.
                if (responseMessage.intermediate) {
                    gb.addMarker("intermediate-response");
                } else {
                    gb.finish("done");
                }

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
                    Bundle bundleObj = (Bundle) yearClass.state;
                    // The saved state for this hook is looked up by the key in first and may be
                    // null.
                    Bundle savedInstance = bundleObj != null ? bundleObj.getBundle((String) this.first) : null;
                    histories.onCreate(savedInstance);
                }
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

                // With JavaScript disabled the consumer is never called.
                if (webView.getSettings().getJavaScriptEnabled()) {
                    try {
                        webView.evaluateJavascript(
                                "(function() { return  {text:document.body.innerText}})();",
                                consumer
                        );
                    } catch (Throwable th) {
                        // A failure to evaluate still delivers an empty string to the consumer.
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
                // Without a cookie manager the flag is reported as false.
                boolean d2 = b != null
                        ? b.acceptThirdPartyCookies(ps.webView)
                        : false;

                bundle.putBoolean("accept_3p_cookie", d2);
                AdRequestParamsBuilder builder = (AdRequestParamsBuilder) new AdRequestParamsBuilder((byte) 1).setExtras(bundle);

                StreamReader.loadSignals(a, new AdRequestParams(builder), listener);
                break;
            }
            case 26: {
                String gmsg = (String) this.first;
                if (!TextUtils.isEmpty(gmsg)) {
                    String msg = (String) this.second;
                    // The action is matched lowercased; an empty message becomes an empty JSON
                    // object and invalid JSON drops the message.
                    String action = gmsg.toLowerCase();
                    JSONObject json;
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
                    // Each handler runs on its own executor while this thread waits; the first to
                    // return true consumes the message, and a failed handler counts as not
                    // consuming it.
                    for (int i = 0; i < length; i++) {
                        MessageHandler listener = listeners[i];
                        HandlerCall callable = new HandlerCall(listener, action, json, (byte) 6);
                        FutureTask futureTask = new FutureTask(callable);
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
                if (xtd != null) {
                    xtd.dispatchEvent("error", "what", (String) this.first, "extra", (String) this.second);
                }
                break;
            }
            case 28: {
                ((AdWebView) this.second).evaluate((String) this.first, (ValueCallback) this.third);
                break;
            }
            default: {
                WebViewStartup b = (WebViewStartup) this.first;
                Context a = (Context) this.second;
                VersionInfoParcel d = (VersionInfoParcel) this.third;

                AdServices services = AdServices.INSTANCE;
                // Times WebView initialisation in milliseconds of elapsed realtime.
                long longTime = SystemClock.elapsedRealtime();
                services.utils.initWebView(a, d.c);

                FeatureFlag flag = FeatureFlags.LOG_WEBVIEW_STARTUP;
                FlagRegistry flags = FlagRegistry.INSTANCE;

                if ((Boolean) flags.store.get(flag)) {
                    long elapsedRealtime = SystemClock.elapsedRealtime() - longTime;
                    ReportEvent builder = b.reporter.newEvent();
                    builder.put("action", "webview_startup_l");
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
     * The first parameter is stored in third, not first.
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
     * The first parameter is stored in third and the string in first.
     */
    public MultiTask(Object third, Object second, String first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * The string parameter is stored in first; the leading object goes to second.
     */
    public MultiTask(Object second, String first, Object third, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Leaves first, second and third null.
     */
    public MultiTask(byte kind) {
        this.kind = kind;
    }

}
