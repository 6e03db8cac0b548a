/*
 * Keeps a type byte and four untyped slots, and reads the slots differently by role. In the
 * parameter roles, setters validate against the type and fill the slots, and a build method checks
 * each required slot in a fixed order before it constructs an AES-GCM, AES-GCM-SIV, HMAC or ECDSA
 * parameter object. Other methods treat the same slots as a consent-response context, an HTTP
 * request written to JSON, or four providers that assemble a ConsentController. Each method casts
 * the slots to the kinds it expects, so a non-null value of another kind raises
 * ClassCastException. The extra constructors fill the slots for audio routing and callback
 * holders.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.JsonWriter;

import com.google.android.ump.ConsentInformation;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds up to four values whose meaning depends on {@link #type}.
 */
public final class ParamsBuilder implements JsonWritable, ObjectProvider {

    /**
     * Fixed at construction. Setters switch on it to choose their validation rules, and the byte
     * constructor uses it to choose the default in fourth. The four slots below are public and
     * mutable, so any caller can overwrite a value a setter validated.
     */
    public final byte type;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Clears the three slots that the build methods treat as unset, and puts a default variant in
     * fourth. Type 1 gets the AES-GCM-SIV default, 2 the HMAC default and 3 the ECDSA default, and
     * every other value, 0 included, gets the AES-GCM default.
     */
    public ParamsBuilder(byte type) {
        this.type = type;
        switch (type) {
            case 1:
                first = null;
                second = null;
                third = null;
                fourth = AesGcmSivVariant.DEFAULT;
                return;
            case 2:
                first = null;
                second = null;
                third = null;
                fourth = HmacVariant.DEFAULT;
                return;
            case 3:
                first = null;
                second = null;
                third = null;
                fourth = EcdsaVariant.DEFAULT;
                return;
            default:
                first = null;
                second = null;
                third = null;
                fourth = AesGcmVariant.DEFAULT;
                return;
        }
    }

    /**
     * Type 0 accepts only 16, 24 or 32 bytes and type 1 only 16 or 32. Other types store the value unchecked, so an
     * HMAC key size is checked only when the parameters are built.
     */
    public void setKeySizeBytes(int size) throws InvalidAlgorithmParameterException {
        // Type 0 with 24 stores 24. Type 1 with 24 throws before first is touched, so a rejected
        // size leaves the earlier value in place.
        switch (type) {
            case 0:
                if (size != 16 && size != 24 && size != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            Integer.valueOf(size)));
                }
                first = size;
                return;
            case 1:
                if (size != 16 && size != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                            Integer.valueOf(size)));
                }
                first = size;
                return;
            default:
                // For types other than 0 and 1, nothing here limits the value, zero and negatives
                // included.
                first = size;
                return;
        }
    }

    /**
     * Expects first to hold a StorageExecutor, second a DefaultPreferenceTarget, third
     * ConsentPreferences and fourth ConsentState. It stores flags and stored info, updates session
     * data, queues storage writes or clears, and returns the consent status, the privacy-option
     * requirement and optional form info.
     */
    public ConsentUpdateResult handleConsentResponse(ConsentResponse response) {
        try {
            ConsentPreferences preferences = (ConsentPreferences) this.third;
            ConsentState state = (ConsentState) this.fourth;
            int responseStatus = response.status;
            boolean misconfigured = responseStatus == 8;
            // Written and committed before the status is validated, so the flag stays stored even
            // when status 8 or an invalid status makes the method throw below.
            preferences.sharedPreferences.edit().putBoolean("is_pub_misconfigured", misconfigured).commit();
            int statusIndex = responseStatus - 1;
            if (responseStatus == 0) {
                throw null;
            }
            // Mapping by raw status: 2, 3 or 4 keep 3, 5 gives 2 and 6 gives 1. Status 7 throws
            // code 1 and status 8 throws code 3, each with the server message, and 1 or anything
            // above 8 throws the generic invalid-response error. For example, status 5 gives
            // statusIndex 4 and consentStatus 2.
            int consentStatus = 3;
            switch (statusIndex) {
                case 1:
                case 2:
                case 3:
                    break;
                case 4:
                    consentStatus = 2;
                    break;
                case 5:
                    consentStatus = 1;
                    break;
                case 6:
                    throw new ConsentException(1, "Invalid response from server: ".concat(String.valueOf((String) response.errorMessage)));
                case 7:
                    throw new ConsentException(3, "Publisher misconfiguration: ".concat(String.valueOf((String) response.errorMessage)));
                default:
                    throw new ConsentException(1, "Invalid response from server.");
            }
            // Raw value 2 means REQUIRED and 3 means NOT_REQUIRED. Any other value throws, after
            // the misconfiguration flag has already been stored.
            int privacyOptionsStatus = response.privacyOptionsStatus;
            int privacyIndex = privacyOptionsStatus - 1;
            if (privacyOptionsStatus == 0) {
                throw null;
            }
            ConsentInformation.PrivacyOptionsRequirementStatus privacyStatus;
            if (privacyIndex != 1) {
                if (privacyIndex != 2) {
                    throw new ConsentException(1, "Invalid response from server.");
                }
                privacyStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            } else {
                privacyStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
            }
            String formPayload = (String) response.formPayload;
            // Form info is built only when a payload came back. A form key sent without a payload
            // is dropped.
            FormInfo formInfo = formPayload == null ? null : new FormInfo((String) response.formKey, formPayload);
            String sessionData = (String) response.sessionData;
            // Session data changes before stored_info and the storage actions, so a later throw
            // leaves it already updated.
            state.sessionData.set(sessionData);
            // Copying the list into a set collapses duplicate entries before they are saved under
            // stored_info.
            HashSet storedInfo = new HashSet<>((List) response.storedInfo);
            preferences.sharedPreferences.edit().putStringSet("stored_info", storedInfo).commit();
            for (StorageAction action : (List<StorageAction>) response.storageActions) {
                // Action type 1 queues nothing, 2 queues a write and 3 a clear of the entry named
                // by key. Other values throw partway through the loop, after earlier actions have
                // already been queued.
                int actionType = action.type;
                int actionIndex = actionType - 1;
                if (actionType == 0) {
                    throw null;
                }
                String operation;
                if (actionIndex != 0) {
                    if (actionIndex != 1) {
                        if (actionIndex != 2) {
                            throw new RuntimeException(null, null);
                        }
                        operation = "clear";
                    } else {
                        operation = "write";
                    }
                } else {
                    operation = null;
                }
                if (operation != null) {
                    StorageExecutor storageExecutor = (StorageExecutor) this.first;
                    String key = action.key;
                    PreferenceTarget[] targets = {(DefaultPreferenceTarget) second};
                    BackgroundTask task = new BackgroundTask(operation, key, targets, false, (byte) 26);
                    // The task is handed to the executor, so it need not have run when this method
                    // returns.
                    storageExecutor.executor.execute(task);
                }
            }
            return new ConsentUpdateResult(consentStatus, privacyStatus, formInfo);
        } catch (Throwable thrown) {
            // Passes the same throwable on unchanged, ConsentException included, so checked
            // exceptions escape without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        String uri = (String) this.first;
        String verb = (String) this.second;
        Map headers = (Map) this.third;
        byte[] body = (byte[]) this.fourth;
        writer.name("params").beginObject();
        writer.name("firstline").beginObject();
        writer.name("uri").value(uri);
        writer.name("verb").value(verb);
        writer.endObject();
        JsonUtil.writeHeaders(writer, headers);
        if (body != null) {
            // Flag 0 is Base64.DEFAULT, which pads and breaks long output into lines. When body is
            // null the key is left out, not written as null.
            writer.name("body").value(Base64.encodeToString(body, 0));
        }
        writer.endObject();
    }

    public void setTwelveByteIv() {
        // Stores 12 without the type 0 check that setIvSizeBytes applies.
        second = 12;
    }

    public void setIvSizeBytes(int size) throws GeneralSecurityException {
        // Only type 0 limits the IV to 12 or 16 bytes, so 8 throws there; other types store any
        // int. For HMAC this slot is the tag size, and buildHmacParameters checks it.
        switch (type) {
            case 0:
                if (size != 12 && size != 16) {
                    throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                            Integer.valueOf(size)));
                }
                second = size;
                return;
            default:
                second = size;
                return;
        }
    }

    public void setSixteenByteTag() {
        // Stores 16 in the tag slot whatever the type.
        switch (type) {
            case 0:
                third = 16;
                return;
            default:
                third = 16;
                return;
        }
    }

    /**
     * Requires the key, IV and tag sizes in that order, so the first missing one names the
     * failure. Only the key size, IV size and variant are passed on. If Errors.fail returns
     * instead of throwing, null comes back.
     */
    public AesGcmParams buildAesGcmParameters() {
        Integer keySize = (Integer) this.first;
        if (keySize != null) {
            if ((Integer) second != null) {
                if ((Integer) third != null) {
                    int keySizeValue = keySize;
                    int ivSizeValue = (Integer) second;
                    AesGcmVariant variant = (AesGcmVariant) this.fourth;
                    return new AesGcmParams(keySizeValue, ivSizeValue, variant);
                }
                Errors.fail("Tag size is not set");
                return null;
            }
            Errors.fail("IV size is not set");
            return null;
        }
        Errors.fail("Key size is not set");
        return null;
    }

    /**
     * Runs the same three presence checks as the AES-GCM build, but only the key size and variant
     * reach the result.
     */
    public AesGcmSivParams buildAesGcmSivParameters() {
        Integer keySize = (Integer) this.first;
        if (keySize != null) {
            if ((Integer) second != null) {
                if ((Integer) third != null) {
                    int keySizeValue = keySize;
                    AesGcmSivVariant variant = (AesGcmSivVariant) this.fourth;
                    return new AesGcmSivParams(keySizeValue, variant);
                }
                Errors.fail("Tag size is not set");
                return null;
            }
            Errors.fail("IV size is not set");
            return null;
        }
        Errors.fail("Key size is not set");
        return null;
    }

    /**
     * Checks run in a fixed order: the key size, tag size and hash type must be present, the key
     * must be at least 16, the tag at least 10, and then the tag must fit the hash's limit. Key 32
     * with SHA256 and tag 33 passes the first checks and fails on the 32-byte limit. Tag 9 fails
     * on the minimum before the hash is considered.
     */
    public HmacParams buildHmacParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.first;
        if (keySize != null) {
            if ((Integer) this.second != null) {
                if ((HmacHashType) this.third != null) {
                    if (keySize.intValue() < 16) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes",
                                (Integer) this.first));
                    }
                    Integer tagSize = (Integer) this.second;
                    int tagSizeValue = tagSize;
                    HmacHashType hashType = (HmacHashType) this.third;
                    if (tagSizeValue < 10) {
                        throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes",
                                tagSize));
                    }
                    // The upper bounds equal each digest's length in bytes: 20, 28, 32, 48 and 64.
                    if (hashType == HmacHashType.SHA1) {
                        if (tagSizeValue > 20) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                    tagSize));
                        }
                    } else if (hashType == HmacHashType.SHA224) {
                        if (tagSizeValue > 28) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                    tagSize));
                        }
                    } else if (hashType == HmacHashType.SHA256) {
                        if (tagSizeValue > 32) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                    tagSize));
                        }
                    } else if (hashType == HmacHashType.SHA384) {
                        if (tagSizeValue > 48) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                    tagSize));
                        }
                    } else {
                        // Any hash type not matched above ends here, and no HmacParams is built.
                        if (hashType != HmacHashType.SHA512) {
                            Errors.fail("unknown hash type; must be SHA256, SHA384 or SHA512");
                            return null;
                        }
                        if (tagSizeValue > 64) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                    tagSize));
                        }
                    }
                    // Reads the slots again instead of reusing the locals. fourth supplies the
                    // variant, which the byte constructor defaults for type 2.
                    return new HmacParams((Integer) this.first, (Integer) this.second, (HmacVariant) fourth, (HmacHashType) this.third);
                }
                Errors.fail("hash type is not set");
                return null;
            }
            Errors.fail("tag size is not set");
            return null;
        }
        Errors.fail("key size is not set");
        return null;
    }

    /**
     * Requires the encoding, curve and hash type in that order, then pairs the curve with the
     * hash. P256 allows only SHA256, P384 allows SHA384 or SHA512, and P521 allows only SHA512,
     * while other curves are not limited here. P384 with SHA256 fails, and P384 with SHA512
     * passes.
     */
    public EcdsaParams buildEcdsaParameters() {
        EcdsaHashType sha512 = EcdsaHashType.SHA512;
        SignatureEncoding encoding = (SignatureEncoding) this.first;
        if (encoding != null) {
            EcdsaCurve curve = (EcdsaCurve) this.second;
            if (curve != null) {
                EcdsaHashType hashType = (EcdsaHashType) this.third;
                if (hashType != null) {
                    EcdsaVariant variant = (EcdsaVariant) this.fourth;
                    if (curve == EcdsaCurve.NIST_P256 && hashType != EcdsaHashType.SHA256) {
                        Errors.fail("NIST_P256 requires SHA256");
                        return null;
                    }
                    if (curve == EcdsaCurve.NIST_P384 && hashType != EcdsaHashType.SHA384 && hashType != sha512) {
                        Errors.fail("NIST_P384 requires SHA384 or SHA512");
                        return null;
                    }
                    if (curve == EcdsaCurve.NIST_P521 && hashType != sha512) {
                        Errors.fail("NIST_P521 requires SHA512");
                        return null;
                    }
                    return new EcdsaParams(encoding, curve, hashType, variant);
                }
                Errors.fail("hash type is not set");
                return null;
            }
            Errors.fail("EC curve type is not set");
            return null;
        }
        Errors.fail("signature encoding is not set");
        return null;
    }

    @Override
    public Object build() {
        // The slots must hold three InstanceProviders and, in second, a RequestHandlerFactory.
        // Each is built in slot order from first to fourth, and the results feed the
        // ConsentController; a provider in the wrong slot fails at its cast.
        ConsentPreferences preferences = (ConsentPreferences) ((InstanceProvider) this.first).build();
        RequestHandler requestHandler = ((RequestHandlerFactory) this.second).build();
        FormProvider formProvider = (FormProvider) ((InstanceProvider) this.third).build();
        ConsentState state = (ConsentState) ((InstanceProvider) this.fourth).build();

        return new ConsentController(preferences, requestHandler, formProvider, state);
    }

    /**
     * Stores all four slots with no checks. Later setter calls still validate against the given
     * type, but values passed here never are.
     */
    public ParamsBuilder(Object first, Object second, Object third, Object fourth, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Type 8 ties routing changes of the track to a listener that receives this instance. The
     * listener is registered only after all four slots are filled, so callbacks on the handler's
     * thread find the track, callback and handler in place, and fourth keeps the listener
     * reference.
     */
    public ParamsBuilder(AudioTrack audioTrack, RoutingCallback callback) {
        this.type = 8;
        this.first = audioTrack;
        this.second = callback;
        Handler handler = PlaybackUtil.createHandler();
        this.third = handler;
        RoutingChangeListener listener = new RoutingChangeListener(this);
        this.fourth = listener;
        audioTrack.addOnRoutingChangedListener(listener, handler);
    }

    /**
     * Type 6 keeps the callback, extras, context and uri. The owner argument is not stored.
     */
    public ParamsBuilder(ActionOwner owner, ActionCallback callback, Bundle extras, Context context, Uri uri) {
        this.type = 6;
        this.first = callback;
        this.second = extras;
        this.third = context;
        this.fourth = uri;
    }

    /**
     * Type 7 stores the source in first and the NoOpValue instance in third, and leaves second and
     * fourth null.
     */
    public ParamsBuilder(ResultSource source) {
        this.type = 7;
        this.first = source;
        this.second = null;
        this.third = NoOpValue.INSTANCE;
        this.fourth = null;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...) to end a code
        // path.
        throw (T) thrown;
    }
}
