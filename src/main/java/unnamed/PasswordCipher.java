package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Encoding of the logins, passwords and last folders kept in the per-site preferences: the UTF-8
 * bytes in Base64 (a storage encoding, not encryption).
 */
public final class PasswordCipher {
    private PasswordCipher() {
    }

    public static String encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /** Decodes a stored value; an empty or malformed one gives "". */
    public static String decode(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String decrypt(String stored) {
        return decode(stored);
    }

    /**
     * The SHA-1 digests of the package's signing certificates, as upper-case hex without
     * separators. Throws when the package cannot be read.
     */
    public static ArrayList<String> getSignatureHashes(Context context, String packageName) throws Exception {
        ArrayList<String> hashes = new ArrayList<>();
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (info.signatures == null) {
            return hashes;
        }
        for (Signature signature : info.signatures) {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            hashes.add(hex.toString());
        }
        return hashes;
    }
}
