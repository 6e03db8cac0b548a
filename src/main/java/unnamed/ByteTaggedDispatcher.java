/*
 * Adapts one object to many callback and service interfaces: the final byte type records the role
 * an instance was built for, and value holds the object it delegates to. Each constructor sets
 * both together. The methods cast value to the class they need, so an instance must only be used
 * through methods that match its construction, or a ClassCastException follows. onCloseMenu,
 * onOpenSubMenu and onActivityResult also switch on type to choose between two delegate classes.
 * The static instances are shared defaults, and DEFAULT_FILL_BUILDER also serves as the fallback
 * factory in the byte-only constructor.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zab;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.vungle.ads.nativead.NativeVideoListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.NoSuchPaddingException;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.MainActivity;

public class ByteTaggedDispatcher implements WebMessageListenerBoundaryInterface, MenuCallback, RewardedAdLoadListener, ConnectionReportCallback, RemoteCall, TextClipboard, ContentInfoBuilder, InvalidationListener, TextConsumer, UndoStateListener, InstanceFactory, ValueProvider, NativeVideoListener, DependencyProvider, CallbackTarget, ScaleTarget {
    /**
     * Type 1 matches none of the cases tested by onCloseMenu, onOpenSubMenu or onActivityResult,
     * so for those methods both shared defaults take the default branch.
     */
    public static final ByteTaggedDispatcher DEFAULT_ACTIVITY_LISTENER = new ByteTaggedDispatcher(new MultiFactory((byte) 0), (byte) 1);
    public static final ByteTaggedDispatcher DEFAULT_WEB_LISTENER = new ByteTaggedDispatcher(new ByteKey((byte) 0), (byte) 1);
    public static final TaggedInfoFactory DEFAULT_FILL_BUILDER = new TaggedInfoFactory((byte) 1);
    /**
     * Role tag fixed at construction. The dedicated constructors use 6 for a service client, 8 for
     * the clipboard, 9 for a content info builder, 11 for an EditText helper, 16 for an intern map
     * and 22 for insets. The switching methods also test 3 and 7.
     */
    public final byte type;
    /**
     * Delegate object; each method that uses it casts it to the class that method expects, so its
     * runtime class must match the methods called on this instance.
     */
    public final Object value;

    /**
     * Builds a fresh container chosen by the tag: 10 gives a ConcurrentHashMap with initial
     * capacity 16, 17 a LinkedHashMap, 20 a LinkedHashSet, and any other value a
     * ChainedInfoFactory.
     */
    public ByteTaggedDispatcher(byte b) {
        this.type = b;
        switch (b) {
            case 10:
                this.value = new ConcurrentHashMap<Object, Object>(16);
                break;
            case 17:
                // The third argument true puts the map in access order, so each get or put moves
                // that entry to the end and iteration starts from the least recently used entry.
                this.value = new LinkedHashMap<Object, Object>(0, 0.75f, true);
                break;
            case 20:
                this.value = new LinkedHashSet();
                break;
            default: {
                // Reading the field makes sure the runtime class is initialised.
                ProtobufRuntime runtime = ProtobufRuntime.INSTANCE;
                InfoFactory descriptorFactory;
                try {
                    // Finds the static getInstance method by class name and invokes it. Any
                    // Exception, such as the class being absent, leaves DEFAULT_FILL_BUILDER in
                    // its place, so a failed lookup does not abort construction.
                    descriptorFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", (Class<?>[]) null).invoke(null, (Object[]) null);
                } catch (Exception e) {
                    descriptorFactory = DEFAULT_FILL_BUILDER;
                }
                // TaggedInfoFactory.DEFAULT is placed ahead of the looked-up factory in the array
                // handed to the chain.
                InfoFactory[] factories = {TaggedInfoFactory.DEFAULT, descriptorFactory};
                ChainedInfoFactory chainedFactory = new ChainedInfoFactory();
                chainedFactory.factories = factories;
                Charset charset = ProtoInternal.CHARSET;
                this.value = chainedFactory;
                break;
            }
        }
    }

    /**
     * Stores the caller's tag and delegate exactly as given, with no check that the delegate suits
     * the tag.
     */
    public ByteTaggedDispatcher(Object value, byte b) {
        this.type = b;
        this.value = value;
    }

    /**
     * Type 6: requireNonNull throws NullPointerException on a null client before anything is
     * stored; onReportServiceBinding and accept's callers rely on value being this client.
     */
    public ByteTaggedDispatcher(ServiceBoundClient client) {
        this.type = 6;
        Objects.requireNonNull(client);
        this.value = client;
    }

    /**
     * Type 8: the ClipboardManager is fetched through the application context, and getText and
     * setText cast value back to it.
     */
    public ByteTaggedDispatcher(Context context) {
        this.type = 8;
        this.value = (ClipboardManager) context.getApplicationContext().getSystemService("clipboard");
    }

    /**
     * Type 22: from API level 30 value is an InsetsController30, below that a MultiTypeHolder;
     * both receive the view and the tag 23.
     */
    public ByteTaggedDispatcher(View view) {
        this.type = 22;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsController30 insetsController = new InsetsController30(view, (byte) 23);
            insetsController.view = view;
            this.value = insetsController;
        } else {
            this.value = new MultiTypeHolder(view, (byte) 23);
        }
    }

    /**
     * Type 11: value is a MultiRoleHelper wrapping the EditText.
     */
    public ByteTaggedDispatcher(EditText editText) {
        this.type = (byte) 11;
        this.value = new MultiRoleHelper(editText);
    }

    /**
     * Type 16: installs equality-based key equivalence on the builder and creates the intern map
     * that internString uses. The builder is mutated, so passing the same builder a second time
     * fails the already-set check with an illegal-state error.
     */
    public ByteTaggedDispatcher(MapBuilder mapBuilder) {
        this.type = (byte) 16;
        EqualityComparison equality = EqualityComparison.INSTANCE;
        KeyComparison keyEquivalence = (KeyComparison) mapBuilder.keyEquivalence;
        if (keyEquivalence != null) {
            Checks.illegalState(StringFormatter.lenientFormat("key equivalence was already set to %s", keyEquivalence));
            throw null;
        }
        mapBuilder.keyEquivalence = equality;
        int capacity = InternMap.CAPACITY;
        KeyStrength keyStrength = (KeyStrengthType) mapBuilder.keyStrength;
        StrongKeyStrength strong = KeyStrength.STRONG;
        InternMap internMap;
        // An unset key strength counts as strong and picks StrongEntryFactory; weak picks
        // WeakEntryFactory; any other strength reaches Errors.unreachable.
        if ((keyStrength != null ? keyStrength : strong) == strong) {
            internMap = new InternMap(mapBuilder, StrongEntryFactory.INSTANCE);
        } else {
            if ((keyStrength == null ? strong : keyStrength) != KeyStrength.WEAK) {
                Errors.unreachable();
                throw null;
            }
            internMap = new InternMap(mapBuilder, WeakEntryFactory.INSTANCE);
        }
        this.value = internMap;
    }

    /**
     * Type 9: value is the platform ContentInfo.Builder made from the clip and the int;
     * setLinkUri, setFlags, setExtras and build all cast value to that builder.
     */
    public ByteTaggedDispatcher(ClipData clipData, int i) {
        this.type = 9;
        this.value = ContentInfoApi31.createBuilder(clipData, i);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(th), so the compiler
        // treats that path as ending.
        throw (T) th;
    }

    @Override
    public void onReportServiceBinding(ConnectionResult connectionResult) {
        if (connectionResult.g()) {
            ServiceBoundClient client = (ServiceBoundClient) this.value;
            client.requestService(null, client.getRequestedScopes());
        } else {
            FailureListener failureListener = ((ServiceBoundClient) this.value).failedListener;
            if (failureListener != null) {
                failureListener.onConnectionFailed(connectionResult);
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
            ServiceProxy serviceProxy = (ClientServiceProxy) ((ServiceClient) obj).getService();
            zab parcelable = (zab) this.value;
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(serviceProxy.descriptor);
            int marker = ParcelHelper.MARKER;
            obtain.writeInt(1);
            parcelable.writeToParcel(obtain, 0);
            // The finally returns the parcel to the pool even when transact throws. The task gets
            // its null result only after transact returns; any throwable leaves the task unset and
            // is rethrown unchecked.
            try {
                serviceProxy.remote.transact(1, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
            taskCompletionSource.setResult(null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoApi31.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public FileChooserContract build() {
        return new FileChooserContract(new PlatformContentInfo(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public void onCloseMenu(MenuModel menuModel, boolean z) {
        switch (this.type) {
            case 3:
                if (menuModel instanceof SubMenuModel) {
                    ((SubMenuModel) menuModel).parentMenu.getRootMenu().close(false);
                }
                MenuCallback callback = ((ActionMenuHost) this.value).callback;
                if (callback != null) {
                    callback.onCloseMenu(menuModel, z);
                    return;
                }
                return;
            default:
                ((ActivityDelegate) this.value).closePanel(menuModel);
                return;
        }
    }

    /**
     * Gets an instance for str from the ProviderEngine in value, trying preferred providers in
     * order. On Android these are AndroidOpenSSL, GmsCore_OpenSSL and Conscrypt. Otherwise, if
     * java.vendor is The Android Project, only the first two are tried, and else none. Providers
     * that are not registered are skipped.
     */
    public Object getCipher(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        ProviderEngine providerEngine = (ProviderEngine) this.value;
        List<Provider> list = Collections.EMPTY_LIST;
        if (PlatformCheck.isAndroid()) {
            ArrayList arrayList2 = new ArrayList();
            for (String str2 : new String[]{"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"}) {
                Provider provider = Security.getProvider(str2);
                if (provider != null) {
                    arrayList2.add(provider);
                }
            }
            list = arrayList2;
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            ArrayList arrayList3 = new ArrayList();
            for (String str3 : new String[]{"AndroidOpenSSL", "GmsCore_OpenSSL"}) {
                Provider provider2 = Security.getProvider(str3);
                if (provider2 != null) {
                    arrayList3.add(provider2);
                }
            }
            list = arrayList3;
        }
        GeneralSecurityException generalSecurityException = null;
        // The first provider whose getInstance succeeds wins; only the first failure is kept.
        // Example: on Android with only Conscrypt registered the list is [Conscrypt], and if that
        // throws, the loop ends holding its exception.
        for (Provider provider3 : list) {
            try {
                return providerEngine.getInstance(str, provider3);
            } catch (GeneralSecurityException e) {
                if (generalSecurityException == null) {
                    generalSecurityException = e;
                }
            }
        }
        // On Android an exhausted list is reported with the first failure and null is returned, so
        // callers must handle null. Elsewhere, including an empty list, the engine is asked with a
        // null provider, and any exception from that call propagates.
        if (PlatformCheck.isAndroid()) {
            ErrorReporter.report("No good Provider found.", generalSecurityException);
            return null;
        }
        return providerEngine.getInstance(str, null);
    }

    /**
     * Applies splash attributes from MainActivity's theme. One TypedValue is reused, so each
     * resourceId is read right after the resolve that filled it. The animated icon is loaded only
     * when that attribute resolves.
     */
    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        final MainActivity mainActivity = (MainActivity) this.value;
        Resources.Theme theme = mainActivity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            SplashHelper.loadIcon(mainActivity, typedValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            int i = typedValue.resourceId;
            // A resolved resource id of 0 names no theme, so setTheme is skipped and the current
            // theme stays.
            if (i != 0) {
                mainActivity.setTheme(i);
            }
        }
    }

    @Override
    public void setFlags(int mode) {
        ContentInfoApi31.setFlags((ContentInfo.Builder) this.value, mode);
    }

    @Override
    public Object get() {
        Context context = (Context) ((ValueProvider) this.value).get();
        int intValue = (Integer) SchemaConfig.VERSION.get();
        return new EventStoreHelper(context, "com.google.android.datatransport.events", intValue);
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public CharSequence getText() {
        ClipData clip = ((ClipboardManager) this.value).getPrimaryClip();
        return clip == null ? null : clip.getItemAt(0).getText();
    }

    /**
     * Returns the canonical instance equal to str. A hit returns the stored key. On a miss str is
     * inserted with a placeholder, and if putIfAbsent returns null, this call won and str becomes
     * canonical. A non-null return means another thread inserted first, so the loop looks up again
     * and returns that thread's key.
     */
    public Object internString(String str) {
        InternMap internMap = (InternMap) this.value;
        do {
            InternEntry entry;
            if (str == null) {
                entry = null;
            } else {
                int hash = internMap.hash(str);
                entry = internMap.segmentFor(hash).getEntry(hash, str);
            }
            Object key = entry == null ? null : entry.getKey();
            if (key != null) {
                return key;
            }
        } while ((Placeholder) internMap.putIfAbsent(str, Placeholder.VALUE) != null);
        return str;
    }

    /**
     * An existing child is told it is detached and has its animation cleared before removal.
     * removeViewAt runs even when getChildAt returns null.
     */
    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /** Kind 12: FTPEditor's undo or redo availability changed; its menu items follow it. */
    @Override
    public void onUndoStateChanged() {
        ((FTPEditor) this.value).invalidateOptionsMenu();
    }

    @Override
    public void setFontScale(float f) {
        ScalableView scalableView = (ScalableView) this.value;
        TextAppearanceState appearance = scalableView.textHelper.appearance;
        if (appearance.scale != f) {
            appearance.scale = f;
            appearance.update(false);
        }
        scalableView.applyState(scalableView.state);
    }

    @Override
    public void setText(String str) {
        ((ClipboardManager) this.value).setPrimaryClip(ClipData.newPlainText("simple text", str));
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.type) {
            case 7:
                ActivityResult activityResult = (ActivityResult) obj;
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        String stringExtra = intent.getStringExtra("extra_host");
                        if (!TextUtils.isEmpty(stringExtra)) {
                            ((BrowserFragment) this.value).loadUrl(stringExtra);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (((ActivityResult) obj).getResultCode() == -1) {
                    ((TelnetSitesFragment) this.value).loadSites();
                    return;
                }
                return;
        }
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        PostedMessage gloWebMessageCompat;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) SavedStateHandleUtils.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        StreamReader[] streamReaderArr = new StreamReader[ports.length];
        for (int i = 0; i < ports.length; i++) {
            StreamReader streamReader = new StreamReader((byte) 25);
            streamReader.port = (WebMessagePortBoundaryInterface) SavedStateHandleUtils.castTo(WebMessagePortBoundaryInterface.class, ports[i]);
            streamReaderArr[i] = streamReader;
        }
        if (FeatureFlags.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) SavedStateHandleUtils.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                gloWebMessageCompat = type != 1 ? null : new PostedMessage(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
            } else {
                gloWebMessageCompat = new PostedMessage(webMessagePayloadBoundaryInterface.getAsString());
            }
        } else {
            gloWebMessageCompat = new PostedMessage(webMessageBoundaryInterface.getData());
        }
        if (gloWebMessageCompat != null) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) SavedStateHandleUtils.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ((MessageListener) this.value).onPostMessage(webView, gloWebMessageCompat, uri, z, (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerCreator(jsReplyProxyBoundaryInterface, (byte) 4)));
        }
    }

    /**
     * Play, pause and end events are forwarded to adCallback. Mute and unmute only dereference
     * adCallback and forward nothing.
     */
    @Override
    public void onVideoEnd() {
        ((NativeAdAdapter) this.value).adCallback.onVideoComplete();
    }

    @Override
    public void onVideoMute() {
        ((NativeAdAdapter) this.value).adCallback.getClass();
    }

    @Override
    public void onVideoPause() {
        ((NativeAdAdapter) this.value).adCallback.onVideoPause();
    }

    @Override
    public void onVideoPlay() {
        ((NativeAdAdapter) this.value).adCallback.onVideoPlay();
    }

    @Override
    public void onVideoUnmute() {
        ((NativeAdAdapter) this.value).adCallback.getClass();
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menuModel) {
        switch (this.type) {
            case 3:
                ActionMenuHost actionMenuHost = (ActionMenuHost) this.value;
                if (menuModel != actionMenuHost.menu) {
                    MenuItemModel item = ((SubMenuModel) menuModel).item;
                    MenuCallback callback = actionMenuHost.callback;
                    return callback != null && callback.onOpenSubMenu(menuModel);
                }
                return false;
            default:
                Window.Callback callback2 = ((ActivityDelegate) this.value).window.getCallback();
                if (callback2 == null) {
                    return true;
                }
                callback2.onMenuOpened(108, menuModel);
                return true;
        }
    }

    @Override
    public void onInvalidated() {
        ((FTPEditor) this.value).invalidateOptionsMenu();
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi31.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    @Override
    public Object create() {
        ProvidedComponent component = (ProvidedComponent) ((LazyProvider) this.value).provide();
        return new ComponentWrapper();
    }
}
