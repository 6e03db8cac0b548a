/*
 * Groups static helpers around an abstract base whose subclasses supply a mode, an animator and a
 * view offset. The largest group converts AES-CTR-HMAC AEAD key and parameter objects to and from
 * their protobuf forms: serializeKey and toKeyTemplate build nested protos and reuse
 * serializeParameters for the HMAC part, while parseKey and parseParameters go the other way
 * through toHashType and toOutputPrefixType. The static initializer builds the reader and writer
 * objects for that format. The remaining helpers stand alone: an HTTP cacheability check,
 * time-unit conversion, level-gated logging, layout suppression across API levels, audio
 * descriptor decoding, a compare-and-set loop and list wrappers.
 */
package unnamed;

import android.media.AudioDescriptor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.gms.common.Feature;

import java.security.GeneralSecurityException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.RandomAccess;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class CommonHelpers implements AsyncStateHelper {

    public abstract int getMode();

    public abstract ViewPropertyAnimator createAnimator(int val, View child);

    public abstract int computeOffset(View view, android.view.ViewGroup.MarginLayoutParams layoutParams);

    /**
     * The two readers are keyed by the AES-CTR-HMAC AEAD type URL and the two writers by a Java
     * class, so lookups can start from either a serialized record or an in-memory object.
     */
    public static final KeyReader keyTypeRegistry;

    public static final KeyWriter keySerializer;

    public static final ParameterWriter parametersSerializer;

    public static final ParameterReader keyTypeUrlRegistration;

    public static final int ZERO;

    public static final Feature clientTelemetryFeature;

    public static final Feature clientNotificationTelemetryFeature;

    public static final Feature[] telemetryFeatures;

    public static final HtmlTableRenderer defaultTemplate;

    public static final LazyValue emptyRegistry;

    public static final RequestRunner defaultInstance;

    /**
     * Not assigned in the static initializer, so it stays null until some other code sets it.
     */
    public static RequestRunner defaultVariant;

    /**
     * Starts true and is set false only by setTransitionGroupCompat after a NoSuchMethodError, so
     * one failure disables the fallback attempt for the rest of the process.
     */
    public static boolean canUseFrameworkMethod;

    static {
        ZERO = 0;
        canUseFrameworkMethod = true;
        // Writers take the parameter or key class, readers take the type URL; each gets its own
        // SerializationFunction tag.
        parametersSerializer = new ParameterWriter(CtrHmacParameters.class, new SerializationFunction((byte) 16));
        keyTypeUrlRegistration = new ParameterReader("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new SerializationFunction((byte) 17));
        keySerializer = new KeyWriter(CtrHmacKey.class, new SerializationFunction((byte) 18));
        keyTypeRegistry = new KeyReader("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new SerializationFunction((byte) 19));
        defaultInstance = new RequestRunner(null, null, null, (byte) 8);
        // Both features use version 1 and are grouped into telemetryFeatures in declaration order.
        clientTelemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
        clientNotificationTelemetryFeature = new Feature("CLIENT_NOTIFICATION_TELEMETRY", 1L);
        telemetryFeatures = new Feature[]{clientTelemetryFeature, clientNotificationTelemetryFeature};
        emptyRegistry = new LazyValue((byte) 0);
        defaultTemplate = new HtmlTableRenderer((byte) 6);
    }

    /**
     * Accepts 0 through Integer.MAX_VALUE inclusive, so the TTL always fits in an int; for
     * example, -1 and 2147483648 both throw InvalidValueException with the offending value in the
     * message.
     */
    public static void checkDnsTtl(long ttl) {
        if (ttl < 0 || ttl > 2147483647L) {
            throw new InvalidValueException(vu2.prefixLong(ttl, "Invalid DNS TTL: "));
        }
    }

    /**
     * Does nothing for a non-null object; for null it passes the message to fc3.throwNull.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            fc3.throwNull(message);
        }
    }

    /**
     * timeUnit.convert(1, source) counts target units per source unit. A positive count means the
     * source unit is at least as large, so the value is multiplied: 2 seconds to milliseconds
     * gives 1000, so the result is 2000. A count of 0 means the source unit is smaller, so the
     * value is divided by the source units per target unit: 1500 milliseconds to seconds divides
     * by 1000 and gives 1.5, a fraction that integer conversion would truncate to 1.
     */
    public static final double convertDuration(double d, TimeUnitHolder sourceUnit, TimeUnitHolder targetUnit) {
        TimeUnit timeUnit = targetUnit.timeUnit;
        TimeUnit timeUnit2 = sourceUnit.timeUnit;
        long convert = timeUnit.convert(1L, timeUnit2);
        return convert > 0 ? d * convert : d / timeUnit2.convert(1L, timeUnit);
    }

    public static void logDebug(String str, String str2, Object obj) {
        // The tag is "TRuntime." plus the given name, checked at Log.DEBUG (3).
        if (Log.isLoggable("TRuntime.".concat(str), 3)) {
            String.format(str2, obj);
        }
    }

    public static void logError(String str) {
        Log.isLoggable("TRuntime.".concat(str), 6);
    }

    /**
     * Each copyOnWrite call comes before a write to builder.instance so that the builder gets its
     * own instance before it is mutated. Only the tag size and hash are taken from the parameters.
     */
    public static HmacParamsProto serializeParameters(CtrHmacParameters parameters)
            throws GeneralSecurityException {
        ProtoBuilder builder = HmacParamsProto.newBuilder();
        int tagSize = parameters.tagSizeBytes;
        builder.copyOnWrite();
        ((HmacParamsProto) builder.instance).setTagSize(tagSize);
        HashAlgorithm hashType = parameters.hashType;
        HashTypeProto hashType2;

        // Only SHA1, SHA224, SHA256, SHA384 and SHA512 have proto equivalents; any other hash
        // throws GeneralSecurityException instead of writing an unset hash.
        if (hashType.equals(HashAlgorithm.SHA1)) {
            hashType2 = HashTypeProto.SHA1;
        } else if (hashType == HashAlgorithm.SHA224) {
            hashType2 = HashTypeProto.SHA224;
        } else if (hashType == HashAlgorithm.SHA256) {
            hashType2 = HashTypeProto.SHA256;
        } else if (hashType == HashAlgorithm.SHA384) {
            hashType2 = HashTypeProto.SHA384;
        } else if (hashType == HashAlgorithm.SHA512) {
            hashType2 = HashTypeProto.SHA512;
        } else {
            throw new GeneralSecurityException("Unable to serialize HashType ".concat(String.valueOf(hashType)));
        }
        builder.copyOnWrite();
        ((HmacParamsProto) builder.instance).setHash(hashType2);
        return (HmacParamsProto) builder.build();
    }

    /**
     * Decides whether a response may be stored in a cache. Three outcomes are possible from the
     * status code alone: some codes are cacheable outright, 302 and 307 are cacheable only with
     * explicit freshness, and every other code is rejected. Even when the status qualifies, a
     * no-store directive in either the response or the request blocks caching.
     */
    public static boolean isCacheableResponse(HttpResponse response, HttpRequest request) {
        int code = response.code;
        cacheableCode: {
            // Codes 200, 203, 204, 410, 414 and 501 skip every further status test and go straight
            // to the no-store checks below.
            if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
                if (code != 307) {
                    // 300, 301, 308, 404 and 405 leave the labeled block directly and also skip
                    // the freshness check that 302 and 307 get.
                    if (code == 308 || code == 404 || code == 405) {
                        break cacheableCode;
                    }
                    // 302 breaks only out of the switch and falls into the freshness check
                    // together with 307; any code not matched by now, such as 500, is not
                    // cacheable.
                    switch (code) {
                        case 300:
                        case 301:
                            break cacheableCode;
                        case 302:
                            break;
                        default:
                            return false;
                    }
                }
                // 302 and 307 responses need explicit freshness information to be cached
                if (response.headers.get("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPrivate && !response.cacheControl().isPublic) {
                    return false;
                }
            }
        }

        if (!response.cacheControl().noStore) {
            // The request's cache policy is parsed from its headers only on first use and then
            // stored in lazyCacheControl, so repeated checks against the same request reuse the
            // parsed value.
            CachePolicy requestPolicy = request.lazyCacheControl;
            if (requestPolicy == null) {
                int unset = CachePolicy.UNSET;
                requestPolicy = CachePolicyParser.parse(request.headers);
                request.lazyCacheControl = requestPolicy;
            }
            if (!requestPolicy.noStore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects records whose type URL is not the AES-CTR-HMAC AEAD URL, then parses the proto
     * bytes. The outer key, the AES-CTR part and the HMAC part must all be version 0. The AES and
     * HMAC key sizes come from the lengths of the stored key bytes, not from a declared size: a
     * 32-byte AES value yields aesKeySizeBytes 32. The parameters are built first and then set on
     * the key builder together with both key byte wrappers and the record's idRequirement.
     */
    public static CtrHmacKey parseKey(ProtoKeyData serialization)
            throws GeneralSecurityException {
        AeadKeyProto generatedMessageV3;
        if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            fc3.throwIllegalArgument("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
            return null;
        }

        try {
            generatedMessageV3 = AeadKeyProto.parseFrom((ProtoBytes) serialization.value, lo0.emptyRegistry());
        } catch (ProtoParseException e) {
            CryptoErrors.fail("Parsing AesCtrHmacAeadKey failed");
            return null;
        }

        if (generatedMessageV3.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys are accepted");
        } else if (generatedMessageV3.getAesCtrKey().getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys inner AES CTR keys are accepted");
        } else if (generatedMessageV3.getHmacKey().getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys inner HMAC keys are accepted");
        } else {
            ParametersBuilder parameters = CtrHmacParameters.builder();
            parameters.setAesKeySizeBytes(generatedMessageV3.getAesCtrKey().getKeyValue().size());
            parameters.setHmacKeySizeBytes(generatedMessageV3.getHmacKey().getKeyValue().size());
            parameters.setIvSizeBytes(generatedMessageV3.getAesCtrKey().getParams().getIvSize());
            parameters.setTagSizeBytes(generatedMessageV3.getHmacKey().getParams().getTagSize());
            HashAlgorithm hashType = toHashType(generatedMessageV3.getHmacKey().getParams().getHash());
            parameters.hashType = hashType;
            parameters.variant = toOutputPrefixType((OutputPrefix) serialization.outputPrefix);
            CtrHmacParameters cParameters = parameters.build();
            // The builder's fields are cleared to null before being filled, so nothing carries
            // over from the constructor.
            kv2 keyBuilder = new kv2((byte) 1, false);
            keyBuilder.aesKeyBytes = null;
            keyBuilder.hmacKeyBytes = null;
            keyBuilder.idRequirement = null;
            keyBuilder.parameters = cParameters;
            ProtoBytes aesKeyByteString = generatedMessageV3.getAesCtrKey().getKeyValue();
            byte[] aesKeyBytes = aesKeyByteString.toByteArray();
            keyBuilder.aesKeyBytes = new FileChooserContract(et.wrap(aesKeyBytes), (byte) 18);
            ProtoBytes hmacKeyByteString = generatedMessageV3.getHmacKey().getKeyValue();
            byte[] hmacKeyBytes = hmacKeyByteString.toByteArray();
            keyBuilder.hmacKeyBytes = new FileChooserContract(et.wrap(hmacKeyBytes), (byte) 18);
            keyBuilder.idRequirement = (Integer) serialization.idRequirement;
            return keyBuilder.build();
        }
    }

    /**
     * Works like parseKey but reads a key format rather than key material, so the AES and HMAC
     * sizes come from the declared key-size fields. Only the HMAC format's version is checked
     * here.
     */
    public static CtrHmacParameters parseParameters(ProtoParamsData keyTemplate)
            throws GeneralSecurityException {
        String typeUrl = (String) keyTemplate.typeUrl;
        if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            fc3.throwIllegalArgument(StringBuilderUtils.concat("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseParameters: ", typeUrl));
            return null;
        }

        AeadKeyFormatProto aesCtrHmacAeadKeyTemplate;
        try {
            aesCtrHmacAeadKeyTemplate = AeadKeyFormatProto.parseFrom((ProtoBytes) keyTemplate.value, lo0.emptyRegistry());
        } catch (ProtoParseException e) {
            ErrorHelper.failWithCause("Parsing AesCtrHmacAeadParameters failed: ", e);
            return null;
        }

        if (aesCtrHmacAeadKeyTemplate.getHmacKeyFormat().getVersion() != 0) {
            CryptoErrors.fail("Only version 0 keys are accepted");
            return null;
        } else {
            ParametersBuilder parameters = CtrHmacParameters.builder();
            parameters.setAesKeySizeBytes(aesCtrHmacAeadKeyTemplate.getAesCtrKeyFormat().getKeySize());
            parameters.setHmacKeySizeBytes(aesCtrHmacAeadKeyTemplate.getHmacKeyFormat().getKeySize());
            parameters.setIvSizeBytes(aesCtrHmacAeadKeyTemplate.getAesCtrKeyFormat().getParams().getIvSize());
            parameters.setTagSizeBytes(aesCtrHmacAeadKeyTemplate.getHmacKeyFormat().getParams().getTagSize());
            HashAlgorithm hashType = toHashType(aesCtrHmacAeadKeyTemplate.getHmacKeyFormat().getParams().getHash());
            parameters.hashType = hashType;
            // The output prefix maps to a variant through toOutputPrefixType, so LEGACY comes back
            // as CRUNCHY.
            parameters.variant = toOutputPrefixType((OutputPrefix) keyTemplate.outputPrefix);
            return parameters.build();
        }
    }

    /**
     * Builds the proto from the inside out: IV size into CtrParamsProto, that plus the AES key
     * bytes into CtrKeyProto, then the HMAC params and HMAC key bytes into HmacKeyProto, and
     * finally both into AeadKeyProto. The result is tagged as symmetric key material, with the
     * prefix from toProtoVariant and the key's idRequirement passed through unchanged.
     */
    public static ProtoKeyData serializeKey(CtrHmacKey key)
            throws GeneralSecurityException {
        ProtoBuilder builder = AeadKeyProto.newBuilder();
        ProtoBuilder aesCtrKeyFormatBuilder = CtrKeyProto.newBuilder();
        ProtoBuilder aesCtrParamsBuilder = CtrParamsProto.newBuilder();
        int ivSize = key.parameters.ivSizeBytes;
        aesCtrParamsBuilder.copyOnWrite();
        ((CtrParamsProto) aesCtrParamsBuilder.instance).setIvSize(ivSize);
        CtrParamsProto aesCtrParams = (CtrParamsProto) aesCtrParamsBuilder.build();
        aesCtrKeyFormatBuilder.copyOnWrite();
        ((CtrKeyProto) aesCtrKeyFormatBuilder.instance).setParams(aesCtrParams);
        // The raw AES bytes are taken out of the key's wrapper as an array and copied into a proto
        // byte string before being set on the builder.
        et keyValue = (et) key.aesKeyBytes.payload;
        byte[] keyBytes = keyValue.toArray();
        LiteralBytes keyByteString = ProtoBytes.copyFrom(keyBytes, 0, keyBytes.length);
        aesCtrKeyFormatBuilder.copyOnWrite();
        ((CtrKeyProto) aesCtrKeyFormatBuilder.instance).setKeyValue(keyByteString);
        CtrKeyProto aesCtrKeyFormat = (CtrKeyProto) aesCtrKeyFormatBuilder.build();
        builder.copyOnWrite();
        ((AeadKeyProto) builder.instance).setAesCtrKey(aesCtrKeyFormat);
        ProtoBuilder hmacKeyBuilder = HmacKeyProto.newBuilder();
        CtrHmacParameters parameters = key.parameters;
        // The HMAC tag size and hash come from serializeParameters, so an unsupported hash throws
        // here before any HMAC key bytes are read.
        HmacParamsProto hmacParams = serializeParameters(parameters);
        hmacKeyBuilder.copyOnWrite();
        ((HmacKeyProto) hmacKeyBuilder.instance).setParams(hmacParams);
        et key2 = (et) key.hmacKeyBytes.payload;
        byte[] keyBytes2 = key2.toArray();
        LiteralBytes keyByteString1 = ProtoBytes.copyFrom(keyBytes2, 0, keyBytes2.length);
        hmacKeyBuilder.copyOnWrite();
        ((HmacKeyProto) hmacKeyBuilder.instance).setKeyValue(keyByteString1);
        HmacKeyProto hmacKeyFormat = (HmacKeyProto) hmacKeyBuilder.build();
        builder.copyOnWrite();
        ((AeadKeyProto) builder.instance).setHmacKey(hmacKeyFormat);
        AeadKeyProto aesCtrHmacAeadKey = (AeadKeyProto) builder.build();
        OutputPrefix variant = toProtoVariant(parameters.variant);
        return ProtoKeyData.create("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey",
                aesCtrHmacAeadKey.toBytes(), KeyMaterialKind.SYMMETRIC, variant, key.idRequirement);
    }

    /**
     * Mirrors serializeKey but stores AES and HMAC key sizes instead of key bytes. The variant is
     * converted first, so an unsupported variant throws before any proto is built.
     */
    public static ProtoParamsData toKeyTemplate(CtrHmacParameters parameters)
            throws GeneralSecurityException {
        OutputPrefix variant = toProtoVariant(parameters.variant);
        ProtoBuilder builder = AeadKeyFormatProto.newBuilder();
        ProtoBuilder aesCtrKeyTemplateBuilder = CtrKeyFormatProto.newBuilder();
        ProtoBuilder aesCtrParamsBuilder = CtrParamsProto.newBuilder();
        int ivSize = parameters.ivSizeBytes;
        aesCtrParamsBuilder.copyOnWrite();
        ((CtrParamsProto) aesCtrParamsBuilder.instance).setIvSize(ivSize);
        CtrParamsProto aesCtrParams = (CtrParamsProto) aesCtrParamsBuilder.build();
        aesCtrKeyTemplateBuilder.copyOnWrite();
        ((CtrKeyFormatProto) aesCtrKeyTemplateBuilder.instance).setParams(aesCtrParams);
        int aesKeySize = parameters.aesKeySizeBytes;
        aesCtrKeyTemplateBuilder.copyOnWrite();
        ((CtrKeyFormatProto) aesCtrKeyTemplateBuilder.instance).setKeySize(aesKeySize);
        CtrKeyFormatProto aesCtrKeyTemplate = (CtrKeyFormatProto) aesCtrKeyTemplateBuilder.build();
        builder.copyOnWrite();
        ((AeadKeyFormatProto) builder.instance).setAesCtrKeyFormat(aesCtrKeyTemplate);
        ProtoBuilder hmacKeyTemplateBuilder = HmacKeyFormatProto.newBuilder();
        HmacParamsProto hmacParams = serializeParameters(parameters);
        hmacKeyTemplateBuilder.copyOnWrite();
        ((HmacKeyFormatProto) hmacKeyTemplateBuilder.instance).setParams(hmacParams);
        int hmacKeySize = parameters.hmacKeySizeBytes;
        hmacKeyTemplateBuilder.copyOnWrite();
        ((HmacKeyFormatProto) hmacKeyTemplateBuilder.instance).setKeySize(hmacKeySize);
        HmacKeyFormatProto hmacKeyTemplate = (HmacKeyFormatProto) hmacKeyTemplateBuilder.build();
        builder.copyOnWrite();
        ((AeadKeyFormatProto) builder.instance).setHmacKeyFormat(hmacKeyTemplate);
        AeadKeyFormatProto aesCtrHmacAeadKeyFormat = (AeadKeyFormatProto) builder.build();
        return ProtoParamsData.create("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", variant,
                aesCtrHmacAeadKeyFormat.toBytes());
    }

    /**
     * From API 29 the call is made directly. On older versions it is attempted only while
     * canUseFrameworkMethod is true; the first NoSuchMethodError clears the flag, and every later
     * call on such a device then does nothing.
     */
    public static void setTransitionGroupCompat(ViewGroup viewGroup, boolean z) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupSuppressor.suppressLayout(viewGroup, z);
        } else if (canUseFrameworkMethod) {
            // Older platforms may lack the method; stop trying after the first failure
            try {
                ViewGroupSuppressor.suppressLayout(viewGroup, z);
            } catch (NoSuchMethodError e) {
                canUseFrameworkMethod = false;
            }
        }
    }

    public static final void throwSubclassNotFound(String serialName, TypeRef baseType) {
        ClassRef baseClass = (ClassRef) baseType;
        String scope = "in the polymorphic scope of '" + baseClass.getSimpleName() + "'";
        if (serialName == null) {
            throw new SerializerException(oj1.concatWithChar('.', "Class discriminator was missing and no default serializers were registered ", scope));
        } else {
            StringBuilder builder = StringBuilderUtils.builderOf("Serializer for subclass '", serialName, "' is not found ", scope, ".\nCheck if class with serial name '");
            StringBuilderUtils.appendAll(builder, serialName, "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '", serialName, "' has to be '@Serializable', and the base class '");
            throw new SerializerException((builder.append(baseClass.getSimpleName()).append("' has to be sealed and '@Serializable'.")).toString());
        }
    }

    public static HashAlgorithm toHashType(HashTypeProto hashType)
            throws GeneralSecurityException {
        // The mapping uses ordinal(), not the proto number: ordinal 0 and ordinals above 5 throw,
        // and the error message reports getNumber() rather than the ordinal.
        switch (hashType.ordinal()) {
            case 1:
                return HashAlgorithm.SHA1;
            case 2:
                return HashAlgorithm.SHA384;
            case 3:
                return HashAlgorithm.SHA256;
            case 4:
                return HashAlgorithm.SHA512;
            case 5:
                return HashAlgorithm.SHA224;
            default:
                throw new GeneralSecurityException(oj1.prefixNumber(hashType.getNumber(), "Unable to parse HashType: "));
        }
    }

    /**
     * NO_PREFIX maps to RAW; any variant other than TINK, CRUNCHY and NO_PREFIX throws.
     */
    public static OutputPrefix toProtoVariant(AeadVariant variant)
            throws GeneralSecurityException {
        if (variant.equals(AeadVariant.TINK)) {
            return OutputPrefix.TINK;
        } else if (variant == AeadVariant.CRUNCHY) {
            return OutputPrefix.CRUNCHY;
        } else if (variant == AeadVariant.NO_PREFIX) {
            return OutputPrefix.RAW;
        } else {
            throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
        }
    }

    /**
     * LEGACY and CRUNCHY both map to CRUNCHY. Because toProtoVariant turns CRUNCHY back into
     * CRUNCHY, a LEGACY prefix becomes CRUNCHY after one parse and serialize round trip.
     */
    public static AeadVariant toOutputPrefixType(OutputPrefix outputPrefixType)
            throws GeneralSecurityException {
        AeadVariant prefixType = AeadVariant.CRUNCHY;
        if (outputPrefixType == OutputPrefix.TINK) {
            return AeadVariant.TINK;
        } else if (outputPrefixType == OutputPrefix.CRUNCHY) {
            return prefixType;
        } else if (outputPrefixType == OutputPrefix.LEGACY) {
            return prefixType;
        } else if (outputPrefixType == OutputPrefix.RAW) {
            return AeadVariant.NO_PREFIX;
        } else {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(outputPrefixType)));
        }
    }

    public static void logWarning(String str, String str2, Object obj) {
        // Same tag scheme as logDebug, gated at Log.WARN (5).
        if (Log.isLoggable("TRuntime.".concat(str), 5)) {
            String.format(str2, obj);
        }
    }

    /**
     * Drains the iterator into a new list in iteration order, so the iterator is exhausted
     * afterwards.
     */
    public static ArrayList toList(SimpleIterator iterator) {
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }

    /**
     * Returns an empty list below API 31 or for a null list. Otherwise only descriptors whose
     * standard is 1 and whose payload is exactly 3 bytes contribute; descriptors with any other
     * length are skipped.
     */
    public static FrozenList parseAudioDescriptors(List list) {
        if (Build.VERSION.SDK_INT >= 31 && list != null) {
            // The TreeSet removes duplicate masks and keeps them ordered by the reversed BY_VALUE
            // comparator, so two descriptors with the same channel count yield one entry.
            TreeSet masks = new TreeSet(Comparator.comparing(AudioComparators.BY_VALUE).reversed());
            for (Object obj : (List) list) {
                AudioDescriptor sad = (AudioDescriptor) obj;
                if (sad.getStandard() == 1) {
                    byte[] descriptorBytes = sad.getDescriptor();
                    if (descriptorBytes.length != 3) {
                        int r = 20 + String.valueOf(descriptorBytes.length).length();
                        StringBuilder buffer = new StringBuilder(r);
                        vu2.appendPrefixed(descriptorBytes.length, "Invalid SAD length: ", buffer);
                    } else {
                        int i = descriptorBytes[0];
                        // The low three bits hold the channel count minus one, bits 3-6 the format code
                        int channelCount = (i & 7) + 1;
                        // The & 15 masks off sign extension, so negative bytes decode correctly.
                        // For example, first byte 0x0F gives (15 & 7) + 1 = 8 channels and (15 >>
                        // 3) & 15 = 1, so the mask for 8 channels is added; 0x17 gives code 2 and
                        // adds nothing.
                        int code = (i >> 3) & 15;
                        if (code == 1) {
                            masks.add(ChannelMasks.forChannelCount(channelCount));
                        }
                    }
                }
            }
            return FrozenList.copyOf(masks);
        }
        FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
        return RegularFrozenList.EMPTY;
    }

    /**
     * Retries the compare-and-set while the field still holds expected, since a failed
     * compareAndSet can happen without any other write. Returns true once the swap succeeds and
     * false as soon as the field holds a different value.
     */
    public static boolean casWithRetry(AtomicReferenceFieldUpdater updater, AtomicHolder holder, Object expected, Object update) {
        while (!updater.compareAndSet(holder, expected, update)) {
            if (updater.get(holder) != expected) {
                if (updater.get(holder) != expected) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null list is rejected by checkNotNull. Otherwise the source's RandomAccess marker decides
     * which wrapper is used: RandomAccessMappedList for lists that have it, such as ArrayList, and
     * SequentialMappedList for others, such as LinkedList.
     */
    public static AbstractList wrapList(List list, ElementMapper mapper) {
        checkNotNull(list, "list");
        if (list instanceof RandomAccess) {
            return new RandomAccessMappedList(list, mapper);
        }
        return new SequentialMappedList(list, mapper);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither value is added to the list.
     */
    public static void addIfNotEmpty(ArrayList value, HistoryStore historyStore) {
        String str = (String) historyStore.currentValue();
        if (!TextUtils.isEmpty(str)) {
            value.add(str);
        }
    }
}
