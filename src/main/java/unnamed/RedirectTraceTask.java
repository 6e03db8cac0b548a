/*
 * Runs one redirect trace for TracerFragment on a worker thread. It clears the fragment's previous
 * result, posts the start state to the UI, and then sends one HEAD request per hop with automatic
 * redirects turned off. Each 3xx response that has a usable Location starts the next request, and
 * any other outcome ends the chain. The AtomicBoolean in second is both the stop signal and the
 * end claim: it is checked before each request and before each addHop. Only when this task changes
 * it from false to true does it clear loading and post the final callback.
 */
package unnamed;

import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import webtools.ddm.com.webtools.R;

/**
 * The redirect trace of TracerFragment (moved here from the merged MultiTask, kind 18): requests
 * the URL hop by hop and adds each hop to the fragment until the last one or a stop.
 */
public final class RedirectTraceTask implements Runnable {
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * The parameter order differs from the field order: third holds the ToolRun, first holds the
     * starting URL string, and second holds the shared stop flag.
     */
    public RedirectTraceTask(Object third, Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                ToolRun holder = (ToolRun) this.third;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                // If the flag is already set, the trace was stopped before this task ran, so the
                // fragment's previous result is left as it is.
                if (atomicBoolean.get()) {
                    return;
                }

                TracerFragment e = (TracerFragment) holder.secondary;
                // The fields are reset before the start state is posted, so the UI never shows
                // hops from an earlier trace next to the new one.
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
                // Without both switches OkHttp would follow 3xx responses internally, and the
                // intermediate hops would never be seen.
                baseClient.followRedirects(false);
                baseClient.followSslRedirects(false);
                baseClient.connectTimeout(15L, TimeUnit.SECONDS);
                baseClient.readTimeout(15L, TimeUnit.SECONDS);
                OkHttpClient noFollowClient = baseClient.build();

                // Follow the redirect chain one HEAD request at a time, at most 30 hops
                int hop = 0;
                // The loop also ends when the holder's TaskRunner stops running. If 30 hops are
                // reached, the trace ends without any hop being marked last.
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
                    result.index = hop;
                    result.url = currentUrl;

                    try {
                        Request.Builder builder = new Request.Builder();
                        builder.url(currentUrl);
                        // HEAD is used because only the status and headers are read, never the
                        // body.
                        builder.method("HEAD", null);
                        Request request = builder.build();

                        long start = System.currentTimeMillis();
                        // Try-with-resources closes each response, including when continue jumps
                        // to the next hop.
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

                                try {
                                    // If the current URL does not parse, fromUrl stays null and no
                                    // Location can be resolved, so a 3xx then fails as a bad
                                    // Location.
                                    fromUrl = HttpUrl.get(currentUrl);
                                } catch (IllegalArgumentException ignored) {
                                }

                                if (fromUrl != null) {
                                    // null when location is not a well-formed URL.
                                    locationUrl = fromUrl.resolve(location);
                                }

                                // A relative Location such as "/next" is resolved against the
                                // current URL's scheme and host to give an absolute URL.
                                if (locationUrl != null) {
                                    location = locationUrl.toString();
                                } else if (code >= 300 && code < 400) {
                                    result.location = location;
                                    throw new IllegalArgumentException("Bad Location: " + location);
                                }
                                result.location = location;
                            }

                            currentUrl = location;

                            // A 3xx with an empty Location ends the trace as its last hop, just
                            // like a 2xx, 4xx or 5xx response.
                            if (code >= 300 && code < 400 && !TextUtils.isEmpty(currentUrl)) {
                                if (!atomicBoolean.get()) {
                                    e.addHop(result);
                                }
                                continue;
                            }

                            result.last = true;
                            if (!atomicBoolean.get()) {
                                e.addHop(result);
                            }
                        }
                    } catch (Exception ex) {
                        // This catch covers network errors, timeouts and the Bad Location thrown
                        // above. The hop is marked failed, and the break that follows ends the
                        // trace.
                        String msg = ex.getMessage();
                        result.error = TextUtils.isEmpty(msg)
                                ? AutodafeBridge.instance().getString(R.string.app_error)
                                : msg;
                        result.failed = true;
                        if (!atomicBoolean.get()) {
                            e.addHop(result);
                        }
                    }
                    // This break is reached after every hop that did not continue, so only a
                    // redirect with a target moves on to another request.
                    break;
                }

                // If the flag was already set by a stop, this task does not report an end.
                if (atomicBoolean.compareAndSet(false, true)) {
                    e.loading = false;
                    boolean success = e.hasResult(false) && !e.failed;
                    e.runOnUiThreadIfReady(new DelayedCallback(e, success, (byte) 6));
                }
                return;
            }
            default:
                throw new IllegalArgumentException("RedirectTraceTask kind " + kind);
        }
    }
}
