/*
 * One class implements many small factory, lookup and listener interfaces, and the byte kind picks
 * the behavior where a method has more than one. Only supply() and toString() read kind; the other
 * instance methods return fixed values (null, false, 1, new objects) or do nothing. Static helpers
 * sit beside them: parsing TLS version names, setting up a CSI reporter, starting a service client
 * connection, writing varints and looking up a Cipher. The static constants are shared instances,
 * each fixed to one kind.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.ads.zzbic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.ILoggerFactory;

public class MultiFactory implements ServiceLookup, CipherSource, TextFormatter, LogSink, ILoggerFactory, PurchasesUpdatedListener, ValueSupplier, ExecutorFactory, InstanceFactory, ConstructorSource, ObjectProvider, FlagReader, LazyValue, Resolver, DefaultFactory {

    public static MultiFactory instance;

    /**
     * Read only by supply() and toString(); kinds with no case there get the default branches.
     */
    public final byte kind;
    public MultiFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * Of these five, only kind 26 has its own branch in supply(); the others use the default
     * branch there and super.toString().
     */
    public static final MultiFactory TLS_FACTORY = new MultiFactory((byte) 19);
    public static final MultiFactory CONTEXT_FACTORY = new MultiFactory((byte) 22);
    public static final MultiFactory ASYNC_FACTORY = new MultiFactory((byte) 23);
    public static final MultiFactory FLAG_PROVIDER = new MultiFactory((byte) 26);
    public static final MultiFactory MIDI_FACTORY = new MultiFactory((byte) 27);

    /**
     * The owner argument is not stored; the kind is fixed at 18.
     */
    public MultiFactory(FactoryOwner owner) {
        kind = 18;
    }

    @Override
    public Object supply() {
        // Kind 26 returns FeatureFlags.ENABLED boxed; any other kind returns a boolean from
        // FlagStore whose given default is true.
        switch (kind) {
            case 26:
                FeatureFlags flags = (FeatureFlags) FlagRegistry.instance.holder.flags;
                boolean enabled = (Boolean) FeatureFlags.ENABLED.get();
                return new Boolean(enabled);
            default:
                // The supplier is queried before the store is read; keep that order when editing
                // this branch.
                FlagsInitializer.SUPPLIER.get();
                boolean flagValue = (Boolean) FlagStore.INSTANCE.booleanFlag("45770616", 9, true).get();
                return new Boolean(flagValue);
        }
    }

    @Override
    public String toString() {
        // Kinds 11 and 16 print the identity hash in base 16 plus a class name, e.g. hash 255 with
        // kind 16 gives "CreationExtras.Key@ff<java.lang.String>".
        switch (kind) {
            case 11: {
                int hashCode = hashCode();
                RadixCheck.check(16);
                String hex = Integer.toString(hashCode, 16);
                return StringConcat.concat("CreationExtras.Key@", hex, "<", ClassRefs.of(ExtrasOwner.class).getName(), ">");
            }
            case 16: {
                int hashCode = hashCode();
                RadixCheck.check(16);
                String hex = Integer.toString(hashCode, 16);
                return StringConcat.concat("CreationExtras.Key@", hex, "<", ClassRefs.of(String.class).getName(), ">");
            }
            default:
                return super.toString();
        }
    }

    @Override
    public Object build() {
        return new EmptyResult();
    }

    /**
     * The match is exact and case-sensitive, so "tlsv1.2" is logged and gives null, and a null
     * argument throws NullPointerException from the string switch.
     */
    public static TlsProtocolVersion parseTlsVersion(String str) {
        switch (str) {
            case "TLSv1":
                return TlsProtocolVersion.TLS_1_0;
            case "TLSv1.1":
                return TlsProtocolVersion.TLS_1_1;
            case "TLSv1.2":
                return TlsProtocolVersion.TLS_1_2;
            case "TLSv1.3":
                return TlsProtocolVersion.TLS_1_3;
            case "SSLv3":
                return TlsProtocolVersion.SSL_3_0;
            default:
                SdkLog.error("Unexpected TLS version: ".concat(str));
                return null;
        }
    }

    @Override
    public void log(long ptr, String exception) {}

    /**
     * accepts() returns false for every format, so resolve(), which always throws, is reached only
     * by callers that skip that check.
     */
    @Override
    public int priority(TrackFormat mediaTrack) {
        return 1;
    }

    @Override
    public Object get() {
        // Every call builds a new single-thread executor; nothing here shuts it down.
        return new ExecutorHolder(Executors.newSingleThreadExecutor(), (byte) 0);
    }

    @Override
    public String lookup(String str, String str2) {
        return null;
    }

    /**
     * Context is checked before afmaVersion, and if either is missing the reporter is left
     * unchanged and only an error is logged. On success the file-logging flag is read, params are
     * copied in, a background ReporterTask is queued and the merge rules are set.
     */
    public static final void initCsiConfiguration(CsiReporter reporter, CsiConfiguration config) {
        Context context = (Context) config.context;
        String afmaVersion = (String) config.afmaVersion;
        if (context != null) {
            if (!TextUtils.isEmpty(afmaVersion)) {
                reporter.context = context;
                reporter.afmaVersion = afmaVersion;
                reporter.label = (String) config.label;
                reporter.enabledFlag = new AtomicBoolean(false);
                ((AtomicBoolean) reporter.enabledFlag).set(((Boolean) CsiFlags.FILE_LOGGING.getValue()).booleanValue());
                if (((AtomicBoolean) reporter.enabledFlag).get()) {
                    // dataFile is set only when file logging is on and external storage reports a
                    // directory; otherwise it keeps its earlier value.
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    if (externalStorageDirectory != null) {
                        File file = new File(externalStorageDirectory, "sdk_csi_data.txt");
                        String path = file.getPath();
                        reporter.dataFile = new File(path);
                    }
                }
                // Entries go into the reporter's map in insertion order; a key already present
                // there is overwritten.
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) config.params).entrySet()) {
                    ((LinkedHashMap) reporter.params).put((String) entry.getKey(), (String) entry.getValue());
                }
                AdExecutors.BACKGROUND.execute(new ReporterTask(reporter, (byte) 2));
                ((HashMap) reporter.paramRules).put("action", CsiParamMode.KEEP_FIRST);
                ((HashMap) reporter.paramRules).put("ad_format", CsiParamMode.KEEP_FIRST);
                ((HashMap) reporter.paramRules).put("e", CsiParamMode.JOIN);
                return;
            }
            SdkLog.error("AfmaVersion can't be null or empty. Please set up afmaVersion in CsiConfiguration.");
            return;
        }
        SdkLog.error("Context can't be null. Please set up context in CsiConfiguration.");
    }

    /**
     * The callback handler and failure handler share holder and result; the result is returned at
     * once, without waiting for the connection.
     */
    public static final ResultFuture createCoordinator(Context context, final zzbic thread) {
        final ClientHolder holder = new ClientHolder(context, (byte) 4);
        ResultFuture result = new ResultFuture(holder);
        ConnectionCallbackHandler callbacks = new ConnectionCallbackHandler(holder, thread, result, false, (byte) 17);
        ConnectionFailureHandler failureHandler = new ConnectionFailureHandler((byte) 28, holder, result, false);
        // The client is assigned and connect() is started while holding holder.lock, so code
        // synchronized on that lock never sees the holder between these steps.
        synchronized (holder.lock) {
            final AdsServices services = AdsServices.INSTANCE;
            BaseServiceClient client = new AdServiceClient(context, services.looperProvider.getLooper(), callbacks, failureHandler, (byte) 0);
            holder.client = client;
            client.connect();
        }
        return result;
    }

    /**
     * Writes value as 7-bit groups, least significant first, with bit 7 set on each byte that has
     * another after it. With zigZag, -1 becomes (-2) ^ (-1) = 1, so it fits in one byte.
     */
    public static void writeVarint(long value, ProtoWriter writer, boolean zigZag) throws IOException {
        List constants = Arrays.asList(2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L, 4368198174L, 449620248L, 1652701270L, 1629190168L);
        long part5 = ((Long) constants.get(5)).longValue();
        long part6 = ((Long) constants.get(6)).longValue();
        long part1 = ((Long) constants.get(1)).longValue();
        long part2 = ((Long) constants.get(2)).longValue();
        long part0 = ((Long) constants.get(0)).longValue();
        long part3 = ((Long) constants.get(3)).longValue();
        long part4 = ((Long) constants.get(4)).longValue();
        long part7 = ((Long) constants.get(7)).longValue();
        long base = (~part0 & part1 | part2) + (part0 & part3 | part4) - part5 + part6;
        long offset = part7 % 1629190168L;
        // The arithmetic shift in value >> 63 spreads the sign bit, so the XOR flips every bit
        // only for negative inputs.
        if (zigZag) {
            // ZigZag-encode so small negative values stay short
            value = (value << 1) ^ (value >> 63);
        }
        int count = 1;
        while (true) {
            long mask = base ^ offset;

            // The unsigned shift keeps negatives from looping forever: e.g. 300 gives rest 2, so a
            // second byte follows, then rest 0 ends the loop.
            long rest = value >>> 7;
            boolean more = (rest != 0L) || count < 0;
            int low = (int) (value & mask);

            // OR-ing 128 sets the continuation bit; the shifts sign-extend the low 8 bits, and the
            // byte cast keeps those same bits.
            int out = more ? ((low | 128) << 24) >> 24 : low;
            byte b = (byte) out;
            ((ByteArrayOutputStream) writer.buffer).write(b);
            if (!more) {
                break;
            }
            ++count;
            value = rest;
        }
    }

    @Override
    public boolean accepts(TrackFormat mediaTrack) {
        return false;
    }

    public static ResultWrapper fromMillis(long val) {
        LongValue wrapped = new LongValue(val);

        return ResultWrapper.of(wrapped);
    }

    /**
     * instanceof is false for null, so null gives false.
     */
    public boolean isFormattedText(CharSequence charSequence) {
        return charSequence instanceof FormattedText;
    }

    @Override
    public LogAdapter getLogger(String mimeType) {
        return NoOpLogAdapter.INSTANCE;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public ParserFactoryResult resolve(TrackFormat mediaTrack) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
    }

    @Override
    public Object create() {
        return new TaskFactory((byte) 18);
    }

    @Override
    public Constructor loadConstructor() throws ClassNotFoundException, NoSuchMethodException {
        int[] order = ExtractorFormats.ORDER;
        // Loads the extractor by reflection: ClassNotFoundException if the class is absent,
        // ClassCastException if it is not a ContainerExtractor, NoSuchMethodException without a
        // public no-arg constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class).getConstructor();
    }

    @Override
    public Object getService(Class clazz) {
        // Only these two exact classes match (subclasses fail equals): the shared default, or a
        // new FreshComponent per call unless shutDown is set; anything else gives null.
        if (clazz.equals(SharedComponent.class)) {
            return clazz.cast(SharedComponents.DEFAULT);
        }
        if (clazz.equals(FreshComponent.class) && !StateRegistry.INSTANCE.shutDown.get()) {
            return clazz.cast(new FreshComponent((byte) 0));
        }
        return null;
    }

    @Override
    public Object getInstance(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // A null provider falls back to the standard JCA search, which picks the first installed
        // provider that supports the transformation.
        return provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
    }

    @Override
    public void invoke() {}

}
