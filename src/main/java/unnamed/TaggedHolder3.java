/*
 * Provides many unrelated services through one class: a byte tag, set by the constructor, decides
 * what the untyped slots primary, secondary and tertiary hold, and each method casts those slots
 * to the types its constructor stored. Calling a method on an instance built for another tag fails
 * with ClassCastException or NullPointerException. Curve-point arithmetic uses three ten-limb long
 * arrays, and the key builders check parameters, key material and an optional ID before building a
 * key. Other methods cover an HTTPS GET, a lazily created singleton that wires preference
 * listeners and app rules, and analytics calls with a bounded wait. The rest forward ad failures
 * to a remote listener, post lifecycle callbacks, dispatch channel messages, set up caption tracks
 * and send adapter status pings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzbyu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import webtools.ddm.com.webtools.ui.FTPEditor;

public final class TaggedHolder3 implements ListenerEvent, RemoteCallHandler, TextResultCallback, WebViewLoadListener, AnalyticsEventReceiver, AnalyticsEventLogger, CrashEventSink, AdLoadFailureCallback, TaskExecutor {

    /**
     * Singleton created lazily by getInstance under the class lock; it stays null until the first
     * call.
     */
    public static TaggedHolder3 instance;
    public static final TaggedFactory ZERO_ARG_FACTORY = new TaggedFactory((byte) 0);
    public static final TaggedInstance ONE_ARG_FACTORY = new TaggedInstance((byte) 1);
    /**
     * Tag that says which constructor built the instance, and so which types the three slots hold;
     * toString uses it to pick the output format for tag 9.
     */
    public byte type;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Tag 23 builds a single-thread executor plus a deque, tag 25 builds three ten-limb coordinate
     * arrays, and any other tag gets three empty ArrayLists, such as the flag lists read by
     * collectConsentKeys.
     */
    public TaggedHolder3(byte type) {
        this.type = type;
        switch (type) {
            // The pool has one core thread and one maximum thread with an unbounded queue, so its
            // tasks run one at a time in submission order.
            case 23:
                secondary = new ArrayDeque();
                tertiary = null;
                LinkedBlockingQueue<Runnable> queue2 = new LinkedBlockingQueue<>();
                primary = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue2);
                break;
            case 25:
                primary = new long[10];
                secondary = new long[10];
                tertiary = new long[10];
                break;
            default:
                primary = new ArrayList();
                secondary = new ArrayList();
                tertiary = new ArrayList();
                break;
        }
    }

    /**
     * Starts from three fresh zeroed arrays, then fills them from the record through addPoints.
     */
    public TaggedHolder3(TaggedRecord record) {
        this((byte) 25);
        addPoints(record, this);
    }

    /**
     * Arrays.copyOf gives this instance its own arrays, so later arithmetic on the copy leaves the
     * source point unchanged; the source must hold ten-limb long arrays or the casts fail.
     */
    public TaggedHolder3(TaggedHolder3 copy2) {
        type = 25;
        primary = Arrays.copyOf((long[]) copy2.primary, 10);
        secondary = Arrays.copyOf((long[]) copy2.secondary, 10);
        tertiary = Arrays.copyOf((long[]) copy2.tertiary, 10);
    }

    /**
     * All three slots stay null; only the first byte is stored as the tag.
     */
    public TaggedHolder3(byte b, byte type) {
        this.type = b;
        primary = null;
        secondary = null;
        tertiary = null;
    }

    public TaggedHolder3(Object a, Object b, Object c, byte l3) {
        this.type = l3;
        this.primary = a;
        this.secondary = b;
        this.tertiary = c;
    }

    /**
     * Stores only the tag; the slots keep Java's default null.
     */
    public TaggedHolder3(byte b, boolean skipInit) {
        type = b;
    }

    /**
     * Tag 16 holds the remote listener that the ad-failure methods call.
     */
    public TaggedHolder3(RemoteAdListener listener) {
        type = 16;
        primary = listener;
    }

    /**
     * The maps are copied with putAll, so later changes to the callback's maps do not reach this
     * instance; primary maps channels to interceptors, secondary maps channels to batch handlers,
     * and tertiary is the fallback batch handler used by dispatchAll.
     */
    public TaggedHolder3(BillingConfigCallback init) {
        type = 12;
        HashMap hashMap = new HashMap();
        primary = hashMap;
        HashMap hashMap2 = new HashMap();
        secondary = hashMap2;
        hashMap.putAll((HashMap) init.d);
        hashMap2.putAll((HashMap) init.e);
        tertiary = (BatchHandler) init.f;
    }

    /**
     * The output array starts with one null entry for each format in the list; initCaptionTracks
     * fills it index by index.
     */
    public TaggedHolder3(List d) {
        type = 13;
        primary = d;
        secondary = new CaptionOutput[d.size()];
        tertiary = new SshConnectInfo(new ServiceContainer(this, (byte) 2));
    }

    /**
     * The registry and a handler on the main looper are used by postCallback, which posts each
     * lifecycle task to that looper.
     */
    public TaggedHolder3(LifecycleProvider context) {
        type = 10;
        primary = new LifecycleRegistry(context);
        secondary = new Handler(Looper.getMainLooper());
    }

    /**
     * Tag 20 stores the settings in primary, the context in secondary and the version info in
     * tertiary.
     */
    public TaggedHolder3(Context context, VersionInfoParcel versionInfoParcel, AdSettings settings, AdHolder aw) {
        type = 20;
        this.secondary = context;
        this.tertiary = versionInfoParcel;
        this.primary = settings;
    }

    /**
     * secondary and tertiary are assigned before the task is handed to the executor, so a task
     * that reads them through this already finds them set.
     */
    public TaggedHolder3(Context context, Executor executor, ConfigLoader loader, SecretBytes secretBytes) {
        this.type = 14;
        this.secondary = secretBytes;
        this.tertiary = loader;
        primary = TaskUtils.I(executor, new ContextTask(this, context, (byte) 0));
    }

    /**
     * Builds a small provider graph: primary yields the object that getInstance registers as a
     * preference listener, secondary yields device state, and tertiary yields the app-rule
     * feature. The same device-state provider held in secondary also feeds the supplier used by
     * the app-rule factory, so both share one provider object.
     */
    public TaggedHolder3(Context context, DeviceInfo deviceInfoSource, AdClock clockSource) {
        this.type = 0;
        InstanceProvider applicationContext = InstanceProvider.a(context);
        InstanceProvider deviceInfo = InstanceProvider.a(deviceInfoSource);
        primary = CachedProvider.a(new ConsentListenerFactory(applicationContext, deviceInfo, (byte) 0));
        InstanceProvider logger = InstanceProvider.a(DefaultSources.a);
        InstanceProvider clock = InstanceProvider.a(clockSource);
        CachedProvider build = CachedProvider.a(new DeviceStateFactory(logger, deviceInfo, clock, (byte) 0));
        secondary = build;
        DeviceStateSupplier listener = new DeviceStateSupplier(logger, build);
        tertiary = CachedProvider.a(new AppRuleFeatureFactory(applicationContext, listener, (byte) 0));
    }

    // Converts the point to affine coordinates and encodes y, with the low bit of x in the top bit.
    public byte[] computeCurvePoint() {
        // t0 and t3 alternate as scratch for runs of squarings, while z0 to z8 keep the
        // intermediate powers that later steps multiply back in.
        long[] t0 = new long[10];
        long[] t1 = new long[10];
        long[] t2 = new long[10];
        long[] t3 = new long[10];
        long[] z0 = new long[10];
        long[] z1 = new long[10];
        long[] z2 = new long[10];
        long[] z3 = new long[10];
        long[] z4 = new long[10];
        long[] z5 = new long[10];
        long[] z6 = new long[10];
        long[] z7 = new long[10];
        long[] z8 = new long[10];
        // tertiary holds the Z coordinate; the fixed chain below raises it to one fixed power
        // using only square and multiply.
        long[] b = (long[]) tertiary;
        ReplyCodes.square(t1, b);
        ReplyCodes.square(t3, t1);
        ReplyCodes.square(t0, t3);
        ReplyCodes.multiply(z0, t0, b);
        ReplyCodes.multiply(z1, z0, t1);
        ReplyCodes.square(t0, z1);
        ReplyCodes.multiply(z2, t0, z0);
        ReplyCodes.square(t0, z2);
        ReplyCodes.square(t3, t0);
        ReplyCodes.square(t0, t3);
        ReplyCodes.square(t3, t0);
        ReplyCodes.square(t0, t3);
        ReplyCodes.multiply(z3, t0, z2);
        ReplyCodes.square(t0, z3);
        ReplyCodes.square(t3, t0);
        // i is set here but read only by the while loop further down, which starts counting from
        // 2.
        int i = 2;
        // Two squarings before the loop plus four iterations of two give ten squarings in a row.
        for (int i2 = 2; i2 < 10; i2 += 2) {
            ReplyCodes.square(t0, t3);
            ReplyCodes.square(t3, t0);
        }
        ReplyCodes.multiply(z4, t3, z3);
        ReplyCodes.square(t0, z4);
        ReplyCodes.square(t3, t0);
        // Two squarings plus nine iterations of two give twenty squarings.
        for (int i2 = 2; i2 < 20; i2 += 2) {
            ReplyCodes.square(t0, t3);
            ReplyCodes.square(t3, t0);
        }
        ReplyCodes.multiply(t0, t3, z4);
        ReplyCodes.square(t3, t0);
        ReplyCodes.square(t0, t3);
        // Again ten squarings in a row, this time starting in t0 and ending in t0.
        for (int i2 = 2; i2 < 10; i2 += 2) {
            ReplyCodes.square(t3, t0);
            ReplyCodes.square(t0, t3);
        }
        ReplyCodes.multiply(z5, t0, z3);
        ReplyCodes.square(t0, z5);
        ReplyCodes.square(t3, t0);
        // Two squarings plus twenty-four iterations of two give fifty squarings.
        for (int i2 = 2; i2 < 50; i2 += 2) {
            ReplyCodes.square(t0, t3);
            ReplyCodes.square(t3, t0);
        }
        ReplyCodes.multiply(z6, t3, z5);
        ReplyCodes.square(t3, z6);
        ReplyCodes.square(t0, t3);
        // Two squarings plus forty-nine iterations of two give one hundred squarings.
        for (int i2 = 2; i2 < 100; i2 += 2) {
            ReplyCodes.square(t3, t0);
            ReplyCodes.square(t0, t3);
        }
        ReplyCodes.multiply(t3, t0, z6);
        ReplyCodes.square(t0, t3);
        ReplyCodes.square(t3, t0);
        // i runs 2, 4, …, 48, so with the two squarings before the loop this is another run of
        // fifty.
        while (i < 50) {
            ReplyCodes.square(t0, t3);
            ReplyCodes.square(t3, t0);
            i += 2;
        }
        ReplyCodes.multiply(t0, t3, z5);
        // Five more squarings follow before the final multiply by z1 produces z7.
        ReplyCodes.square(t3, t0);
        ReplyCodes.square(t0, t3);
        ReplyCodes.square(t3, t0);
        ReplyCodes.square(t0, t3);
        ReplyCodes.square(t3, t0);
        ReplyCodes.multiply(z7, t3, z1);
        // z8 is the first coordinate times z7 and t2 the second coordinate times z7; only the low
        // bit of the first byte of z8 is kept.
        ReplyCodes.multiply(z8, (long[]) primary, z7);
        ReplyCodes.multiply(t2, (long[]) secondary, z7);
        byte[] bArr = ReplyCodes.toBytes(t2);
        bArr[31] ^= (ReplyCodes.toBytes(z8)[0] & 1) << 7;
        return bArr;
    }

    public TaggedHolder3(ExecutorService init) {
        type = 11;
        secondary = new Handler(Looper.getMainLooper());
        tertiary = new HolderRunnable(this, (byte) 1);
        primary = new QueuedExecutor(init);
    }

    public TaggedHolder3(String c, HashMap init) {
        type = 7;
        primary = c;
        secondary = init;
        tertiary = new HashMap();
    }

    public TaggedHolder3(TaggedHolder2 c) {
        type = 4;
        secondary = new Object();
        primary = c;
    }

    /**
     * Checks run in a fixed order: both parameters and key material present, key length equal to
     * the parameter size, then the ID present exactly when the parameters require one. Each failed
     * check is passed to KeyErrors.m, after which the method returns null.
     */
    public AesCmacKey buildAesCmacKey() {
        AesCmacVariant variant = AesCmacVariant.h;
        ByteString outputPrefix;
        if (primary == null || secondary == null) {
            KeyErrors.m("Cannot build without parameters and/or key material");
            return null;
        } else if (((AesCmacParameters) primary).a != ((ByteString) ((FileChooserContract) secondary).d).a.length) {
            KeyErrors.m("Key size mismatch");
            return null;
        } else if (((AesCmacParameters) primary).a() && tertiary == null) {
            KeyErrors.m("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        } else if (!((AesCmacParameters) primary).a() && tertiary != null) {
            KeyErrors.m("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        } else {
            // The variant picks the output prefix: the base variant gets the empty prefix, the two
            // variants g and f frame the ID with uncompressedFrame, and variant e frames it with
            // compressedFrame. Any other variant is logged and gives null.
            AesCmacVariant c = ((AesCmacParameters) primary).c;
            if (c == variant) {
                outputPrefix = MessageFraming.EMPTY;
            } else if (c == AesCmacVariant.g || c == AesCmacVariant.f) {
                outputPrefix = MessageFraming.uncompressedFrame((Integer) tertiary);
            } else if (c == AesCmacVariant.e) {
                outputPrefix = MessageFraming.compressedFrame((Integer) tertiary);
            } else {
                LifecycleLogger.e("Unknown AesCmacParametersParameters.Variant: " + ((Object) c));
                return null;
            }
            return new AesCmacKey((AesCmacParameters) primary, (FileChooserContract) secondary, outputPrefix, (Integer) tertiary);
        }
    }

    /**
     * Uses the same check order as buildAesCmacKey, with one prefix variant fewer: f uses
     * uncompressedFrame and e uses compressedFrame.
     */
    public AesGcmSivKey buildAesGcmSivKey() {
        ParameterVariant variant = ParameterVariant.g;
        ByteString outputPrefix;
        if (primary == null || secondary == null) {
            KeyErrors.m("Cannot build without parameters and/or key material");
            return null;
        } else if (((AesGcmSivParameters) primary).a != ((ByteString) ((FileChooserContract) secondary).d).a.length) {
            KeyErrors.m("Key size mismatch");
            return null;
        } else if (((AesGcmSivParameters) primary).a() && tertiary == null) {
            KeyErrors.m("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        } else if (!((AesGcmSivParameters) primary).a() && tertiary != null) {
            KeyErrors.m("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        } else {
            ParameterVariant c = ((AesGcmSivParameters) primary).b;
            if (c == variant) {
                outputPrefix = MessageFraming.EMPTY;
            } else if (c == ParameterVariant.f) {
                outputPrefix = MessageFraming.uncompressedFrame((Integer) tertiary);
            } else if (c == ParameterVariant.e) {
                outputPrefix = MessageFraming.compressedFrame((Integer) tertiary);
            } else {
                LifecycleLogger.e("Unknown AesGcmSivParameters.Variant: " + ((Object) c));
                return null;
            }
            return new AesGcmSivKey((AesGcmSivParameters) primary, (FileChooserContract) secondary, outputPrefix, (Integer) tertiary);
        }
    }

    /**
     * Same checks as the other builders, but key material is SecretBytes and prefixes come from
     * OutputPrefixes: n uses a(id) and m uses b(id).
     */
    public AesEaxKey buildAesEaxKey() {
        ParameterVariant variant = ParameterVariant.o;
        ImmutableBytes outputPrefix;
        if (primary == null || secondary == null) {
            KeyErrors.m("Cannot build without parameters and/or key material");
            return null;
        } else if (((AesEaxParameters) primary).a != ((ImmutableBytes) ((SecretBytes) secondary).d).a.length) {
            KeyErrors.m("Key size mismatch");
            return null;
        } else if (((AesEaxParameters) primary).a() && tertiary == null) {
            KeyErrors.m("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        } else if (!((AesEaxParameters) primary).a() && tertiary != null) {
            KeyErrors.m("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        } else {
            ParameterVariant c = ((AesEaxParameters) primary).c;
            if (c == variant) {
                outputPrefix = OutputPrefixes.a;
            } else if (c == ParameterVariant.n) {
                outputPrefix = OutputPrefixes.a((Integer) tertiary);
            } else if (c == ParameterVariant.m) {
                outputPrefix = OutputPrefixes.b((Integer) tertiary);
            } else {
                LifecycleLogger.e("Unknown AesEaxParameters.Variant: " + ((Object) c));
                return null;
            }
            return new AesEaxKey((AesEaxParameters) primary, (SecretBytes) secondary, outputPrefix, (Integer) tertiary);
        }
    }

    /**
     * Looks up the flag value for each AdFlag in secondary and keeps only the non-empty strings.
     * It then appends the fixed list below, each added only when not empty, so the result keeps
     * list order with the per-instance flags first.
     */
    public ArrayList collectConsentKeys() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) secondary).iterator();
        while (it.hasNext()) {
            String str = (String) FlagStore.e.c.a((AdFlag) it.next());
            if (!TextUtils.isEmpty(str)) {
                arrayList.add(str);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        CommonHelpers.addIfNotEmpty(arrayList2, new HistoryStore("gad:dynamite_module:experiment_id", "", 4));
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.g);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.h);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.i);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.j);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.k);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.A);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.l);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.s);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.t);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.u);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.v);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.w);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.x);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.y);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.z);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.m);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.n);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.o);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.p);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.q);
        CommonHelpers.addIfNotEmpty(arrayList2, LogUtils.r);
        arrayList.addAll(arrayList2);
        return arrayList;
    }

    /**
     * Synchronized, so concurrent first calls build the singleton only once; later calls return it
     * without touching the context.
     */
    public static synchronized TaggedHolder3 getInstance(Context context) {
        TaggedHolder3 existing = instance;
        if (existing != null) {
            return existing;
        }
        // Only the application context is kept, so the static singleton does not hold on to a
        // shorter-lived context passed by the caller.
        Context applicationContext = context.getApplicationContext();
        AdFlags.a(applicationContext);
        AdRuntime common = AdRuntime.B;
        DeviceInfo deviceInfo = common.h.getDeviceInfo();
        deviceInfo.k(applicationContext);
        AdClock defaultClock = common.x;
        instance = new TaggedHolder3(applicationContext, deviceInfo, defaultClock);
        // zzb obtains the listener from the cached provider; it must exist before the preference
        // registration below.
        ConsentPreferenceListener consentInfo = (ConsentPreferenceListener) ((CachedProvider) instance.primary).zzb();
        SharedPreferences prefs = consentInfo.b;
        prefs.registerOnSharedPreferenceChangeListener(consentInfo);
        // Registration reports only later changes, so the listener is called once by hand for each
        // key to apply the values already stored.
        consentInfo.onSharedPreferenceChanged(prefs, "gad_has_consent_for_cookies");
        FlagStore flags = FlagStore.e;
        // Only one consent key is replayed, chosen by the flag: the TC string when it is
        // preferred, the purpose consents otherwise.
        if (((Boolean) flags.c.a(AdFlags.PREFER_TC_STRING)).booleanValue()) {
            consentInfo.onSharedPreferenceChanged(prefs, "IABTCF_TCString");
        } else {
            consentInfo.onSharedPreferenceChanged(prefs, "IABTCF_PurposeConsents");
        }
        AppRuleFeature appRuleFeature = (AppRuleFeature) ((CachedProvider) instance.tertiary).zzb();
        // When app rules are enabled, each flag name from the parsed map is registered on the
        // feature, then a listener holding the same map is added under the feature's own lock.
        if (((Boolean) flags.c.a(AdFlags.APP_RULES_ENABLED)).booleanValue()) {
            HashMap appRuleFeatureFlags = FlagParsers.O((String) flags.c.a(AdFlags.APP_RULE_FLAGS));
            for (String flag : (Set<String>) appRuleFeatureFlags.keySet()) {
                appRuleFeature.a(flag);
            }
            AppRuleListener appRuleManager = new AppRuleListener(appRuleFeature, appRuleFeatureFlags);
            synchronized (appRuleFeature) {
                appRuleFeature.b.add(appRuleManager);
            }
        }
        return instance;
    }

    /**
     * Builds on collectConsentKeys and then adds the non-empty values of the flags in tertiary,
     * then PasswordCipher.i if not empty, so the base entries always come first.
     */
    public ArrayList collectExtendedConsentKeys() {
        ArrayList arrayList = collectConsentKeys();
        Iterator it = ((ArrayList) tertiary).iterator();
        while (it.hasNext()) {
            String str = (String) FlagStore.e.c.a((AdFlag) it.next());
            if (!TextUtils.isEmpty(str)) {
                arrayList.add(str);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        CommonHelpers.addIfNotEmpty(arrayList2, PasswordCipher.i);
        arrayList.addAll(arrayList2);
        return arrayList;
    }

    /**
     * Streams the installed package file through SHA256 in 16 KiB chunks and returns the digest as
     * text from BinaryEncoding. A missing or unreadable file, a read error or an unsupported
     * algorithm all give the empty string.
     */
    public static String computeApkDigest(Context c) {
        String apkPath = c.getPackageResourcePath();
        File apkFile = new File(apkPath);
        if (apkFile.exists() && apkFile.canRead()) {
            try (FileInputStream fis = new FileInputStream(apkFile)) {
                byte[] buffer = new byte[16384];
                MessageDigest digest = MessageDigest.getInstance("SHA256");
                for (int bytesRead = fis.read(buffer); bytesRead != -1; bytesRead = fis.read(buffer)) {
                    digest.update(buffer, 0, bytesRead);
                }
                BinaryEncoding encoding = BinaryEncoding.f.f();
                byte[] hash = digest.digest();
                return encoding.g(hash.length, hash);
            } catch (UnsupportedOperationException | IOException | NoSuchAlgorithmException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The latch exists only while logAnalyticsEvent is waiting, so "_ae" events that arrive at
     * other times are ignored.
     */
    @Override
    public void onEventReceived(Bundle bundle, String s) {
        CountDownLatch localEventLatch = (CountDownLatch) tertiary;
        if (localEventLatch != null && "_ae".equals(s)) {
            localEventLatch.countDown();
        }
    }

    /**
     * Sends a GET to the base URL in primary with the query from secondary and the headers in
     * tertiary, and returns the status code and the body read as UTF-8. Connect and read each time
     * out after 10 seconds.
     */
    public AlertDialogBuilder fetchRemoteConfig() throws IOException {
        HttpsURLConnection urlConnection = null;
        InputStream is = null;
        String response = null;
        try {
            TaggedHolder.assertNotBlockingThread();
            int httpStatus;
            try {
                String url = buildUrl((String) primary, (HashMap) secondary);
                Log.isLoggable("FirebaseCrashlytics", 2);
                urlConnection = (HttpsURLConnection) new URL(url).openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");
                for (Map.Entry<String, String> entry : ((HashMap<String, String>) tertiary).entrySet()) {
                    urlConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
                urlConnection.connect();
                // The status is read first; for error statuses HttpURLConnection.getInputStream
                // throws, so such responses leave as an IOException instead of a result.
                httpStatus = urlConnection.getResponseCode();
                is = urlConnection.getInputStream();
                if (is != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    char[] buffer = new char[8192];
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        int n = br.read(buffer);
                        if (n == -1) {
                            break;
                        }
                        sb.append(buffer, 0, n);
                    }
                    response = sb.toString();
                }
            } catch (Throwable th) {
                if (is != null) {
                    is.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                throw th;
            }
            if (is != null) {
                is.close();
            }
            urlConnection.disconnect();
            return new AlertDialogBuilder(httpStatus, response, (byte) 3);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static String buildUrl(String baseUrl, HashMap queryParams) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = ((HashMap<String, String>) queryParams).entrySet().iterator();
        Map.Entry<String, String> first = it.next();
        urlBuilder.append(first.getKey());
        urlBuilder.append("=");
        urlBuilder.append(first.getValue() != null ? URLEncoder.encode(first.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            Map.Entry<String, String> param = it.next();
            urlBuilder.append("&");
            urlBuilder.append(param.getKey());
            urlBuilder.append("=");
            urlBuilder.append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        }
        String query = urlBuilder.toString();
        if (query.isEmpty()) {
            return baseUrl;
        }
        // If the base already has a query, the new pairs are joined with "&", and no extra "&" is
        // added when the base already ends with one.
        if (baseUrl.contains("?")) {
            return baseUrl.concat(!baseUrl.endsWith("&") ? "&".concat(query) : query);
        }
        return StringUtils.l(baseUrl, "?", query);
    }

    /**
     * Adds a request header for fetchRemoteConfig; a repeated name replaces the earlier value.
     */
    public void putHeader(String s, String s1) {
        ((HashMap) this.tertiary).put(s, s1);
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is thrown as it is; the
     * RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * With error reporting off, or when a fallback is requested, the saved options are applied to
     * the video controller if both exist and the listener's e() is called. Only when reporting is
     * on and there is no fallback does the listener get an AdLoadError built from the code,
     * description and URL.
     */
    @Override
    public void onWebViewError(int errorCode, String description, String failingUrl, boolean showFallback) {
        NativeVideoScope scope = (NativeVideoScope) this.primary;
        NativeVideoView video = (NativeVideoView) this.secondary;
        LoadResultListener listener = (LoadResultListener) this.tertiary;
        AdConfiguration params = scope.a;
        if (((Boolean) FlagStore.e.c.a(AdFlags.REPORT_NATIVE_VIDEO_LOAD_ERRORS)).booleanValue()) {
            if (showFallback) {
                if (params.a != null && video.getController() != null) {
                    video.getController().applyOptions(params.a);
                }
                listener.e();
                return;
            }
            // The length only sizes the StringBuilder in advance; the message text does not depend
            // on it.
            int length = String.valueOf(errorCode).length() + 64 + String.valueOf(description).length() + 15 + String.valueOf(failingUrl).length();
            String str = StringUtils.o(new StringBuilder(length).append("Native Video WebView failed to load. Error code: ")
                    .append(errorCode).append(", Description: ").append(description), ", Failing URL: ", failingUrl);
            int i = 1;
            listener.d(new AdLoadError(i, str));
            return;
        }
        if (params.a != null && video.getController() != null) {
            video.getController().applyOptions(params.a);
        }
        listener.e();
    }

    /**
     * Passes the three stored values to the listener in slot order.
     */
    @Override
    public void dispatchEvent(Object obj) {
        ((ActionListener) obj).onResult((AdEventInfo) primary, (String) secondary, (String) tertiary);
    }

    public void executeTask(Runnable command) {
        ((QueuedExecutor) primary).execute(command);
    }

    /**
     * Writes the app instance ID and a callback stub into a request parcel and sends it with
     * transaction code 28; results reach the targets in primary and tertiary through the stub.
     */
    @Override
    public void accept(Object o, Object o2) {
        AnalyticsServiceProxy api = (AnalyticsServiceProxy) ((AnalyticsServiceClient) o).l();
        ServiceCallbackStub listener = new ServiceCallbackStub((CallResultTarget) primary, (TaskResultSink) tertiary);
        BinderProxyBase proxy = api;
        String appInstanceId = (String) secondary;
        Parcel _data = proxy.obtainRequest();
        _data.writeString(appInstanceId);
        ParcelWriter.c(_data, listener);
        proxy.transact(_data, 28);
    }

    /**
     * Holding the lock on secondary lets only one call wait at a time. The latch is created before
     * the extras are handed on, so an "_ae" event that arrives through onEventReceived during that
     * hand-off is counted. The call waits at most 500 ms, then clears the latch so later events
     * are ignored.
     */
    @Override
    public void logAnalyticsEvent(Bundle bundle) {
        synchronized (secondary) {
            Objects.toString(bundle);
            Log.isLoggable("FirebaseCrashlytics", 2);
            tertiary = new CountDownLatch(1);
            ((TaggedHolder2) primary).onExtrasReady(bundle);
            Log.isLoggable("FirebaseCrashlytics", 2);
            try {
                if (((CountDownLatch) tertiary).await(500L, TimeUnit.MILLISECONDS)) {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                }
            } catch (InterruptedException e) {
                // An interrupted wait simply stops waiting for the callback.
            }
            tertiary = null;
        }
    }

    /**
     * Tag 1 holds only the descriptor; the other slots are null.
     */
    public TaggedHolder3(TargetDescriptor c) {
        type = 1;
        secondary = null;
        tertiary = null;
        primary = c;
    }

    /**
     * Always reports error code 0 to the remote listener; a RemoteException is logged and not
     * passed on.
     */
    public void notifyAdFailedToLoad() {
        EditorUtils.checkNotMainThread("#008 Must be called on the main UI thread.");
        AdLog.c(new StringBuilder(String.valueOf(0).length() + 44).append("Adapter called onAdFailedToLoad with error 0.").toString());
        try {
            ((RemoteAdListener) primary).onAdFailedToLoadWithCode(0);
        } catch (RemoteException e) {
            AdLog.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * Logs the code, message and domain, then forwards error.a() to the remote listener; a
     * RemoteException is logged and not passed on.
     */
    public void onAdFailedToLoadWithError(AdFailure error) {
        EditorUtils.checkNotMainThread("#008 Must be called on the main UI thread.");
        int code = error.a;
        String message = error.b;
        String domain = error.c;
        AdLog.c(new StringBuilder(String.valueOf(code).length() + 71 + String.valueOf(message).length() + 15 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            ((RemoteAdListener) primary).onAdFailedToLoadWithError(error.a());
        } catch (RemoteException e) {
            AdLog.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * The same set object sits in primary and is passed to the coordinator, so entries added
     * through either are seen by both; tertiary keeps the scheduler it was given.
     */
    public TaggedHolder3(TrackingLogger logger, RetryPolicy stamPolicy, PriceHolder winningPrice, FetchConfig config, Context context, FetchScheduler scheduler, ScheduledExecutorService h) {
        type = 5;
        CopyOnWriteArraySet permissionCtx = new CopyOnWriteArraySet();
        primary = permissionCtx;
        secondary = new FetchCoordinator(logger, stamPolicy, winningPrice, config, context, permissionCtx, scheduler, h);
        tertiary = h;
    }

    /**
     * Does the same as onAdFailedToLoadWithError: it logs the details and forwards error.a() to
     * the remote listener.
     */
    public void notifyAdFailedWithError(AdFailure error) {
        EditorUtils.checkNotMainThread("#008 Must be called on the main UI thread.");
        int code = error.a;
        String message = error.b;
        String domain = error.c;
        AdLog.c(new StringBuilder(String.valueOf(code).length() + 71 + String.valueOf(message).length() + 15 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            ((RemoteAdListener) primary).onAdFailedToLoadWithError(error.a());
        } catch (RemoteException e) {
            AdLog.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * secondary and tertiary start as the same node, so the list toString walks begins empty, with
     * secondary as its head.
     */
    public TaggedHolder3(String b) {
        type = 9;
        tertiary = secondary = new ServiceHub((byte) 9, false);
        primary = b;
    }

    /**
     * Does the same as onAdFailedToLoadWithError: it logs the details and forwards error.a() to
     * the remote listener.
     */
    public void reportAdFailedWithError(AdFailure error) {
        EditorUtils.checkNotMainThread("#008 Must be called on the main UI thread.");
        int code = error.a;
        String message = error.b;
        String domain = error.c;
        AdLog.c(new StringBuilder(String.valueOf(code).length() + 71 + String.valueOf(message).length() + 15 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            ((RemoteAdListener) primary).onAdFailedToLoadWithError(error.a());
        } catch (RemoteException e) {
            AdLog.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * Any task still stored from the last call is run right away on the calling thread before it
     * is replaced. The new task is posted at the front of the main looper's queue, ahead of
     * messages already waiting.
     */
    public void postCallback(LifecycleTransition callback) {
        if (((LifecycleDispatchTask) tertiary) != null) {
            ((LifecycleDispatchTask) tertiary).run();
        }
        tertiary = new LifecycleDispatchTask((LifecycleRegistry) primary, callback);
        ((Handler) secondary).postAtFrontOfQueue((LifecycleDispatchTask) tertiary);
    }

    /**
     * Tag 6 holds the file to save, the string passed on to the draft task and the editor
     * activity.
     */
    public TaggedHolder3(FTPEditor editorActivity, File file, String str) {
        type = 6;
        primary = file;
        secondary = str;
        tertiary = editorActivity;
    }

    /**
     * Clears the editor's closing flag and releases its editors if the activity is destroyed. For
     * non-null text, and only while keepDraft is false, it submits a draft task with the file, the
     * text and the stored string.
     */
    @Override
    public void onTextChanged(Object o) {
        CharSequence charSequence = (CharSequence) o;
        final FTPEditor editor = (FTPEditor) this.tertiary;
        editor.closing = false;
        if (editor.isDestroyed()) {
            editor.editor.releaseEditors();
        }
        if (charSequence != null && !editor.keepDraft) {
            FTPEditor.defaultOptions.submit(new EditorDraftTask((File) primary, charSequence.toString(), (Object) secondary, (byte) 4));
        }
    }

    /**
     * An interceptor whose a is 0 consumes the value: neither the channel nor the completion is
     * called. Otherwise, and when no interceptor is set, a channel with d set short-circuits once
     * the thread's dispatch depth is above 20. Example: at depth 21 completion.a gets the value
     * and channel.a, while at depth 20 channel.b delivers it.
     */
    public void dispatchWithInterceptors(MessageChannel channel, Object value, DeliveryCallback completion) {
        ChannelInterceptor interceptor = (ChannelInterceptor) ((HashMap) primary).get(channel);
        if (interceptor != null) {
            switch (interceptor.a) {
                case 0:
                    break;
                default:
                    if (channel.d && ((DispatchDepth) DispatchDepth.d.get()).c > 20) {
                        completion.a(value, channel.a);
                        break;
                    }
                    channel.b(value, completion);
                    break;
            }
            return;
        }
        if (channel.d && ((DispatchDepth) DispatchDepth.d.get()).c > 20) {
            completion.a(value, channel.a);
        } else {
            channel.b(value, completion);
        }
    }

    /**
     * A handler registered for the channel takes the whole batch. Without one, the batch goes item
     * by item through dispatchWithInterceptors when there is no default handler or the channel has
     * an interceptor entry; otherwise the default handler takes it.
     */
    public void dispatchAll(MessageChannel channel, Iterator iterator, DeliveryCallback completion) {
        BatchHandler handler = (BatchHandler) ((HashMap) secondary).get(channel);
        if (handler != null) {
            handler.a(channel, iterator, completion);
            return;
        }
        BatchHandler defaultHandler = (BatchHandler) tertiary;
        if (defaultHandler == null || ((HashMap) primary).containsKey(channel)) {
            while (iterator.hasNext()) {
                dispatchWithInterceptors(channel, iterator.next(), completion);
            }
            return;
        }
        defaultHandler.a(channel, iterator, completion);
    }

    /**
     * Creates one output track of type 3 for each caption format, in list order, and stores it at
     * the same index. A format without an ID gets the allocator's e after another b() call. MIME
     * types other than the two CEA caption types go to Checks.T as a failed check.
     */
    public void initCaptionTracks(ExtractorSink sink, TrackIdAllocator idAllocator) {
        for (int i = 0; i < ((CaptionOutput[]) secondary).length; i++) {
            idAllocator.a();
            idAllocator.b();
            CaptionOutput captionTrack = sink.b(idAllocator.d, 3);
            TrackFormat format = (TrackFormat) ((List) primary).get(i);
            String mimeType = format.o;
            boolean z = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Checks.T(z, "Invalid closed caption MIME type provided: %s", mimeType);
            String id = format.a;
            if (id == null) {
                idAllocator.b();
                id = idAllocator.e;
            }
            TrackFormatBuilder builder = new TrackFormatBuilder();
            builder.a = id;
            // Each caption track is labelled with the MPEG-TS container type and keeps its own
            // caption MIME type, flags and language fields from the source format.
            builder.c("video/mp2t");
            builder.d(mimeType);
            builder.e = format.e;
            builder.d = format.d;
            builder.M = format.N;
            builder.q = format.r;
            captionTrack.d(new TrackFormat(builder));
            ((CaptionOutput[]) secondary)[i] = captionTrack;
        }
    }

    /**
     * Builds one ping from a new record with the request ID, adapter, status and load time, then
     * sends it with q(). Example: timeMs 1500 and status 3 give adapter_l "1500" and sc "3".
     */
    public void logAdapterStatus(AdRequestInfo request, AdapterConfig adapter, int status, AdapterError error, long timeMs) {
        TaggedRecord data = ((PingFactory) tertiary).a();
        data.m("gqi", request.b);
        data.j(adapter);
        data.m("action", "adapter_status");
        data.m("adapter_l", String.valueOf(timeMs));
        data.m("sc", Integer.toString(status));
        AdapterInfo loadedAdapter = null;
        // For an error, the first regex match in its message is added as areec when the recognizer
        // has a pattern and the message is not null.
        if (error != null) {
            data.m("arec", Integer.toString(error.d.c));
            ErrorCodeExtractor errorRecognizer = (ErrorCodeExtractor) primary;
            String errorMessage = error.getMessage();
            Pattern pattern = errorRecognizer.a;
            Matcher matcher;
            String matchedText;
            if (pattern != null && errorMessage != null && (matcher = pattern.matcher(errorMessage)).find()) {
                matchedText = matcher.group();
            } else {
                matchedText = null;
            }
            if (matchedText != null) {
                data.m("areec", matchedText);
            }
        }
        AdapterRegistry registry = (AdapterRegistry) secondary;
        // Takes the first class name in the adapter's list that the registry knows, and adds its
        // name and any versions found.
        for (String className : (List<String>) adapter.t) {
            AdapterInfo found = registry.b(className);
            if (found != null) {
                loadedAdapter = found;
                break;
            }
        }
        if (loadedAdapter != null) {
            data.m("ancn", loadedAdapter.a);
            zzbyu adapterVersion = loadedAdapter.b;
            if (adapterVersion != null) {
                data.m("adapter_v", adapterVersion.toString());
            }
            zzbyu adapterSdkVersion = loadedAdapter.c;
            if (adapterSdkVersion != null) {
                data.m("adapter_sv", adapterSdkVersion.toString());
            }
        }
        data.q();
    }

    /**
     * Same checks and order as the other builders; variants l and k use OutputPrefixes.a(id), j
     * uses b(id), and m has no prefix.
     */
    public HmacKey buildHmacKey() {
        HmacVariant variant = HmacVariant.m;
        ImmutableBytes outputPrefix;
        if (primary == null || secondary == null) {
            KeyErrors.m("Cannot build without parameters and/or key material");
            return null;
        } else if (((HmacParameters) primary).a != ((ImmutableBytes) ((SecretBytes) secondary).d).a.length) {
            KeyErrors.m("Key size mismatch");
            return null;
        } else if (((HmacParameters) primary).a() && tertiary == null) {
            KeyErrors.m("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        } else if (!((HmacParameters) primary).a() && tertiary != null) {
            KeyErrors.m("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        } else {
            HmacVariant c = ((HmacParameters) primary).c;
            if (c == variant) {
                outputPrefix = OutputPrefixes.a;
            } else if (c == HmacVariant.l || c == HmacVariant.k) {
                outputPrefix = OutputPrefixes.a((Integer) tertiary);
            } else if (c == HmacVariant.j) {
                outputPrefix = OutputPrefixes.b((Integer) tertiary);
            } else {
                LifecycleLogger.e("Unknown HmacParameters.Variant: " + ((Object) c));
                return null;
            }
            return new HmacKey((HmacParameters) primary, (SecretBytes) secondary, outputPrefix, (Integer) tertiary);
        }
    }

    /**
     * Writes r.x = p.x · s, r.y = p.y · p.z and r.z = p.z · s, where p and s come from the record;
     * r must already hold three ten-limb arrays.
     */
    public static void addPoints(TaggedRecord record, TaggedHolder3 r) {
        TaggedHolder3 point = (TaggedHolder3) record.d;
        long[] resultX = (long[]) r.primary;
        long[] pointX = (long[]) point.primary;
        long[] scale = (long[]) record.e;
        ReplyCodes.multiply(resultX, pointX, scale);
        long[] resultY = (long[]) r.secondary;
        long[] pointY = (long[]) point.secondary;
        long[] pointZ = (long[]) point.tertiary;
        ReplyCodes.multiply(resultY, pointY, pointZ);
        ReplyCodes.multiply((long[]) r.tertiary, pointZ, scale);
    }

    /**
     * For tag 9, walks the nodes after the head and writes "key=value" pairs split by ", ",
     * leaving out "key=" when the key is null. Example: name "Cfg" with nodes ("a","1") and
     * (null,"2") gives "Cfg{a=1, 2}". Other tags use Object.toString.
     */
    @Override
    public String toString() {
        switch (type) {
            case 9:
                StringBuilder result = new StringBuilder(32);
                result.append((String) primary);
                result.append('{');
                String separator = "";
                for (ServiceHub node = (ServiceHub) ((ServiceHub) secondary).f; node != null; node = (ServiceHub) node.f) {
                    String value = (String) node.e;
                    result.append(separator);
                    String key = (String) node.d;
                    if (key != null) {
                        result.append(key);
                        result.append('=');
                    }
                    if (value != null && value.getClass().isArray()) {
                        String text = Arrays.deepToString(new Object[]{value});
                        result.append(text, 1, text.length() - 1);
                    } else {
                        result.append((Object) value);
                    }
                    separator = ", ";
                }
                return result.append('}').toString();
            default:
                return super.toString();
        }
    }
}
