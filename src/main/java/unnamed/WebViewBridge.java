/*
 * Implements many unrelated callback and provider interfaces on one class. Each constructor stores
 * a different object in delegate and sets kind, and each method casts delegate to the type it
 * needs. An instance therefore works only for the methods that match how it was built, and a
 * mismatched call fails with ClassCastException. get and onChanged also branch on kind.
 * getInstance keeps one shared instance built from a Context, and setPublisherOption locks on the
 * same class monitor.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import webtools.ddm.com.webtools.R;

public final class WebViewBridge 
        implements OnCompleteListener, SuccessContinuation, ChangeObserver, ValueSupplier, ActivityResultHandler,
        SearchQueryListener, FieldWriter, WebViewProviderSource, BridgeCallbacks {
    /**
     * Created lazily by getInstance under the class lock.
     */
    public static WebViewBridge instance;
    /**
     * Used with InfoSources.generated by the default branch of the byte constructor.
     */
    public static final TaggedInfoSource fallbackSource = new TaggedInfoSource((byte) 12);
    /**
     * Its runtime type depends on the constructor: Preferences for kind 0, AtomicBoolean for kind
     * 4, ProtoWriter for kind 7, ThreadPoolExecutor for kind 24.
     */
    public Object delegate;
    public final byte kind;

    public WebViewBridge(byte kind) {
        this.kind = kind;
        // Kind 9 wraps StateDefaults.initial in a value holder for getState and updateState, and
        // kind 26 leaves delegate null. Every other kind builds a composite from
        // InfoSources.generated and fallbackSource, in that order.
        switch (kind) {
            case 9:
                this.delegate = ValueHolders.create(StateDefaults.initial);
                return;
            case 26:
                return;
            default:
                {
                    int marker = MessageDefaults.value;
                    MessageInfoSource[] sources = {InfoSources.generated, fallbackSource};
                    CompositeInfoSource composite = new CompositeInfoSource(sources, (byte) 27);
                    Charset charset = MessageCharsets.charset;
                    this.delegate = composite;
                    return;
                }
        }
    }

    /**
     * The check and the assignment run under the class lock, so one instance is created; later
     * calls return it and ignore their context.
     */
    public static final WebViewBridge getInstance(Context context) {
        WebViewBridge bridge;
        synchronized (WebViewBridge.class) {
            bridge = WebViewBridge.instance;
            if (bridge == null) {
                bridge = new WebViewBridge(context);
                WebViewBridge.instance = bridge;
            }
        }
        return bridge;
    }

    public WebViewBridge(ProtoWriter protoWriter) {
        this.kind = (byte)7;
        Charset charset = WireCharsets.charset;
        this.delegate = protoWriter;
        // The writer gets a back-reference to this, which writeGroup passes to the serializer.
        protoWriter.owner = this;
    }

    public WebViewBridge(Context context) {
        this.kind = (byte)0;
        // Reuses Preferences.instance when present; otherwise it creates one and stores it for
        // later callers.
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            preferences = new Preferences(context, (byte)12);
            Preferences.instance = preferences;
        }
        this.delegate = preferences;
    }

    public WebViewBridge(ThreadFactoryProvider threadFactoryProvider) {
        this.kind = (byte)24;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        TimeUnit unit = TimeUnit.SECONDS;
        // With no core threads, no upper bound and a SynchronousQueue, each task goes to an idle
        // thread or starts a new one, and a thread that stays idle for 60 seconds ends.
        this.delegate = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactoryProvider);
    }

    public WebViewBridge(boolean bl) {
        this.kind = (byte)4;
        this.delegate = new AtomicBoolean(bl);
    }

    public WebViewBridge(Object delegate, Object extra, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public WebViewBridge(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public final State getState() {
        return (State)((ValueHolder)this.delegate).getValue();
    }

    /**
     * Uses a Keyset's own serialization when the key is a Keyset; otherwise the registry in
     * KeyRegistry.INSTANCE wraps the key. Its name, data and version are then copied into a new
     * ProtoMessage.
     */
    public final ProtoMessage buildProto() throws GeneralSecurityException {
        KeySerialization key2;
        Key key = (Key)this.delegate;
        if (key instanceof Keyset) {
            key2 = ((Keyset)key).serialization;
        } else {
            key2 = ((SerializationRegistry)KeyRegistry.INSTANCE.registry.get()).wrap(key);
        }
        MessageBuilder messageBuilder = ProtoMessage.newBuilder();
        String name = (String)key2.name;
        // ensureMutable precedes each setter so that the builder's message may be written.
        messageBuilder.ensureMutable();
        ((ProtoMessage)messageBuilder.message).setName(name);
        ByteString byteString = (ByteString)key2.data;
        messageBuilder.ensureMutable();
        ((ProtoMessage)messageBuilder.message).setData(byteString);
        VersionInfo versionInfo = Conversions.toVersion((Provider)key2.version);
        messageBuilder.ensureMutable();
        ((ProtoMessage)messageBuilder.message).setVersion(versionInfo);
        return (ProtoMessage)messageBuilder.build();
    }

    @Override
    public final String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface)this.delegate).getSupportedFeatures();
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView view) {
        // The provider object is passed to ProxyUtils.createProxy with the boundary interface, and
        // the result is cast to it; getProfileStore and getStatics work the same way.
        return (WebViewProviderBoundaryInterface) ProxyUtils.createProxy(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.delegate).createWebView(view));
    }

    /**
     * Compare-and-set loop that retries if another thread changed the value between the read and
     * the write. The new state replaces a PendingState or the initial default, and replaces a
     * RankedState only if its level is strictly higher: current level 2 gives way to level 3 but
     * is kept for level 2. A FinalState is always kept. Keeping is done by continue, which reaches
     * compareAndSet with the value just read.
     */
    public final void updateState(State state) {
        ValueHolder holder = (ValueHolder)this.delegate;
        Object expected;
        State next;
        do {
            Object value;
            expected = value = holder.getValue();
            next = (State)value;
            if (next instanceof PendingState ? false : !Conversions.areEqual(next, StateDefaults.initial)) {
                if (!(next instanceof RankedState)) {
                    if (next instanceof FinalState) {
                        continue;
                    }
                    // Any other state type ends the update without writing.
                    Failures.noBranchMatched();
                    return;
                }
                if (state.level <= next.level) {
                    continue;
                }
            }
            next = state;
        } while (!holder.compareAndSet(expected, next));
    }

    /**
     * Protobuf group encoding: a start-group tag (wire type 3) for field n, then the message body,
     * then an end-group tag (wire type 4) with the same n.
     */
    public final void writeGroup(int n, Object object, Serializer serializer) throws IOException {
        ProtoWriter protoWriter = (ProtoWriter)this.delegate;
        Message message = (Message)object;
        protoWriter.writeTag(n, 3);
        serializer.writeMessage(message, protoWriter.owner);
        protoWriter.writeTag(n, 4);
    }

    /**
     * Turning the option off also removes the two stored ids and their creation times; turning it
     * on leaves them in place.
     */
    public final void setPublisherOption(boolean bl) {
        synchronized (WebViewBridge.class) {
            Preferences preferences = (Preferences)this.delegate;
            preferences.putBoolean(bl, "paidv2_publisher_option");
            if (!bl) {
                preferences.remove("paidv2_creation_time");
                preferences.remove("paidv2_id");
                preferences.remove("vendor_scoped_gpid_v2_id");
                preferences.remove("vendor_scoped_gpid_v2_creation_time");
            }
        }
    }

    @Override
    public final Object get() {
        // Kind 11 wraps the value held by a TaggedHolder2; every other kind asks delegate, as a
        // ValueSupplier, and wraps the result in an Adapter.
        switch (this.kind) {
            case 11: {
                SourceHandle source = (SourceHandle)((TaggedHolder2)this.delegate).value;
                return new ProviderWrapper(source);
            }
            default: {
                ServiceHandle service = (ServiceHandle)((ValueSupplier)this.delegate).get();
                return new Adapter(service);
            }
        }
    }

    @Override
    public final ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) ProxyUtils.createProxy(ProfileStoreBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.delegate).getProfileStore());
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) ProxyUtils.createProxy(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.delegate).getStatics());
    }

    @Override
    public final void onQueryChanged(String string) {
        // The query is stored on the fragment whether or not an adapter exists; filtering is
        // skipped without an adapter, but the title is always updated.
        SshSitesFragment sshSitesFragment = (SshSitesFragment)this.delegate;
        sshSitesFragment.searchQuery = string;
        SitesAdapter sitesAdapter = sshSitesFragment.adapter;
        if (sitesAdapter != null) {
            sitesAdapter.filter(string);
        }
        sshSitesFragment.updateTitle();
    }

    @Override
    public final void onChanged(Object object) {
        byte kind = this.kind;
        String host = "";
        switch (kind) {
            // Kind 10 shows the match count. Empty search text clears it; otherwise the index and
            // the total are formatted with the total capped, so 42 shows as 42 and 1500 as 999+.
            case 10: {
                AdResponse response = (AdResponse)object;
                SearchBar searchBar = (SearchBar)this.delegate;
                TextView textView = searchBar.matchCount;
                if (searchBar.searchText.length() == 0) {
                    textView.setText("");
                } else {
                    int n = response.total;
                    String string = n > 999 ? "999+" : Integer.toString(n);
                    textView.setText(searchBar.activity.getString(R.string.app_search_count, Integer.toString(response.index), string));
                }
                return;
            }
            default: {
                CharSequence text = (CharSequence)object;
                BrowserHost browserHost = (BrowserHost)this.delegate;
                if (text != null) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(text)) {
                        BrowserFragment.pendingHtmlText = text;
                        Uri uri = browserHost.uri;
                        if (uri != null) {
                            host = uri.toString();
                            if (!host.startsWith("file://")) {
                                host = "file://".concat(host);
                            }
                        }
                    }
                    bundle.putString("extra_host", host);
                    Pattern pattern = BrowserHost.filePattern;
                    if (browserHost.isReady()) {
                        browserHost.controller.load(PageSource.BROWSER, bundle, true);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onQuerySubmitted(String string) {
        AdGate.check(null, ((SshSitesFragment)this.delegate).activity);
    }

    @Override
    public final void onActivityResult(Object object) {
        // -1 is Activity.RESULT_OK, so the sites reload only after a successful result.
        if (((ActivityResult)object).getResultCode() == -1) {
            ((FtpSitesFragment)this.delegate).loadSites();
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The task itself is not inspected; the flags are read from remoteConfig whatever the
        // task's outcome.
        RemoteConfig remoteConfig = (RemoteConfig)this.delegate;
        ColorUtils.emulatorCheckEnabled = remoteConfig.getBoolean("adguard_emulator_check_enabled");
        remoteConfig.getBoolean("adguard_click_delay_enabled");
        ColorUtils.ctrMonitorEnabled = remoteConfig.getBoolean("adguard_ctr_monitor_enabled");
    }

    /**
     * A null result or a recorded OutOfMemoryError yields an already completed task holding null.
     * Otherwise the returned task completes when both the controller's flush and the report made
     * with the current settings have finished.
     */
    @Override
    public final Task then(Object object) {
        Result result = (Result)object;
        CrashReportTask crashReportTask = (CrashReportTask)this.delegate;
        if (result == null) {
            return Tasks.forResult(null);
        }
        Throwable throwable = crashReportTask.throwable;
        CrashController controller = crashReportTask.controller;
        if (throwable instanceof OutOfMemoryError) {
            return Tasks.forResult(null);
        }
        ControllerDefaults defaults = CrashController.defaults;
        return Tasks.whenAll(controller.flush(), controller.reporter.report(null, (ReportSettings)controller.settings.current));
    }
}
