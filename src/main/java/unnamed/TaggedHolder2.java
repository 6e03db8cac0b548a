/*
 * One class implements many unrelated listener and provider interfaces, and each instance fills
 * one role, chosen by the kind byte and the object held in payload. Every interface method casts
 * payload to the type its role needs, so calling a method that does not match the instance's
 * payload fails with ClassCastException. The byte-only constructor creates the payload itself: a
 * one-count latch, a list, a copy-on-write list or a composite message-info provider. The other
 * constructors wrap a given object, a File under a FileStore's files directory, or nothing.
 * getItems and setItems share the list payload and synchronize on the instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belromex.aeview.AEView;

import app.editor.AEViewMode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.SSHSession;

public final class TaggedHolder2 implements AppOpenAdLoadListener, BreadcrumbHandlerRegistry, AnalyticsLogger, ViewCommand, OnSuccessListener, OnFailureListener, OnCanceledListener, AnalyticsEventSink, ItemClickListener, TimestampConverter, ConnectionFailureCallback, ValueObserver, InstanceSource, SeiMessageConsumer, LazyValue, SessionCallback, SimpleCallback {
    /**
     * Created lazily by getInstance() under the class lock, with kind 0 and no payload.
     */
    public static TaggedHolder2 instance;
    public static final RootTelemetryConfiguration EMPTY_TELEMETRY_CONFIG = new RootTelemetryConfiguration(0, 0, 0, false, false);
    public static final ProtoInfoFactory EMPTY_INFO_FACTORY = new ProtoInfoFactory((byte) 1);
    public static final LogDefaults LOG_DEFAULTS = new LogDefaults();
    public final byte kind;
    public Object payload;

    /**
     * Kind 8 gets a latch of count one, kind 20 an ArrayList and kind 27 a CopyOnWriteArrayList.
     * Every other kind gets the composite info provider.
     */
    public TaggedHolder2(byte b) {
        Object value;
        this.kind = b;
        switch (b) {
            case 8:
                value = new CountDownLatch(1);
                break;
            case 20:
                value = new ArrayList();
                break;
            case 27:
                value = new CopyOnWriteArrayList();
                break;
            default:
                Class memoryClass = AndroidRuntime.memoryClass;
                // Uses the descriptor-based factory when it is on the classpath, else the empty one.
                MessageInfoProvider descriptorProvider;
                try {
                    descriptorProvider = (MessageInfoProvider) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    descriptorProvider = EMPTY_INFO_FACTORY;
                }
                // The composite holds two providers: DEFAULT first, then whichever provider the
                // lookup above produced.
                MessageInfoProvider[] providers = {ProtoInfoFactory.DEFAULT, descriptorProvider};
                CompositeInfoProvider composite = new CompositeInfoProvider();
                composite.providers = providers;
                Charset utf8 = ProtoInternal.UTF_8;
                value = composite;
                break;
        }
        this.payload = value;
    }

    /**
     * Null goes to NullChecks.fail. A non-null object becomes the payload of a kind-15 holder, and
     * get() on that holder returns the object unchanged.
     */
    public static TaggedHolder2 wrap(Object obj) {
        if (obj != null) {
            return new TaggedHolder2(obj, (byte) 15);
        }
        NullChecks.fail("instance cannot be null");
        return null;
    }

    public static synchronized TaggedHolder2 getInstance() {
        TaggedHolder2 current = TaggedHolder2.instance;
        if (current == null) {
            current = new TaggedHolder2((byte) 0, false);
            TaggedHolder2.instance = current;
        }
        return current;
    }

    /**
     * Builds a JSON object with the event name and a nested object of every bundle entry. For
     * example, a bundle {count=2} named "open" gives name "open" and parameters {"count":2}.
     */
    public static String bundleToJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    public static void reportLoggingError(String message, LogRecordData record) {
        StringBuilder builder = new StringBuilder();
        // timestampNanos is divided by 1,000,000 to get milliseconds for Date, so 1,500,000,000 ns
        // becomes 1,500 ms after the epoch.
        Date date = new Date(record.timestampNanos / 1000000L);
        builder.append(new SimpleDateFormat("").format(date));
        builder.append(": logging error [");
        LogSiteInfo logSite = record.logSite;
        // The message is printed to standard error only when the record has a log site; otherwise
        // StateChecks.fail is called and nothing is printed.
        if (logSite != null) {
            LogFormatting.appendLogSite(1, logSite, builder);
            StringBuilder line = builder.append("]: ").append(message);
            System.err.println(line);
            System.err.flush();
            return;
        }
        StateChecks.fail("cannot request log site information prior to postProcess()");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((ConnectionFailureHandler) this.payload).onConnectionFailed(connectionResult);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        FlacStreamInfo info = (FlacStreamInfo) this.payload;
        String deviceName = MediaUtil.DEVICE_NAME;
        // Converts microseconds to a sample index and clamps it to [0, totalSamples - 1]. For
        // example, 2,000,000 us at 44,100 Hz gives 88,200, which becomes 49,999 for a
        // 50,000-sample stream.
        long sampleNumber = timeUs * info.sampleRate;
        long totalSamples = info.totalSamples;
        return Math.max(0L, Math.min(sampleNumber / 1000000L, totalSamples + -1L));
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbRecorder recorder) {
        // Stores the recorder as payload so that onEvent can forward later events to it.
        this.payload = recorder;
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

    @Override
    public void consume(long presentationTimeUs, ParsableBytes seiBuffer) {
        CaptionUtil.consumeSei(presentationTimeUs, seiBuffer, (SampleOutput[]) ((SeiPayloadReader) this.payload).outputs);
    }

    @Override
    public void onEvent(Bundle bundle, String name) {
        BreadcrumbRecorder recorder = (BreadcrumbRecorder) this.payload;
        if (recorder != null) {
            try {
                String message = "" + bundleToJson(bundle, name);
                CrashReporterCore core = recorder.core;
                // The timestamp is milliseconds since the core's startTime. The JSON message is
                // submitted as a LogMessageTask to the core's common worker, and if no recorder is
                // set the event is ignored.
                long timestamp = System.currentTimeMillis() - core.startTime;
                ((TaskWorker) core.workers.common).submit(new LogMessageTask(core, timestamp, message));
            } catch (JSONException unused) {
                // Events that cannot be serialized are dropped.
            }
        }
    }

    @Override
    public boolean perform(View view) {
        androidx.viewpager2.widget.ViewPager2 viewPager = (androidx.viewpager2.widget.ViewPager2) view;
        PagerAccessibilityProvider provider = (PagerAccessibilityProvider) this.payload;
        // Targets the page before the current page of the view passed in. The provider's pager
        // moves there with smooth scrolling only when user input is enabled, and true is returned
        // in either case.
        int item = viewPager.getCurrentItem() - 1;
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) provider.pager;
        if (pager.isUserInputEnabled()) {
            pager.setCurrentItem(item, true);
        }
        return true;
    }

    @Override
    public void onCall() {
        ((CallbackTarget) this.payload).handleCallback();
    }

    @Override
    public Object get() {
        // Kind 15, made by wrap, returns the payload. Any other kind expects payload to be another
        // holder whose payload is a Context, and builds a ContextComponent around that Context.
        switch (this.kind) {
            case 15:
                return this.payload;
            default:
                Context context = (Context) ((TaggedHolder2) this.payload).payload;
                return new ContextComponent(context);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // A position with no item does nothing, and in selection mode the item's selection is
        // toggled. Otherwise, if the fragment is ready, a dialog listing the array_site items
        // opens, and its listener receives the position.
        FtpSitesFragment ftpSitesFragment = (FtpSitesFragment) this.payload;
        DirectoryListing directoryListing = (DirectoryListing) ftpSitesFragment.adapter.getItem(position);
        if (directoryListing != null) {
            SitesAdapter sitesAdapter = ftpSitesFragment.adapter;
            if (sitesAdapter.selectionMode) {
                sitesAdapter.toggleSelection(directoryListing);
                return;
            }
            if (ftpSitesFragment.isReady()) {
                AlertDialogBuilder builder = new AlertDialogBuilder(ftpSitesFragment.activity);
                String string = ftpSitesFragment.activity.getString(R.string.app_menu);
                ((AlertParams) builder.params).title = string;
                builder.setItems(ftpSitesFragment.activity.getResources().getStringArray(R.array.array_site), new SiteMenuClickListener(ftpSitesFragment, position, (byte) 0));
                builder.create().show();
                return;
            }
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 10: {
                // Kind 10 formats the Integer value into the app_replaced string, shows it, and
                // then finishes the operation.
                Object[] args = {(Integer) value};
                ReplaceOperation operation = (ReplaceOperation) this.payload;
                String string = operation.context.getString(R.string.app_replaced, args);
                int mode = AppUtils2.mode;
                Notifier.show(string);
                operation.finish();
                return;
            }
            default: {
                CharSequence charSequence = (CharSequence) value;
                AEViewFragment fragment = (AEViewFragment) this.payload;
                if (charSequence != null) {
                    AEView aeView = fragment.aeView;
                    AEViewMode mode = aeView.mode;
                    // Spans over the whole text are cleared in text mode only when the highlighter
                    // is named "none", in web mode only when the web view is not busy, and in any
                    // other mode always. A null value does nothing.
                    if (mode == AEViewMode.AEVIEW_MODE_TEXT ? ((PlainHighlighter) aeView.textEditor.settings.highlighter).name.equalsIgnoreCase("none")
                            : mode == AEViewMode.AEVIEW_MODE_WEB ? !aeView.webView.busy : true) {
                        fragment.aeView.clearSpans(new TextRange(0, charSequence.length()));
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        FtpSitesFragment ftpSitesFragment = (FtpSitesFragment) this.payload;
        DirectoryListing directoryListing = (DirectoryListing) ftpSitesFragment.adapter.getItem(position);
        if (directoryListing == null) {
            return;
        }
        SitesAdapter sitesAdapter = ftpSitesFragment.adapter;
        // Uses the same lookup as the long-click path, but a tap outside selection mode opens the
        // site with a null second argument.
        if (sitesAdapter.selectionMode) {
            sitesAdapter.toggleSelection(directoryListing);
            return;
        }
        ftpSitesFragment.openSite(directoryListing, null);
    }

    @Override
    public void logEvent(Bundle bundle) {
        ((AnalyticsBridgeImpl) ((AnalyticsBridge) this.payload)).logEvent("", "", bundle);
    }

    @Override
    public void onSessionEvent() {
        ((SSHSession) this.payload).postAction(2);
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void onSuccess(Object obj) {
        ((CountDownLatch) this.payload).countDown();
    }

    public synchronized List getItems() {
        // Returns a read-only snapshot that later setItems calls do not change, and the shared
        // monitor keeps the copy from overlapping a replacement.
        return Collections.unmodifiableList(new ArrayList((ArrayList) this.payload));
    }

    public ArrayList getSuggestions(String word, String text) {
        SuggestionCollector collector = new SuggestionCollector(text);
        ((SuggestionEngine) this.payload).check(word, text).collect(collector);
        ArrayList results = (ArrayList) collector.results;
        ArrayList list = new ArrayList(results);
        ArrayList spans = new ArrayList();
        int size = list.size();
        int i = 0;
        // Entries alternate between a start offset and the suggested text.
        while (i < size) {
            int next = i + 2;
            // For example, results [0, "foo", 5, "bar"] with text of length 9 give spans (offset
            // 0, length 5, foo) and (offset 5, length 4, bar). Each span runs to the next entry's
            // offset, and the last span runs to the end of the text.
            int end = next < size ? ((Integer) list.get(next)).intValue() : text.length();
            int start = ((Integer) list.get(i)).intValue();
            SuggestionSpanInfo span = new SuggestionSpanInfo();
            span.offset = start;
            span.length = end - start;
            span.suggestions = new ArrayList(Arrays.asList((String) list.get(i + 1)));
            spans.add(span);
            i = next;
        }
        return spans;
    }

    public synchronized boolean setItems(List list) {
        ((ArrayList) this.payload).clear();
        // Replaces the contents with at most the first 128 entries, so a 200-item list keeps items
        // 0 to 127. The result is addAll's, which is false for an empty list.
        if (list.size() > 128) {
            list = list.subList(0, 128);
        }
        return ((ArrayList) this.payload).addAll(list);
    }

    public void dispatchBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        // Iterates a snapshot of the copy-on-write list, so registrations that change during
        // dispatch don't affect the loop. Released pairs are skipped, and each live pair gets the
        // sample posted to its own handler.
        for (HandlerListenerPair pair : (CopyOnWriteArrayList<HandlerListenerPair>) this.payload) {
            if (!pair.released) {
                pair.handler.post(new BandwidthSampleTask(pair, elapsedMs, bytesTransferred, bitrateEstimate));
            }
        }
    }

    public TaggedHolder2(Object obj, byte b) {
        this.kind = b;
        this.payload = obj;
    }

    public TaggedHolder2(FileStore fileStore) {
        this.kind = (byte) 7;
        // Kind 7 keeps a File with a fixed settings JSON name inside the store's files directory.
        this.payload = new File((File) fileStore.filesDir, "com.crashlytics.settings.json");
    }

    /**
     * Sets only the kind, and payload stays null until something assigns it, as
     * registerBreadcrumbHandler does.
     */
    public TaggedHolder2(byte b, boolean z) {
        this.kind = b;
    }
}
