/*
 * Builds an encoded token that describes the running app. buildToken fills a ClientInfo message
 * with the configured requested package, the app's own package, the current time, the time since a
 * start given by the caller, and the version code. In debug mode it also adds a signature hash.
 * The serialized bytes go to the shared PayloadSealer, and the sealed message is stamped,
 * serialized and encoded with BASE64_URL without padding. The work runs inside a TraceSpan from
 * the SpanFactory, which records any failure and is ended in every case.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class SignedRequestBuilder {
    public final String packageName;
    public final Context context;
    public final SpanFactory store;
    public final PayloadSealer lock;
    public final boolean debugMode;

    public SignedRequestBuilder(Context context, SpanFactory store, PayloadSealer lock, AppConfig settings) {
        this.context = context;
        this.store = store;
        this.lock = lock;
        this.packageName = settings.getPackageName();
        this.debugMode = settings.isDebugMode();
    }

    /**
     * timeOffset is a millisecond timestamp. If it lies 90,500 ms before now, elapsedSeconds is
     * 90, because integer division drops the remainder.
     */
    public final String buildToken(long timeOffset) {
        String encoded = "";
        Context context = this.context;
        TraceSpan guard = this.store.startSpan(55);
        try {
            guard.begin();
            MessageBuilder builder = ClientInfo.newBuilder();
            // copyOnWrite() comes before every write to builder.instance; keep that pairing when
            // adding fields.
            builder.copyOnWrite();
            ((ClientInfo) builder.instance).setRequestedPackage(this.packageName);
            builder.copyOnWrite();
            ((ClientInfo) builder.instance).setExtraData("");
            String appPackage = context.getPackageName();
            builder.copyOnWrite();
            ((ClientInfo) builder.instance).setPackageName(appPackage);
            long nowSeconds = System.currentTimeMillis() / 1000L;
            builder.copyOnWrite();
            ((ClientInfo) builder.instance).setTimestampSeconds(nowSeconds);
            long elapsedSeconds = (System.currentTimeMillis() - timeOffset) / 1000L;
            builder.copyOnWrite();
            ((ClientInfo) builder.instance).setElapsedSeconds(elapsedSeconds);
            if (this.debugMode) {
                try {
                    Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                    if (signatures != null && signatures.length > 0) {
                        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
                        StringBuilder hexBuilder = new StringBuilder();
                        for (byte value : digest) {
                            // Masking with 0xFF turns signed bytes into 0 to 255, and a one-digit
                            // result gets a leading zero. So byte 0x0A becomes "0a", and the
                            // 20-byte SHA-1 digest yields 40 hex characters.
                            String hex = Integer.toHexString(value & 0xFF);
                            if (hex.length() == 1) {
                                hexBuilder.append('0');
                            }
                            hexBuilder.append(hex);
                        }
                        // The hex text is what gets Base64-encoded, not the raw digest.
                        encoded = Base64.encodeToString(hexBuilder.toString().getBytes(StandardCharsets.UTF_8), 11);
                    }
                } catch (Exception e) {
                    // Without a readable signature the hash stays empty.
                }
                // In debug mode the hash field is always set, and it stays empty when the
                // signature could not be read.
                builder.copyOnWrite();
                ((ClientInfo) builder.instance).setSignatureHash(encoded);
            }
            try {
                long versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                builder.copyOnWrite();
                ((ClientInfo) builder.instance).setVersionCode(versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, the version code is reported as -1 and the token
                // is still built.
                builder.copyOnWrite();
                ((ClientInfo) builder.instance).setVersionCode(-1L);
            }
            boolean needLoad = false;
            // The initialized flag is read under the sealer's monitor, and initialize() is then
            // called outside it, before seal() is used.
            synchronized (this.lock) {
                if (!this.lock.initialized) needLoad = true;
            }
            if (needLoad) this.lock.initialize();
            MessageBuilder payload = this.lock.seal(null, ((ClientInfo) builder.build()).toByteArray());
            payload.copyOnWrite();
            ((SealedPayload) payload.instance).setFormat(5);
            payload.copyOnWrite();
            ((SealedPayload) payload.instance).setVersion(2);
            byte[] bytes = ((SealedPayload) payload.build()).toByteArray();
            BaseCodec out = BaseCodec.BASE64_URL;
            // If the codec has a padding character, it is replaced by a codec over the same
            // alphabet with null padding, so the output has no trailing padding.
            if (out.paddingChar != null) {
                CodecAlphabet alphabet = out.alphabet;
                out = new Base64Codec(alphabet, null);
            }
            return out.encode(bytes.length, bytes);
        } catch (Throwable e) {
            // Failures are recorded on the span and rethrown unchanged through sneakyThrow,
            // including checked exceptions.
            guard.recordError(e);
            throw sneakyThrow(e);
        } finally {
            guard.end();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
