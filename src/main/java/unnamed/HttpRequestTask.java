/*
 * Performs one HTTP request for kind 8 and hands the result to the fragment; any other kind
 * throws. It sends the request synchronously with OkHttp, using the request's redirect, timeout
 * and optional Basic auth settings. The result is either the code, timing, size, headers and up to
 * 2 MiB of decoded body, or, if any exception occurs, a failed result. A shared AtomicBoolean done
 * flag lets only one completion go further. Only the run that sets that flag stores the body and
 * headers, prepends a history record and posts the result and the loading toggles to the UI.
 */
package unnamed;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import webtools.ddm.com.webtools.R;

/**
 * One request of the HTTP tool, run on RequestRunner's worker (moved here from the merged
 * MultiTask, kind 8): sends it with OkHttp, stores it in the history and hands the result to
 * HttpToolFragment.
 */
public final class HttpRequestTask implements Runnable {
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Note the parameter order: third comes first, then first and second. For kind 8 these are the
     * RequestRunner (third), the done flag (first) and an array of HttpRequest (second).
     */
    public HttpRequestTask(Object third, Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private final void loadResponse() {
        Charset encoding = StandardCharsets.UTF_8;
        RequestRunner f = (RequestRunner) this.third;
        AtomicBoolean d = (AtomicBoolean) this.first;
        // When the done flag is already set, the method does nothing at all, and the fragment is
        // neither marked loading nor updated.
        if (!d.get()) {
            HttpToolFragment e = f.fragment;
            e.loading = true;
            // Toggle kind 1 is posted before the slow network work. Its counterpart, kind 2, is
            // posted at the end, but only by the run that sets the done flag.
            e.runOnUiThreadIfReady(new DelayedToggleTask(e, (byte) 1));
            // These defaults describe a result with no response: code, time and size are 0, the
            // texts are placeholders, and the result is not failed. Each path below overwrites
            // only the fields it learns.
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
            // Only the first element of the array is used.
            HttpRequest h = ((HttpRequest[]) this.second)[0];

            try {
                OkHttpClient.Builder qy = new OkHttpClient().newBuilder();
                boolean d2 = h.followRedirects;
                String b = h.method;

                // One flag covers both same-scheme redirects and redirects that cross between HTTP
                // and HTTPS.
                qy.followRedirects(d2);
                qy.followSslRedirects(d2);

                // Set timeouts
                TimeUnit timeUnitSeconds = TimeUnit.SECONDS;
                // The same number of seconds bounds the connect, each read and the whole call;
                // OkHttp treats 0 as no timeout.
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

                // Without a body, POST, PUT and PATCH still get an empty body, because OkHttp
                // rejects those methods with a null body. Other methods such as GET send none.
                if (!h.hasBody) {
                    RequestBody body = null;
                    if ("POST".equals(b) || "PUT".equals(b) || "PATCH".equals(b)) {
                        body = RequestBody.create(new byte[0]); // empty body for POST, PUT, PATCH
                    }
                    requestBuilder.method(b, body);
                } else {
                    // Take the media type from the first Content-Type header
                    String contentType = null;
                    Iterator iterator = h.headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // Names are compared ignoring case, so "content-type" also matches, and
                        // the first match wins.
                        if ("Content-Type".equalsIgnoreCase((String) entry.getKey())) {
                            contentType = (String) entry.getValue();
                            break;
                        }
                    }

                    MediaType mediaType = null;
                    if (!TextUtils.isEmpty(contentType)) {
                        try {
                            // A value that OkHttp cannot parse is ignored; mediaType stays null
                            // and the body type is used instead.
                            mediaType = MediaType.get(contentType);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // Fall back to the media type chosen for the body
                    if (mediaType == null) {
                        int m = h.bodyType;
                        // bodyType indexes MEDIA_TYPES only for 0 to 3. Any other value, such as 7
                        // or -1, or a null entry, falls back to application/octet-stream.
                        contentType = m >= 0 && m < 4 ? HttpRequest.MEDIA_TYPES[m] : null;
                        if (contentType == null) {
                            contentType = "application/octet-stream";
                        }
                        try {
                            mediaType = MediaType.get(contentType);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // mediaType can still be null here if even the fallback did not parse.
                    requestBuilder.method(b, RequestBody.create(h.body, mediaType));
                }

                // Request headers
                for (Object item : h.headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                    // Aborts the request once the runner stops; it is reported as failed and
                    // never sent.
                    if (!f.executor.isRunning()) {
                        throw new IOException("Canceled");
                    }
                }

                // Cookies
                if (!h.cookies.isEmpty()) {
                    // Cookies become one Cookie header, with pairs joined by "; ". For example,
                    // a=1 and b=2 give "a=1; b=2", in the map's iteration order.
                    StringBuilder cookieHeader = new StringBuilder();
                    for (Object item : h.cookies.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        if (cookieHeader.length() > 0) {
                            cookieHeader.append("; ");
                        }
                        cookieHeader.append((String) entry.getKey());
                        cookieHeader.append("=");
                        cookieHeader.append((String) entry.getValue());
                    }
                    requestBuilder.addHeader("Cookie", cookieHeader.toString());
                }

                // The clock starts before the client is built and the URL is parsed. reqTime
                // therefore covers setup, the round trip and the status and headers, but not
                // reading the body.
                long reqStart = System.currentTimeMillis();
                OkHttpClient okClient = qy.build();
                // A malformed URL makes url() throw, which lands in the catch below as a failed
                // result.
                requestBuilder.url(h.url);
                Request request = requestBuilder.build();

                // Execute the request
                try (Response response = okClient.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    int respCode = response.code();
                    long reqTime = System.currentTimeMillis() - reqStart;

                    String respMsg = response.message();
                    // This is -1 when the server sent no length.
                    long size = body.contentLength();

                    String contentType = response.header("Content-Type");
                    if (contentType == null) {
                        contentType = "";
                    }
                    String respContent;
                    // Binary content types get a placeholder instead of decoded bytes.
                    if (RequestRunner.isBinaryType(contentType)) {
                        respContent = "[Binary content: " + contentType + "]";
                    } else {
                        String charset = h.encoding;

                        Charset contentCharset = StandardCharsets.UTF_8;
                        MediaType contentType2 = body.contentType();
                        if (contentType2 != null) {
                            contentCharset = contentType2.charset(StandardCharsets.UTF_8);
                        }
                        // A charset chosen in the request wins when the platform supports it. An
                        // unsupported or illegal name leaves UTF-8, not the server's charset. With
                        // no chosen charset, the response's declared charset is used, or UTF-8
                        // when none is declared.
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

                        // Decoding is tried only for a named, non-identity encoding and a body
                        // with at least one byte. exhausted() waits until a byte arrives or the
                        // stream ends.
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
                            // The request above buffers up to 2 MiB plus 1 bytes, or less if the
                            // stream ends first, so a short body is held in the buffer whole.
                            Buffer buffer = bodyChannel.getBuffer();

                            // The extra byte separates a body of exactly 2097152 bytes, which is
                            // not truncated, from a longer one, where 2097153 bytes are read and
                            // the body counts as truncated.
                            byte[] data = buffer.readByteArray(Math.min(buffer.size(), 1024 * 1024 * 2 + 1));
                            boolean isTruncated = data.length > 1024 * 1024 * 2;
                            // Only the first 2097152 bytes are decoded, which drops the probe
                            // byte.
                            respContent = RequestRunner.decodeText(
                                    data,
                                    isTruncated ? 1024 * 1024 * 2 : data.length,
                                    encoding
                            );
                            // An unknown length, including every decoded compressed body, is
                            // replaced by the number of bytes read, but only when the whole body
                            // fit.
                            if (size < 0 && !isTruncated) {
                                size = data.length;
                            }
                            if (isTruncated) {
                                // The full size is shown only when a known length is over the
                                // limit. With size -1, for example a compressed body, the plain
                                // cutoff note is appended instead.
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
                    // The URL, method and message replace their placeholders only when they are
                    // non-empty.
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
                    // This walks back through priorResponse, so a redirect that was followed still
                    // counts: the final 200 is not a redirect, but the 301 before it is.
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
                    // The network response carries the headers as the server sent them; the outer
                    // response's headers are used only when there is no network response.
                    if (response.networkResponse() != null) {
                        headers = response.networkResponse().headers();
                    } else {
                        headers = response.headers();
                    }

                    // Format headers with capitalized names
                    for (int i = 0; i < headers.size(); i++) {
                        // Each name is lower-cased, then its first letter and any letter after
                        // whitespace is title-cased. A hyphen does not restart this, so
                        // "Content-Type" becomes "Content-type".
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
                                // Advancing by the code point's char count steps over a surrogate
                                // pair whole.
                                j += Character.charCount(codePoint);
                            }

                            name = new String(chars);
                        }


                        String value = ConnectionHelper.headerValue(headers, i);

                        // Each line shows the name and colon in bold, then the value, then a
                        // newline.
                        requestHeaders.append(HttpResult.bold(name + ": "))
                                .append(value);
                        requestHeaders.append("\n");
                    }

                    // Set headers and body
                    w.headers = requestHeaders;

                    // An empty body keeps the placeholder text.
                    if (!TextUtils.isEmpty(respContent)) {
                        w.body = respContent;
                    }
                }

            } catch (Exception ex) {
                // Any exception lands here: the cancellation above, a bad URL, a timeout or a read
                // error. The result is marked failed and gets the URL, method and message when
                // they are non-empty. Fields not yet set keep their defaults.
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

            // compareAndSet lets exactly one completion report. If the flag was already set,
            // nothing is stored or posted.
            if (d.compareAndSet(false, true)) {
                // The body is saved through LogFileStore, and the formatted headers only for a
                // result that did not fail; the returned values go to HttpResultTask.
                String source = w.body != null ? LogFileStore.save(w.body) : null;
                String htmlResponse = null;
                if (!w.failed) {
                    SpannableStringBuilder text = w.formattedHeaders();
                    String html = Html.toHtml(text, 0);
                    htmlResponse = LogFileStore.save(html);
                }
                HttpHistoryStore v = new HttpHistoryStore();
                HttpRecord item = new HttpRecord(
                        w.url, w.method, w.code, w.time, w.size, w.failed, w.error);
                // The record takes its request details from the fragment's pendingRequest, not
                // from the request that was sent. Null text values become empty strings.
                HttpRequest settings = e.pendingRequest;
                if (settings != null) {
                    if (settings.hasBody) {
                        String body = settings.body;
                        if (body == null) body = "";
                        item.body = body;
                        item.hasBody = !body.isEmpty();
                        item.bodyType = settings.bodyType;
                    }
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
                // secondary holds the records that loadItems read.
                ArrayList records = (ArrayList) v.secondary;
                // Records are kept newest first, so trimming from the end drops the oldest. With a
                // limit of 50 and 50 stored, adding one removes the 51st.
                records.add(0, item);
                int limit = EditorUtils.getHistoryLimit();
                while (records.size() > limit) {
                    records.remove(records.size() - 1);
                }
                v.saveItems();
                // The result is posted before loading is cleared and toggle kind 2 is posted.
                e.runOnUiThreadIfReady(new HttpResultTask(e, w, (Object) htmlResponse, (Object) source, (byte) 8));
                e.loading = false;
                e.runOnUiThreadIfReady(new DelayedToggleTask(e, (byte) 2));
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                loadResponse();
                break;
            }
            default:
                // Only kind 8 is handled; any other kind is a programming error.
                throw new IllegalArgumentException("HttpRequestTask kind " + kind);
        }
    }
}
