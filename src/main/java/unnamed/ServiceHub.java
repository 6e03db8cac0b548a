/*
 * Bundles many unrelated roles into one class whose behavior is picked by the byte kind each
 * constructor sets, with three untyped slots (primary, secondary and tertiary) that each role
 * fills and casts to its own types. Key-building roles check the parameters, key material and
 * optional ID held in the slots before creating AES-GCM, HMAC, CMAC-parameter or RSA-PSS key
 * objects, and two static factories check that a key id is printable ASCII. Other roles initialize
 * startup components depth-first with cycle detection, read styled attributes, queue log events,
 * send an ad request over HTTP with redirects, schedule upload jobs, write timestamped media
 * samples and measure layout widgets. Apart from clone, no method checks kind, so callers must use
 * only the methods that match the constructor they used; otherwise a slot cast or a null slot
 * fails at run time.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.internal.client.zzfw;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.internal.ads.zzfof;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.Adler32;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPTransferService;

/**
 * Each interface method reads the slots in the layout of one particular kind, so one instance
 * serves only the interfaces its kind was built for.
 */
public class ServiceHub implements BatchLogger, InterstitialShower, StreamReader, SuccessCallback, PageLoadListener,
        RequestFunction, ResultDispatcher, FailureListener, TaskSource {
    /**
     * Declared volatile for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    public static volatile ServiceHub contextInstance;
    public static ServiceHub lastInstance;
    /**
     * The monitor that getInstance holds while it creates contextInstance.
     */
    public static final Object instanceLock = new Object();
    public static final WavChunkHeader zeroRetryPolicy = new WavChunkHeader(2, -9223372036854775807L);
    public static final WavChunkHeader fixedRetryPolicy = new WavChunkHeader(3, -9223372036854775807L);
    public final byte kind;
    /**
     * The meaning of each slot depends on kind. For example, kind 1 keeps a HashMap of initialized
     * components in primary, a HashSet of discovered classes in secondary and the application
     * Context in tertiary.
     */
    public Object secondary;
    public Object tertiary;
    public Object primary;

    // The kind selects which role this instance plays and how its fields are filled
    public ServiceHub(byte kind) {
        this.kind = kind;
        // Only kinds 2, 14, 28 and 29 fill slots here. Every other kind leaves all three slots
        // null until a later method sets them.
        switch (kind) {
            case 2:
                {
                    String deviceInfo = PlatformInfo.description;
                    // Because the executor has a single thread, work handed to the loader runs one
                    // task at a time, in submission order, on threads named by the factory.
                    ExecutorService service = Executors.newSingleThreadExecutor(
                            new NamedThreadFactory("ExoPlayer:Loader:ProgressiveMediaPeriod", (byte) 2));
                    TaskLoader loader = new TaskLoader(service, (byte) 1);
                    primary = loader;
                    return;
                }
            case 14:
                // Kind 14 starts with two distinct empty TimedEntry objects and an empty list.
                // clone copies the list entries one by one.
                primary = new TimedEntry("", 0L, null);
                secondary = new TimedEntry("", 0L, null);
                tertiary = new ArrayList<>();
                return;
            case 28:
                primary = null;
                secondary = null;
                // Kind 28 leaves the key size and tag size null, so buildHmacKey reports an error
                // until setAesKeySize and setTagSize have filled primary and secondary. The
                // variant starts as CmacVariant.DEFAULT.
                tertiary = CmacVariant.DEFAULT;
                return;
            case 29:
                primary = null;
                secondary = null;
                tertiary = null;
                return;
            default:
                // Kind 0 was the FTP transfer queue, now TransferQueue.
                return;
        }
    }

    /**
     * Copies each character of keyId into a byte after checking that it lies between '!' and '~'
     * (0x21 to 0x7E). Space, control and non-ASCII characters are rejected; for example "ab c"
     * fails at index 2 with the space in the message. The result is a kind 10 hub holding the
     * client in primary, the id in secondary and the aead in tertiary.
     */
    public static ServiceHub createFromAsciiKey(String keyId, EnvelopeAead aead, KeyUriClient client) {
        try {
            int registryState = PrimitiveRegistryInit.state;
            byte[] keyBytes = new byte[keyId.length()];
            for (int index = 0; index < keyId.length(); index++) {
                char character = keyId.charAt(index);
                if (character < '!' || character > '~') {
                    throw new GeneralSecurityException("Not a printable ASCII character: " + character);
                }
                keyBytes[index] = (byte) character;
            }
            ByteString.of(keyBytes);
            return new ServiceHub(client, keyId, aead, (byte) 10);
        } catch (Throwable thrown) {
            // throwUnchecked throws the original Throwable itself, including the checked
            // GeneralSecurityException, so this throw statement only satisfies the compiler's flow
            // analysis and never runs.
            throw throwUnchecked(thrown);
        }
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made under
     * the lock, stops two threads that both saw null from each creating an instance. The instance
     * keeps the application context, not the context passed in.
     */
    public static ServiceHub getInstance(Context context) {
        if (contextInstance == null) {
            synchronized (instanceLock) {
                if (contextInstance == null) {
                    contextInstance = new ServiceHub(context);
                }
            }
        }
        return contextInstance;
    }

    /**
     * Wraps the TypedArray from obtainStyledAttributes (defStyleRes 0) in a kind 12 hub. The
     * getters below read that array until recycleAttributes releases it.
     */
    public static ServiceHub obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new ServiceHub(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * Throws an Error subclass rather than an Exception, so a caller's catch of Exception does not
     * stop it on API 29 and above.
     */
    public static void checkApiLevelBelow29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    /**
     * Runs the same printable-ASCII check as createFromAsciiKey but declares the checked exception
     * instead of rethrowing it unchecked, and builds a kind 26 hub with the same slot order.
     */
    public static ServiceHub createFromPrintableKey(String keyId, LegacyAead aead, LegacyKmsClient client)
            throws GeneralSecurityException {
        int registryState = KeyRegistryInit.state;
        byte[] keyBytes = new byte[keyId.length()];
        for (int index = 0; index < keyId.length(); index++) {
            char character = keyId.charAt(index);
            if (character < '!' || character > '~') {
                // 33 is the length of "Not a printable ASCII character: ", so the builder is sized
                // for the prefix plus the one-character suffix.
                int capacity = String.valueOf(character).length() + 33;
                String message = new StringBuilder(capacity).append("Not a printable ASCII character: ")
                        .append(character).toString();
                throw new GeneralSecurityException(message);
            }
            keyBytes[index] = (byte) character;
        }
        KeyBytes.of(keyBytes);
        return new ServiceHub(client, keyId, aead, (byte) 26);
    }

    /**
     * Only the arguments reach the queued event. The level comes from the secondary slot, so
     * error, warn, info and debug calls all queue events at the same level.
     */
    @Override
    public void error(String message, Object... args) {
        logWithArgs(args);
    }

    /**
     * Queues an event whose args are null.
     */
    @Override
    public void error(String message) {
        enqueueLogEvent(null);
    }

    /**
     * Wraps the single argument in a one-element array.
     */
    @Override
    public void error(Object arg, String message) {
        enqueueLogEvent(new Object[]{arg});
    }

    /**
     * The holder comes from the value of the ListenerPair in primary, and the version from the
     * AdConfig in tertiary. The adapter call is chosen by comparing that version with a flag
     * threshold: with a threshold of 5, version 4 uses the no-argument call and version 5 passes
     * the wrapped context. Any Throwable from the adapter becomes an AdapterException, which the
     * outer catch logs and turns into a ShowException that carries the original cause. Failures in
     * the casts or in setImmersive happen outside the inner try and propagate unchanged.
     */
    @Override
    public void showInterstitial(boolean immersive, Context context, InterstitialOptions options) throws ShowException {
        AdapterException error;
        try {
            AdapterHolder holder = (AdapterHolder) ((ListenerPair) primary).value;
            holder.setImmersive(immersive);
            int version = ((VersionInfoParcel) ((AdConfig) tertiary).versionInfo).e;
            Flag threshold = Flags.interstitialVersionThreshold;
            // The flag map must hold an Integer for this flag; a missing entry would fail while
            // unboxing.
            int minVersion = (Integer) FlagRegistry.INSTANCE.values.get(threshold);
            MediationAdapter adapter = holder.adapter;
            try {
                if (version < minVersion) {
                    adapter.showInterstitial();
                } else {
                    adapter.showInterstitialWithContext(new ObjectWrapperBundle(context));
                }
                return;
            } catch (Throwable thrown) {
                throw new AdapterException(thrown);
            }
        } catch (AdapterException e) {
            error = e;
        }
        int level = CrashLogger.level;
        CrashLogger.logInfo("Cannot show interstitial.");
        throw new ShowException(error.getCause());
    }

    /**
     * Kind layout: GcmParams in primary, SecretBytes in secondary and an optional Integer ID in
     * tertiary. The checks run in order: both objects present, key length equal to params.keySize,
     * ID presence matching the parameters in both directions, then the variant choosing the output
     * prefix. Each failing check calls the raise helper and then returns null.
     */
    public GcmKey buildAesGcmKey() {
        GcmParams params = (GcmParams) this.primary;
        if (params != null) {
            SecretBytes keyMaterial = (SecretBytes) this.secondary;
            if (keyMaterial != null) {
                // For example, parameters with keySize 16 and 32 bytes of material fail here with
                // "Key size mismatch".
                if (params.keySize == ((ByteString) keyMaterial.bytes).data.length) {
                    // A parameter set that requires an ID needs a non-null tertiary, and one that
                    // does not require an ID needs tertiary to be null.
                    if (params.hasIdRequirement() && (Integer) tertiary == null) {
                        ArgumentErrors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (!((GcmParams) this.primary).hasIdRequirement() && (Integer) tertiary != null) {
                        ArgumentErrors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                        return null;
                    }
                    GcmVariant variant = ((GcmParams) this.primary).variant;
                    ByteString prefix;
                    // NO_PREFIX gives an empty prefix. The standard and alternate variants derive
                    // their prefix from the ID, which the checks above guarantee is non-null for
                    // those variants.
                    if (variant == GcmVariant.NO_PREFIX) {
                        prefix = OutputPrefix.NONE;
                    } else if (variant == GcmVariant.PREFIX_STANDARD) {
                        prefix = OutputPrefix.standardPrefix((Integer) tertiary);
                    } else {
                        if (variant != GcmVariant.PREFIX_ALTERNATE) {
                            StateErrors.raise("Unknown AesGcmParameters.Variant: ".concat(String.valueOf(variant)));
                            return null;
                        }
                        prefix = OutputPrefix.alternatePrefix((Integer) tertiary);
                    }
                    return new GcmKey((GcmParams) this.primary, (SecretBytes) this.secondary, prefix, (Integer) tertiary);
                }
                ArgumentErrors.raise("Key size mismatch");
                return null;
            }
        }
        ArgumentErrors.raise("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Same slot layout and check order as buildAesGcmKey, but with MacParams. The STANDARD and
     * COMPAT variants both get the standard ID prefix.
     */
    public MacKey buildHmacKeyParams() {
        MacParams params = (MacParams) this.primary;
        if (params != null) {
            SecretBytes keyMaterial = (SecretBytes) this.secondary;
            if (keyMaterial != null) {
                if (params.keySize == ((ByteString) keyMaterial.bytes).data.length) {
                    if (params.hasIdRequirement() && (Integer) tertiary == null) {
                        ArgumentErrors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (!((MacParams) this.primary).hasIdRequirement() && (Integer) tertiary != null) {
                        ArgumentErrors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                        return null;
                    }
                    MacVariant variant = ((MacParams) this.primary).variant;
                    ByteString prefix;
                    if (variant == MacVariant.NO_PREFIX) {
                        prefix = OutputPrefix.NONE;
                    } else if (variant != MacVariant.PREFIX_STANDARD && variant != MacVariant.PREFIX_COMPAT) {
                        if (variant != MacVariant.PREFIX_ALTERNATE) {
                            StateErrors.raise("Unknown HmacParameters.Variant: ".concat(String.valueOf(variant)));
                            return null;
                        }
                        prefix = OutputPrefix.alternatePrefix((Integer) tertiary);
                    } else {
                        prefix = OutputPrefix.standardPrefix((Integer) tertiary);
                    }
                    return new MacKey((MacParams) this.primary, (SecretBytes) this.secondary, prefix, (Integer) tertiary);
                }
                ArgumentErrors.raise("Key size mismatch");
                return null;
            }
        }
        ArgumentErrors.raise("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Looks at every metadata key whose value equals the startup marker string from resources,
     * loads the class of that name and keeps it only if it implements StartupInitializer. Then
     * every class discovered so far is initialized. A null bundle does nothing. A name that cannot
     * be loaded ends the whole call with a TaggedRuntimeException. Because the discovered set
     * lives in secondary, later calls walk earlier finds again, but initializeComponent returns
     * their cached results.
     */
    public void discoverInitializers(Bundle metadata) {
        HashSet discovered = (HashSet) this.secondary;
        String startupValue = ((Context) tertiary).getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // One in-progress set is shared by all roots in this walk, so a cycle is detected
                // even when it spans two discovered components.
                HashSet initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    if (startupValue.equals(metadata.getString(key, null))) {
                        Class<StartupInitializer> initializerType = StartupInitializer.class;
                        Class component = Class.forName(key);
                        if (initializerType.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                // HashSet iteration order is unspecified, but dependencies are still created
                // before the classes that need them because initializeComponent recurses into them
                // first.
                for (Class component : (HashSet<Class>) discovered) {
                    initializeComponent(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new TaggedRuntimeException(e, (byte) 7);
            }
        }
    }

    /**
     * Memoized depth-first creation. A class is marked in progress before its dependencies are
     * built, so meeting it again before it finishes means a cycle. For example, if A needs B and B
     * needs A, then A is added, B is added, and B's dependency A is found in the set. A cycle
     * found in a nested call is thrown inside the caller's try and reaches the caller wrapped in a
     * TaggedRuntimeException. Instances are made through the public no-argument constructor.
     */
    public Object initializeComponent(Class component, HashSet initializing) {
        HashMap initialized = (HashMap) this.primary;
        boolean tracing = Tracing.isEnabled();
        Object result;
        try {
            if (tracing) {
                Tracing.beginSection(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            // Uses containsKey rather than a null check on get, so a component whose create
            // returned null still counts as initialized and is not created again.
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    StartupInitializer initializer = (StartupInitializer) component.getDeclaredConstructor(null)
                            .newInstance(null);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    // Dependencies have all been created by this point. The result is cached in
                    // the primary map only after create returns.
                    result = initializer.create((Context) tertiary);
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable thrown) {
                    throw new TaggedRuntimeException(thrown, (byte) 7);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * A resource id is resolved through the helper first. The TypedArray's own getColorStateList
     * is the fallback when the attribute is absent, when its resource id is 0 (for example an
     * inline color) or when the helper returns null.
     */
    public ColorStateList getColorStateListAttr(int index) {
        TypedArray attributes = (TypedArray) this.secondary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = PermissionRequester.getColorStateList((Context) primary, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Unlike getColorStateListAttr, a non-zero resource id returns the helper's result directly,
     * even if that result is null. The TypedArray is used only when the attribute is absent or has
     * no resource id.
     */
    public Drawable getDrawableAttr(int index) {
        TypedArray attributes = (TypedArray) this.secondary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return ColorStateListUtils.getDrawable((Context) primary, resourceId);
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Returns null rather than falling back to the TypedArray when the attribute is absent or has
     * no resource id. The lookup runs while holding the monitor of the shared DrawableManager.
     */
    public Drawable getDrawableFromAttr(int index) {
        if (((TypedArray) secondary).hasValue(index)) {
            int resourceId = ((TypedArray) secondary).getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.primary;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * The TypedValue is allocated once and kept in tertiary for reuse by later calls. The result
     * is null when the attribute has no font resource id or when the context is restricted.
     */
    public Typeface getTypefaceFromAttr(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) secondary).getResourceId(index, 0);
        if (resourceId != 0) {
            TypedValue value = (TypedValue) this.tertiary;
            if (value == null) {
                value = new TypedValue();
                this.tertiary = value;
            }
            Context context = (Context) this.primary;
            ThreadLocal cache = FontLoader.typedValueCache;
            if (!context.isRestricted()) {
                return FontLoader.loadFont(context, resourceId, value, style, callback, true, false);
            }
        }
        return null;
    }

    /**
     * The done flag is checked and set while holding guard.lock, so the work is submitted at most
     * once, however many times or threads call this. The flag is set before the null check, so a
     * null target still uses up the single dispatch.
     */
    @Override
    public void dispatchOnce() {
        OnceGuard guard = (OnceGuard) this.tertiary;
        synchronized (guard.lock) {
            if (!guard.done) {
                guard.done = true;
                PendingWork work = (PendingWork) guard.target;
                if (work == null) {
                    return;
                }
                TaskExecutor background = AdExecutors.background;
                zzbic config = (zzbic) this.primary;
                AbstractResultFuture future = (ResultFuture) this.secondary;
                // The work runs on the background executor. The callback that links the result
                // future to that task is registered on the future's listeners and runs on the UI
                // executor.
                ListenableTask task = background.submit(new CompositeRunnable(this, work, config, future, (byte) 18, false));
                CallbackPair callback = new CallbackPair(future, task, (byte) 9);
                TaskExecutor ui = AdExecutors.ui;
                future.listeners.add(callback, ui);
                return;
            }
        }
    }

    /**
     * Copies the widget's dimension behaviors and size into the shared Measurement in secondary,
     * runs the measurer, then copies the results back onto the widget. A behavior of 3 on an axis
     * with a positive dimension ratio and a match mode of 4 is changed to 1 before measuring. For
     * example, behaviors {3, 1}, ratio 1.5 and matchConstraints[0] = 4 give horizontalMode 1. The
     * one Measurement object is reused by every call, so calls must not overlap.
     */
    public boolean measureChild(int strategy, Measurer measurer, Widget widget) {
        Measurement measure = (Measurement) this.secondary;
        int[] behaviors = widget.dimensionBehaviors;
        int[] matchModes = widget.matchConstraints;
        measure.horizontalMode = behaviors[0];
        measure.verticalMode = behaviors[1];
        measure.width = widget.getWidth();
        measure.height = widget.getHeight();
        measure.needsResolve = false;
        measure.strategy = strategy;
        boolean horizontalMatch = measure.horizontalMode == 3;
        boolean verticalMatch = measure.verticalMode == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;
        if (horizontalRatio && matchModes[0] == 4) {
            measure.horizontalMode = 1;
        }
        if (verticalRatio && matchModes[1] == 4) {
            measure.verticalMode = 1;
        }
        measurer.measure(widget, measure);
        widget.setWidth(measure.resultWidth);
        widget.setHeight(measure.resultHeight);
        widget.hasBaseline = measure.resultHasBaseline;
        // The widget's hasBaseline ends up true only when the measured baseline is positive; a
        // resultBaseline of 0 gives false whatever resultHasBaseline said.
        widget.hasBaseline = (widget.baselineDistance = measure.resultBaseline) > 0;
        // The strategy is reset so the shared Measurement does not carry this call's strategy into
        // the next one.
        measure.strategy = 0;
        return measure.needsResolve;
    }

    /**
     * The level comes from the LogLevel in secondary and the args are stored as given. The event
     * is appended to the LinkedBlockingQueue in tertiary, whose add throws IllegalStateException
     * if a capacity bound is reached.
     */
    public void enqueueLogEvent(Object[] args) {
        LogEvent event = new LogEvent();
        System.currentTimeMillis();
        event.level = (LogLevel) secondary;
        Thread.currentThread().getName();
        event.args = args;
        ((LinkedBlockingQueue) tertiary).add(event);
    }

    /**
     * A Throwable in extra is left out. For example, ("host", ioException) queues {"host"}, while
     * ("host", 42) queues {"host", 42}.
     */
    public void logWithThrowable(Object arg, Object extra) {
        if (extra instanceof Throwable) {
            enqueueLogEvent(new Object[]{arg});
            return;
        }
        enqueueLogEvent(new Object[]{arg, extra});
    }

    // A trailing Throwable is dropped from the logged arguments
    public void logWithArgs(Object[] args) {
        int length = args.length;
        Throwable thrown = null;
        // For example, {a, b, ex} is queued as {a, b}, and {ex} alone is queued as an empty array.
        // A null array fails when its length is read.
        if (length != 0) {
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                thrown = (Throwable) last;
            }
        }
        if (thrown != null) {
            if (args.length != 0) {
                int trimmedLength = args.length - 1;
                Object[] trimmed = new Object[trimmedLength];
                if (trimmedLength > 0) {
                    System.arraycopy(args, 0, trimmed, 0, trimmedLength);
                }
                enqueueLogEvent(trimmed);
                return;
            }
            StateErrors.raise("non-sensical empty or null argument array");
            return;
        }
        enqueueLogEvent(args);
    }

    /**
     * After this call the TypedArray must not be read, so the attribute getters of this hub can no
     * longer be used.
     */
    public void recycleAttributes() {
        ((TypedArray) secondary).recycle();
    }

    /**
     * The request must be an AdRequest; any other type fails the cast before anything is sent.
     */
    @Override
    public Object apply(Object request) throws AdRequestException {
        return sendAdRequest((AdRequest) request);
    }

    /**
     * The job id is a checksum, so the same package, backend, priority and extras always give the
     * same id, and scheduling again replaces the earlier job with that id. Unless force is true, a
     * pending job with that id whose attemptNumber is equal or higher makes this call return
     * early. The delay depends on the stored next-request time, the attempt number and the forced
     * flag. The extras bundle carries what the job service needs to rebuild the context.
     */
    public void scheduleUpload(UploadContext uploadContext, int attemptNumber, boolean force) {
        EventStore store = (EventStore) this.secondary;
        Context context = (Context) this.primary;
        ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // The job id is a checksum of package, backend, priority and extras
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = uploadContext.backendName;
        checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
        // ByteBuffer is big-endian by default, so a priority value of 2 adds the bytes 00 00 00 02
        // to the checksum.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        UploadPriority priority = uploadContext.priority;
        checksum.update(buffer.putInt(PriorityMapping.toInt(priority)).array());
        byte[] extras = uploadContext.extras;
        if (extras != null) {
            checksum.update(extras);
        }
        // Adler32 returns an unsigned 32-bit value in a long, and the cast keeps the low 32 bits.
        // For example, 0xF0000001 becomes the id -268435455.
        int jobId = (int) checksum.getValue();
        if (!force) {
            // The loop stops at the first job with the same id. If that job has a lower attempt
            // number, the loop breaks and the job is scheduled again with the new attempt number.
            for (JobInfo pendingJob : jobScheduler.getAllPendingJobs()) {
                int pendingAttempt = pendingJob.getExtras().getInt("attemptNumber");
                if (pendingJob.getId() == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        CommonHelpers.logDebug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...",
                                uploadContext);
                        return;
                    }
                    break;
                }
            }
        }
        Cursor cursor = store.getDatabase()
                .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{backendName, String.valueOf(PriorityMapping.toInt(priority))});
        Long nextRequestTime;
        try {
            // When no row matches the backend and priority, the next-request time is taken as 0.
            nextRequestTime = cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
        } finally {
            cursor.close();
        }
        long nextRequestMs = nextRequestTime;
        boolean forced;
        // The && short-circuits, so the store transaction runs only when force is true.
        if (force && (Boolean) store.inTransaction(new StoreCallback(store, uploadContext, (byte) 0))) {
            forced = true;
        } else {
            forced = false;
        }
        UploadScheduleConfig config = (UploadScheduleConfig) this.tertiary;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        UploadPriority jobPriority = uploadContext.priority;
        builder.setMinimumLatency(config.getScheduleDelay(jobPriority, nextRequestMs, attemptNumber, forced));
        // The config must hold an entry for this priority; the flags of that entry set the job
        // constraints.
        Set flags = ((PriorityConfig) config.configs.get(jobPriority)).flags;
        if (flags.contains(UploadFlag.NETWORK_UNMETERED)) {
            // In JobInfo, network type 2 requires an unmetered network and type 1 accepts any
            // connection.
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(UploadFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(UploadFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("backendName", backendName);
        bundle.putInt("priority", PriorityMapping.toInt(priority));
        if (extras != null) {
            // Base64 flag 0 is DEFAULT, which adds line breaks to long output, so the reader must
            // decode with a matching flag.
            bundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(bundle);
        Object[] logArgs = {uploadContext, jobId,
                ((UploadScheduleConfig) this.tertiary).getScheduleDelay(uploadContext.priority, nextRequestMs, attemptNumber, forced),
                nextRequestTime, attemptNumber};
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("TRuntime.JobInfoScheduler", 3)) {
            String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    logArgs);
        }
        jobScheduler.schedule(builder.build());
    }

    /**
     * Must run before writeSampleBuffer, which reads the timestamp offset from secondary and the
     * track from tertiary. The new track gets the format held in primary.
     */
    @Override
    public void init(TimestampOffset timestampOffset, TrackOutputFactory output, TrackIds trackIds) {
        this.secondary = timestampOffset;
        trackIds.generateNewId();
        trackIds.validate();
        SampleTrack track = output.track(trackIds.trackId, 5);
        tertiary = track;
        track.setFormat((TrackFormat) primary);
    }

    public void layoutChild(WidgetContainer container, int level, int width, int height) {
        // getClass on a null container throws NullPointerException before any field is touched.
        container.getClass();
        // The minimum sizes are set to zero while width and height are applied, then put back,
        // with negative saved values stored as 0. For example, a saved minWidth of -5 is restored
        // as 0.
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        // The root container kept in tertiary records the measure level and is refreshed after the
        // child's size changes.
        WidgetContainer root = (WidgetContainer) this.tertiary;
        root.measureLevel = level;
        root.refresh();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Refills the list in primary with the children that have behavior 3 on either axis. The list
     * is cleared first, so it reflects only the latest container. The dependency graph is then
     * marked dirty.
     */
    public void collectBarrierChildren(WidgetContainer container) {
        ArrayList matched = (ArrayList) this.primary;
        matched.clear();
        int size = container.children.size();
        for (int index = 0; index < size; index++) {
            Widget widget = (Widget) container.children.get(index);
            int[] behaviors = widget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                matched.add(widget);
            }
        }
        container.dependencyGraph.dirty = true;
    }

    /**
     * For kind 14, the copy is built through the TimedEntry constructor from a clone of primary,
     * so its secondary is a fresh clone of that copied entry rather than of this.secondary. Each
     * list entry is cloned into the copy's list. Every other kind defers to Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (kind) {
            case 14:
                {
                    ServiceHub copy = new ServiceHub(((TimedEntry) primary).clone());
                    ArrayList entries = (ArrayList) this.tertiary;
                    int size = entries.size();
                    int index = 0;
                    while (index < size) {
                        Object entry = entries.get(index);
                        index++;
                        TimedEntry timedEntry = (TimedEntry) entry;
                        ((ArrayList) copy.tertiary).add(timedEntry.clone());
                    }
                    return copy;
                }
            default:
                return super.clone();
        }
    }

    @Override
    public void info(String message, Object arg, Object extra) {
        logWithThrowable(arg, extra);
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * A new CacheLoader is built from the holder in primary and the executor in secondary. A
     * cached entry from the loader is used immediately. If there is none and the cache-key flag is
     * off, the entry is built directly and stored on the loader. Otherwise a tracked task fetches
     * a cache key and turns it into an entry, and a CacheMissException is handled by the fallback
     * step. Every transform runs on the secondary executor. Any Exception in the final
     * asynchronous step is mapped by ResultMapper 21 instead of failing the returned task.
     */
    public FluentTask loadCachedValue(CacheRequestSource source) {
        TaggedHolder holder;
        Executor executor;
        CacheLoader loader = new CacheLoader(holder = (TaggedHolder) this.primary, source, executor = (Executor) this.secondary);
        CacheEntry cached = (CacheEntry) loader.cached;
        ListenableTask entryTask;
        if (cached == null) {
            ListenableTask loaded;
            if (!(Boolean) CacheFlags.useCacheKey.get()) {
                loaded = TaskUtils.immediateFuture(loader.cached = new CacheEntry(null, loader.buildEntry()));
            } else {
                CacheRequest request = source.getRequest();
                zzfof keyConfig = (zzfof) holder.secondary;
                KeySource keySource = request.keySource;
                TaskTracker tracker = request.taskTracker;
                TaskStage stage = TaskStage.GET_CACHE_KEY;
                TrackedTask keyTask = tracker.begin(keySource.getKey(), stage)
                        .then(new AsyncStep(request, keyConfig, (byte) 4)).build();
                StepCallback callback = new StepCallback(request, (byte) 6);
                TaskExecutor requestExecutor = request.executor;
                // The step callback runs on the request's own executor when the key task finishes,
                // separately from the transform chain below.
                keyTask.addListener(new ListenerAdapter(keyTask, callback, (byte) 0), requestExecutor);
                loaded = TaskUtils.catching(TaskUtils.transform(FluentTask.from(keyTask), new CacheStep(loader, (byte) 1), executor),
                        CacheMissException.class, new CacheStep(loader, (byte) 0), executor);
            }
            entryTask = TaskUtils.transform(loaded, ResultMapper.DEFAULT, executor);
        } else {
            entryTask = TaskUtils.immediateFuture(cached);
        }
        return TaskUtils.catching(TaskUtils.transformAsync(FluentTask.from(entryTask), new AsyncStep(this, source, (byte) 14), executor),
                Exception.class, new ResultMapper((byte) 21), executor);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Only 16 or 32 bytes are accepted, and the message reports bits; for example, 24 gives
     * "Invalid key size 192". The stored size is what buildHmacKey reads from primary.
     */
    public void setAesKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize != 16 && keySize != 32) {
            String message = String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                    Integer.valueOf(keySize * 8));
            throw new InvalidAlgorithmParameterException(message);
        }
        primary = keySize;
    }

    @Override
    public void debug(String message, Throwable thrown) {
        enqueueLogEvent(null);
    }

    /**
     * The response starts with status 0, empty headers and body, and latency -1. Checked
     * exceptions from anywhere in the method are rethrown unchanged through throwUnchecked.
     */
    public AdResponse sendAdRequest(AdRequest request) throws AdRequestException {
        try {
            String url = request.url;
            int timeout = request.timeout;
            HashMap headers = request.headers;
            byte[] body = request.body;
            String contentType = request.contentType;
            AdServices.INSTANCE.getClass();
            long startTime = SystemClock.elapsedRealtime();
            try {
                AdResponse response = new AdResponse();
                response.statusCode = 0;
                response.headers = new HashMap<>();
                response.body = "";
                response.latencyMs = -1L;
                Flag gateFlag = Flags.adRequestGate;
                // When the gate flag is on and the runtime is blocked, status 410 is returned
                // without any network call, and latency stays -1.
                if ((Boolean) FlagRegistry.INSTANCE.values.get(gateFlag) && RuntimeState.INSTANCE.blocked) {
                    response.statusCode = 410;
                    return response;
                }
                // Secondary holds the SDK version string and tertiary the request method. A null
                // method leaves HttpURLConnection's default of GET.
                String sdkVersion = (String) this.secondary;
                // 13 and 39 are the lengths of the fixed texts "SDK version: " and
                // "AdRequestServiceImpl: Sending request: ", so each builder is sized exactly.
                int capacity = String.valueOf(sdkVersion).length() + 13;
                String versionMessage = new StringBuilder(capacity).append("SDK version: ").append(sdkVersion).toString();
                int level = CrashLogger.level;
                CrashLogger.logInfo(versionMessage);
                int requestCapacity = String.valueOf(url).length() + 39;
                CrashLogger.logDebug(new StringBuilder(requestCapacity).append("AdRequestServiceImpl: Sending request: ")
                        .append(url).toString());
                URL requestUrl = new URL(url);
                HashMap responseHeaders = new HashMap<>();
                // The redirect count and the response header map last across all hops. Headers
                // from every hop are merged, and a key seen twice keeps both value lists in one
                // list.
                int redirects = 0;
                // Follows redirects until a final response arrives
                while (true) {
                    // Each hop opens a new connection, and the finally block below disconnects it
                    // whether the hop returns, throws or loops.
                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                    String method = (String) this.tertiary;
                    if (method != null) {
                        connection.setRequestMethod(method);
                    }
                    try {
                        AdServices.INSTANCE.http.configureConnection((Context) this.primary, sdkVersion, connection, timeout);
                        // addRequestProperty allows repeated header names. The Content-Type set
                        // afterwards with setRequestProperty replaces any Content-Type taken from
                        // the header map.
                        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                            connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                        if (!TextUtils.isEmpty(contentType)) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        RequestLogger logger = new RequestLogger();
                        // A failure while logging the request is only reported; the request still
                        // goes out.
                        try {
                            logger.logRequest(connection, body);
                        } catch (Throwable thrown) {
                            CrashLogger.logError();
                            ErrorReporter reporter = AdServices.INSTANCE.errorReporter;
                            reporter.report("HttpRequestFunction.logAdRequest", thrown);
                        }
                        // The body must not be null. An empty body sends nothing, and a non-empty
                        // one is streamed with a fixed Content-Length equal to its size.
                        int length = body.length;
                        if (length > 0) {
                            connection.setDoOutput(true);
                            connection.setFixedLengthStreamingMode(length);
                            OutputStream stream = null;
                            try {
                                OutputStream outputStream = connection.getOutputStream();
                                stream = new BufferedOutputStream(outputStream);
                                stream.write(body);
                            } finally {
                                ColorUtils.closeQuietly(stream);
                            }
                        }
                        int responseCode = connection.getResponseCode();
                        for (Map.Entry entry : connection.getHeaderFields().entrySet()) {
                            String key = (String) entry.getKey();
                            List values = (List) entry.getValue();
                            if (responseHeaders.containsKey(key)) {
                                ((List) responseHeaders.get(key)).addAll(values);
                            } else {
                                responseHeaders.put(key, new ArrayList<>(values));
                            }
                        }
                        logger.logResponse(connection, responseCode);
                        response.statusCode = responseCode;
                        response.headers = responseHeaders;
                        response.body = "";
                        // Only 2xx codes read a body. It is read as characters in 2048-character
                        // chunks using the platform default charset, because InputStreamReader is
                        // given none.
                        if (responseCode >= 200 && responseCode < 300) {
                            Reader reader = null;
                            String content;
                            try {
                                InputStream inputStream = connection.getInputStream();
                                reader = new InputStreamReader(inputStream);
                                HttpHelper http = AdServices.INSTANCE.http;
                                StringBuilder builder = new StringBuilder(8192);
                                char[] chunk = new char[2048];
                                while (true) {
                                    int read = reader.read(chunk);
                                    if (read == -1) {
                                        break;
                                    }
                                    builder.append(chunk, 0, read);
                                }
                                content = builder.toString();
                            } finally {
                                ColorUtils.closeQuietly(reader);
                            }
                            if (RequestLogger.isEnabled()) {
                                byte[] bytes = content.getBytes();
                                logger.log("onNetworkResponseBody", new BodyPayload(bytes, (byte) 25));
                            }
                            response.body = content;
                            // An empty body throws code 3 unless the flag allows it. That
                            // exception is caught below and can still end in a returned response.
                            if (TextUtils.isEmpty(content)) {
                                Flag emptyFlag = Flags.allowEmptyResponse;
                                if (!(Boolean) FlagRegistry.INSTANCE.values.get(emptyFlag)) {
                                    throw new AdRequestException(3);
                                }
                            }
                            AdServices.INSTANCE.getClass();
                            response.latencyMs = SystemClock.elapsedRealtime() - startTime;
                            return response;
                        }
                        // Any code outside 2xx and 3xx, such as 404, fails with code 1.
                        if (responseCode < 300 || responseCode >= 400) {
                            int warningCapacity = String.valueOf(responseCode).length() + 35;
                            CrashLogger.logWarning(new StringBuilder(warningCapacity).append("Received error HTTP response code: ")
                                    .append(responseCode).toString());
                            int errorCapacity = String.valueOf(responseCode).length() + 35;
                            String errorMessage = new StringBuilder(errorCapacity).append("Received error HTTP response code: ")
                                    .append(responseCode).toString();
                            throw new AdRequestException(1, errorMessage);
                        }
                        // A 3xx response must carry a Location header. A relative Location fails
                        // in new URL as a MalformedURLException and reaches the IOException
                        // handler, and on the URI path toURL rejects a URI that is not absolute.
                        String location = connection.getHeaderField("Location");
                        if (TextUtils.isEmpty(location)) {
                            CrashLogger.logWarning("No location header to follow redirect.");
                            throw new AdRequestException(1, "No location header to follow redirect");
                        }
                        Flag uriFlag = Flags.parseRedirectAsUri;
                        FlagRegistry registry = FlagRegistry.INSTANCE;
                        if ((Boolean) registry.values.get(uriFlag)) {
                            try {
                                requestUrl = new URI(location).toURL();
                            } catch (URISyntaxException e) {
                                String message = e.getMessage();
                                throw new AdRequestException(message, e);
                            }
                        } else {
                            requestUrl = new URL(location);
                        }
                        // The count rises after the next URL is set. With a maximum of 2, two
                        // redirects are followed and the third makes the count 3, which throws.
                        redirects++;
                        Flag redirectFlag = Flags.maxRedirects;
                        if (redirects > ((Integer) registry.values.get(redirectFlag)).intValue()) {
                            CrashLogger.logWarning("Too many redirects.");
                            throw new AdRequestException(1, "Too many redirects");
                        }
                    } catch (AdRequestException e) {
                        Flag partialFlag = Flags.returnPartialOnError;
                        if (!(Boolean) FlagRegistry.INSTANCE.values.get(partialFlag)) {
                            throw e;
                        }
                        AdServices.INSTANCE.getClass();
                        response.latencyMs = SystemClock.elapsedRealtime() - startTime;
                        return response;
                    } finally {
                        connection.disconnect();
                    }
                }
            } catch (IOException e) {
                String detail = String.valueOf(e.getMessage());
                int level = CrashLogger.level;
                String message = "Error while connecting to ad server: ".concat(detail);
                CrashLogger.logWarning(message);
                throw new AdRequestException(message, e);
            }
        } catch (Throwable thrown) {
            throw throwUnchecked(thrown);
        }
    }

    @Override
    public String getName() {
        // The name is whatever string the constructor put in primary.
        return (String) primary;
    }

    @Override
    public void info(Object arg, String message) {
        enqueueLogEvent(new Object[]{arg});
    }

    /**
     * Accepts tag sizes from 10 to 16 inclusive. 40 is the length of "Invalid tag size for
     * AesCmacParameters: ", and the valid size is what buildHmacKey reads from secondary.
     */
    public void setTagSize(int tagSize) throws GeneralSecurityException {
        if (tagSize < 10 || tagSize > 16) {
            int capacity = String.valueOf(tagSize).length() + 40;
            String message = TextJoiner.appendInt(tagSize, "Invalid tag size for AesCmacParameters: ",
                    new StringBuilder(capacity));
            throw new GeneralSecurityException(message);
        }
        secondary = tagSize;
    }

    /**
     * On success, the client settings are passed to the host's listener when both exist, and the
     * future completes. On failure, the future fails with an AdError of code 1.
     */
    @Override
    public void onPageLoaded(int errorCode, String description, String failingUrl, boolean success) {
        VideoState state = (VideoState) this.primary;
        WebViewClientHost host = (WebViewClientHost) this.secondary;
        ResultFuture future = (ResultFuture) this.tertiary;
        if (success) {
            zzfw settings = state.config.clientSettings;
            if (settings != null && host.getListener() != null) {
                host.getListener().onSettings(settings);
            }
            future.complete();
            return;
        }
        state.getClass();
        // 63 is the combined length of "Html video Web View failed to load. Error code: " (48) and
        // ", Description: " (15), and the last 15 is ", Failing URL: ".
        int capacity = String.valueOf(errorCode).length() + 63 + String.valueOf(description).length() + 15
                + String.valueOf(failingUrl).length();
        String message = TextJoiner.appendPair(new StringBuilder(capacity)
                .append("Html video Web View failed to load. Error code: ").append(errorCode)
                .append(", Description: ").append(description), ", Failing URL: ", failingUrl);
        future.fail(new AdError(1, message));
    }

    /**
     * Builds CmacParams from the key size in primary, the tag size in secondary and the variant in
     * tertiary. The key size is checked first, so with neither size set the error is "key size not
     * set".
     */
    public CmacParams buildHmacKey() {
        Integer keySize = (Integer) this.primary;
        if (keySize != null) {
            if ((Integer) secondary != null) {
                return new CmacParams(keySize, (Integer) secondary, (CmacVariant) tertiary);
            }
            ArgumentErrors.raise("tag size not set");
            return null;
        }
        ArgumentErrors.raise("key size not set");
        return null;
    }

    @Override
    public void warn(String message, Object arg, Object extra) {
        logWithThrowable(arg, extra);
    }

    /**
     * Primary holds RsaSignatureParams, secondary the modulus and tertiary the optional ID. The
     * bit length of the modulus must equal the parameter's modulus size exactly; for example, a
     * 2048-bit modulus against a size of 3072 throws the mismatch message. After that come the
     * same ID checks and prefix choice as the HMAC builder.
     */
    public RsaSignatureKey buildRsaKey() throws GeneralSecurityException {
        if ((RsaSignatureParams) this.primary != null) {
            BigInteger modulus = (BigInteger) this.secondary;
            if (modulus != null) {
                int bitLength = modulus.bitLength();
                RsaSignatureParams params = (RsaSignatureParams) this.primary;
                int modulusSize = params.modulusSize;
                if (bitLength != modulusSize) {
                    // 56 is the length of the two fixed texts, "Got modulus size " (17) and ", but
                    // parameters requires modulus size " (39).
                    int capacity = String.valueOf(bitLength).length() + 56 + String.valueOf(modulusSize).length();
                    String message = MessageFormatter.formatMismatch(new StringBuilder(capacity), bitLength,
                            "Got modulus size ", modulusSize, ", but parameters requires modulus size ");
                    throw new GeneralSecurityException(message);
                }
                if (params.hasIdRequirement() && (Integer) tertiary == null) {
                    ArgumentErrors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                }
                if (!((RsaSignatureParams) this.primary).hasIdRequirement() && (Integer) tertiary != null) {
                    ArgumentErrors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                RsaVariant variant = ((RsaSignatureParams) this.primary).variant;
                KeyBytes prefix;
                if (variant == RsaVariant.NO_PREFIX) {
                    prefix = KeyPrefixes.NONE;
                } else if (variant != RsaVariant.PREFIX_STANDARD && variant != RsaVariant.PREFIX_COMPAT) {
                    if (variant != RsaVariant.PREFIX_ALTERNATE) {
                        StateErrors.raise("Unknown RsaSsaPssParameters.Variant: ".concat(String.valueOf(variant)));
                        return null;
                    }
                    prefix = KeyPrefixes.alternatePrefix((Integer) tertiary);
                } else {
                    prefix = KeyPrefixes.standardPrefix((Integer) tertiary);
                }
                return new RsaSignatureKey((RsaSignatureParams) this.primary, (BigInteger) this.secondary, prefix,
                        (Integer) tertiary);
            }
            ArgumentErrors.raise("Cannot build without modulus");
            return null;
        }
        ArgumentErrors.raise("Cannot build without parameters");
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Only the first call registers a listener; later calls find secondary set and do nothing. If
     * the view already has window focus, the tracker's current value is applied at once, since the
     * listener reports only later focus changes.
     */
    public void attachFocusListener(View view) {
        if ((FocusChangeListener) secondary == null) {
            secondary = new FocusChangeListener();
            view.getViewTreeObserver().addOnWindowFocusChangeListener((FocusChangeListener) secondary);
            if (view.hasWindowFocus()) {
                SingletonScaleHolder.getInstance();
                FocusTracker tracker = SessionRegistry.tracker;
                tracker.apply(tracker.current());
            }
        }
    }

    @Override
    public void warn(Object arg, String message) {
        enqueueLogEvent(new Object[]{arg});
    }

    public boolean isNightMode() {
        // 0x30 masks the night bits of uiMode, and 32 (0x20) means night mode is on. For example,
        // a uiMode of 0x21 gives 0x20 and so returns true. Primary must be an Activity, as in kind
        // 16.
        return (((Activity) primary).getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    @Override
    public void info(String message, Object... args) {
        logWithArgs(args);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * The context and params are not used; the task is the result of loadCachedValue with a null
     * source.
     */
    @Override
    public ListenableTask createTask(TaskContext context, TaskParams params) {
        return loadCachedValue(null);
    }

    /**
     * The loaded ad is stored in the AdSlot in tertiary before the proxy is told. A
     * RemoteException from the proxy is logged, and a LoadResult for the request info is returned
     * either way.
     */
    @Override
    public Object onSuccess(Object result) {
        CallbackProxy proxy = (CallbackProxy) this.primary;
        LoadedAd ad = (LoadedAd) result;
        try {
            ((AdSlot) tertiary).ad = ad;
            proxy.onLoaded();
        } catch (RemoteException e) {
            CrashLogger.logError();
        }
        RequestInfo info = (RequestInfo) this.secondary;
        return new LoadResult(info);
    }

    /**
     * A RemoteException while delivering is logged and not passed on.
     */
    @Override
    public void dispatchResult(ResultWrapper wrapper) {
        try {
            ((CallbackProxy) primary).deliver(wrapper.unwrap());
        } catch (RemoteException e) {
            CrashLogger.logError();
        }
    }

    @Override
    public void info(String message) {
        enqueueLogEvent(null);
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    /**
     * The sample time is the last timestamp plus the offset when a last timestamp exists,
     * otherwise the first timestamp; for example, 1000 plus 500 gives 1500. Each read holds the
     * monitor of the adjuster object. Nothing is written while either the time or the offset
     * equals the sentinel value checked below.
     */
    @Override
    public void writeSampleBuffer(ScratchBuffer buffer) {
        ((TimestampOffset) this.secondary).getClass();
        String deviceInfo = PlatformInfo.description;
        TimestampOffset adjuster = (TimestampOffset) this.secondary;
        long sampleTime;
        synchronized (adjuster) {
            long lastTimestamp = adjuster.lastTimestamp;
            sampleTime = lastTimestamp != -9223372036854775807L ? lastTimestamp + adjuster.timestampOffset
                    : adjuster.getFirstTimestamp();
        }
        TimestampOffset offsetSource = (TimestampOffset) this.secondary;
        long offset;
        synchronized (offsetSource) {
            offset = offsetSource.timestampOffset;
        }
        if (sampleTime != -9223372036854775807L && offset != -9223372036854775807L) {
            TrackFormat format = (TrackFormat) this.primary;
            // The format is rebuilt and pushed to the track only when the offset has changed, so
            // repeated samples with the same offset do not send the format again.
            if (offset != format.subsampleOffset) {
                TrackFormatBuilder builder = new TrackFormatBuilder(format);
                builder.subsampleOffset = offset;
                TrackFormat updated = new TrackFormat(builder);
                this.primary = updated;
                ((SampleTrack) tertiary).setFormat(updated);
            }
            // All remaining bytes of the buffer are written as one sample whose metadata has flags
            // 1, an offset of 0 and no extra data.
            int size = buffer.bytesLeft();
            ((SampleTrack) tertiary).sampleData(size, buffer);
            ((SampleTrack) tertiary).sampleMetadata(sampleTime, 1, size, 0, null);
        }
    }

    @Override
    public void onStatus(int status) {}

    @Override
    public void warn(String message, Object... args) {
        logWithArgs(args);
    }

    @Override
    public void error(String message, Throwable thrown) {
        enqueueLogEvent(null);
    }

    @Override
    public void info(String message, Throwable thrown) {
        enqueueLogEvent(null);
    }

    @Override
    public void trace(String message, Throwable thrown) {
        enqueueLogEvent(null);
    }

    @Override
    public void warn(String message, Throwable thrown) {
        enqueueLogEvent(null);
    }

    @Override
    public void warn(String message) {
        // The extra argument is a String, not a Throwable, so the event holds both the message and
        // that string.
        logWithThrowable(message, "dnsjava.secure_random_algorithm");
    }

    /**
     * Holding state.lock, sets the status to 1 and marks the engine in primary destroyable. When
     * the report flag is on and a reporter exists, it reports the failure through the record in
     * secondary. The log lines before and after the lock show when it is acquired and released.
     */
    @Override
    public void onLoadFailure() {
        CrashLogger.logVerbose("loadNewJavascriptEngine (failure): Trying to acquire lock");
        EngineState state = (EngineState) this.tertiary;
        synchronized (state.lock) {
            CrashLogger.logVerbose("loadNewJavascriptEngine (failure): Lock acquired");
            state.status = 1;
            CrashLogger.logVerbose("Failed loading new engine. Marking new engine destroyable.");
            ((JsEngine) primary).markDestroyable();
            if ((Boolean) EngineFlags.reportFailures.get()) {
                EventReporter reporter = state.reporter;
                if (reporter != null) {
                    EventRecord record = (EventRecord) this.secondary;
                    record.setMessage("Failed loading new engine");
                    record.setSuccess(false);
                    reporter.report(record.build());
                }
            }
        }
        CrashLogger.logVerbose("loadNewJavascriptEngine (failure): Lock released");
    }

    @Override
    public TaskInfo getHandle() {
        // Returns the TaskInfo that the constructor stored in secondary.
        return (TaskInfo) secondary;
    }

    /**
     * Stores the three objects in their own slots, in argument order.
     */
    public ServiceHub(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        primary = first;
        secondary = second;
        tertiary = third;
    }

    /**
     * The order differs from the four-argument constructor: the first argument goes to tertiary,
     * the second to primary and the third to secondary. The boolean only tells the two overloads
     * apart.
     */
    public ServiceHub(Object third, Object first, Object second, boolean unused, byte kind) {
        this.kind = kind;
        primary = first;
        secondary = second;
        tertiary = third;
    }

    /**
     * Kind 16 keeps the Activity for isNightMode and the window manager service in secondary.
     */
    public ServiceHub(Activity activity) {
        kind = 16;
        tertiary = null;
        this.primary = activity;
        secondary = (WindowManager) activity.getSystemService("window");
    }

    /**
     * Kind 15 starts with a transport-stream container format carrying the given sample MIME type.
     * init and writeSampleBuffer then use that format.
     */
    public ServiceHub(String sampleMimeType) {
        kind = 15;
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.setContainerMime("video/mp2t");
        builder.setSampleMime(sampleMimeType);
        primary = new TrackFormat(builder);
    }

    /**
     * Kind 24 provides the holder and executor that loadCachedValue reads from primary and
     * secondary.
     */
    public ServiceHub(TaggedHolder holder, TaskExecutor executor) {
        kind = 24;
        tertiary = new PendingRequests((byte) 17);
        this.primary = holder;
        this.secondary = executor;
    }

    /**
     * Kind 14 keeps the entry itself in primary and a clone of it in secondary, so the two start
     * equal but are separate objects.
     */
    public ServiceHub(TimedEntry entry) {
        kind = 14;
        this.primary = entry;
        secondary = entry.clone();
        tertiary = new ArrayList<>();
    }

    /**
     * Sets only the kind; every slot stays null.
     */
    public ServiceHub(byte kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 12 pairs a context with a TypedArray for the attribute getters.
     */
    public ServiceHub(Context context, TypedArray attributes) {
        kind = 12;
        this.primary = context;
        this.secondary = attributes;
    }

    /**
     * Kind 13 keeps a context, a location manager and a new LocationCache.
     */
    public ServiceHub(Context context, LocationManager locationManager) {
        kind = 13;
        tertiary = new LocationCache();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * Kind 1 is the layout used by getInstance, discoverInitializers and initializeComponent.
     */
    public ServiceHub(Context context) {
        kind = 1;
        tertiary = context.getApplicationContext();
        secondary = new HashSet<>();
        primary = new HashMap<>();
    }

    /**
     * Kind 4 is the layout read by measureChild, collectBarrierChildren and layoutChild.
     */
    public ServiceHub(WidgetContainer root) {
        kind = 4;
        primary = new ArrayList<>();
        secondary = new Measurement();
        this.tertiary = root;
    }

    // Rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so the original Throwable
        // is thrown as it is. The RuntimeException return type exists only so callers can write
        // throw in front of the call.
        throw (T) thrown;
    }
}
