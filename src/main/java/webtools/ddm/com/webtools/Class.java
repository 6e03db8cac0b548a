/*
 * Runs three static checks for runtime tampering, and each returns true when its condition looks
 * suspect. The first scans the stacks of the calling thread and the main thread for frames of
 * known hooking frameworks. The second hashes the package name with SHA-256 and compares the
 * lowercase hex with a fixed constant. The third compares the installed package's signature hashes
 * with a set built from encoded strings. The checks share no state, so callers may use them in any
 * order.
 */
package webtools.ddm.com.webtools;

import android.os.Looper;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.PasswordCipher;
import unnamed.SitePrefs;

public class Class {
    // Checks the current and the main thread stacks for hook frames
    public static boolean isHooked() {

        StackTraceElement[] elements;
        StackTraceElement[] mainElements;
        boolean out;

        // A new Exception's stack trace captures the calling thread's frames at this point.
        elements = (new Exception()).getStackTrace();
        // The main thread is checked as well, because a hook may show up there and not on a worker
        // thread.
        mainElements = Looper.getMainLooper().getThread().getStackTrace();
        out = hasHookFrames(elements) ||
                hasHookFrames(mainElements);


        return out;
    }


    // True when a frame of Substrate or Xposed is found, or ZygoteInit appears twice
    public static boolean hasHookFrames(StackTraceElement[] group) {

        // Counts frames of the process's zygote entry class. The second one found sets the result.
        int count = 0;
        boolean out;

        out = false;
        // The loop stops at the first match, so the order of the checks does not matter to the
        // result.
        for (StackTraceElement element : group) {
            if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                ++count;
                if (count == 2) {
                    out = true;
                    break;
                }
            } else if (
                    element.getClassName().equals("com.saurik.substrate.MS$2")
                            && element.getMethodName().equals("invoked")) {
                out = true;
                break;
            } else if (
                    element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                            && element.getMethodName().equals("main")) {
                out = true;
                break;
            } else if (
                    element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                            && element.getMethodName().equals("handleHookedMethod")) {
                out = true;
                break;
            }
        }

        return out;
    }


    // Compares the SHA-256 hex of the package name with the expected value
    public static boolean isSignatureMismatch() {

        MessageDigest hash;
        StringBuilder signature;
        byte[] bytes;
        boolean out;
        ByteBuffer buffer;

        try {

            // The encoded ByteBuffer's backing array can be larger than its content, so only the
            // remaining bytes are copied out.
            buffer = StandardCharsets.UTF_8.encode(AutodafeBridge.instance().getPackageName());
            bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            hash = MessageDigest.getInstance("SHA-256");
            bytes = hash.digest(bytes);
            signature = new StringBuilder();
            for (byte byteVal : bytes) {
                // Masking turns a signed byte into 0..255. For example, byte -1 becomes 255 and
                // gives "ff", and byte 10 gives "a", which is padded to "0a", so the digest always
                // becomes 64 hex characters.
                int value = byteVal & 255;
                String hex = Integer.toHexString(value);
                if (hex.length() == 1)
                    signature.append('0');
                signature.append(hex);
            }
            CharSequence expected = Class.getAuf();
            CharSequence actual = signature.toString();
            // An empty digest string also counts as a mismatch.
            if (TextUtils.isEmpty(actual) || !actual.equals(expected))
                out = true;
            else
                out = false;
        } catch (Exception e) {
            e.toString();
            out = true;
        }


        return out;
    }

    /**
     * Returns the fixed 64-character lowercase hex string that isSignatureMismatch compares
     * against.
     */
    private static String getAuf() {
        return "ba61bb53dad0cea5dc0e7332e75319f17bdf546d4a070f05abe07deebb301265";
    }


    // False when one of the package's signature hashes matches a decoded entry
    public static boolean hasNoSignatureMatch() {

        String[] encoded;
        String sig;
        HashSet<String> candidates;
        ArrayList<String> signatures;
        int i;
        boolean out;

        encoded = new String[] {"ZDJiM2EyZGFiNWI5NTVkYzMzMWQxYmQyOGI3NWU3Y2QwZGU0NjQ5Yw==", "NTgzNzY2MTlmMmNkZmIwMmQ4NzIyZTQwZTFkNTEwM2E1YzZmYjczMg==", "Mzc0NGE5NTRiMmE5Y2NhYWJiN2E4OGViMzYzZGRlNzZmNGRkZjBjNA=="};
        out = true;
        // When the "res" preference is true, the check is skipped and the method returns true.
        if (!SitePrefs.getBoolean("res", false)) {
            out = true;
            try {
                candidates = new HashSet<>();
                // The bound of 3 matches the number of encoded entries above.
                for (i = 0; i < 3; i++) {
                    sig = PasswordCipher.decode(encoded[i]);
                    // Candidates are stored in upper case, so a match needs getSignatureHashes to
                    // return upper-case strings too.
                    candidates.add(sig.toUpperCase());
                }
                signatures = PasswordCipher.getSignatureHashes(AutodafeBridge.instance(), AutodafeBridge.instance().getPackageName());
                // The first signature hash found in the candidate set ends the search with false.
                for (String entry : signatures) {
                    if (candidates.contains(entry)) {
                        out = false;
                        break;
                    }
                }
            } catch (Throwable e) {
                e.toString();
                out = false;
            }
        }

        return out;
    }
}
