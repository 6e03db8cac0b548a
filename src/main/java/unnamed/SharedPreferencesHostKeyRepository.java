/*
 * Implements the JSch HostKeyRepository on a SharedPreferences file named ssh_host_keys, storing
 * each host key as its Base64 text under an id built from host and key type. check decodes the
 * stored blob for that id and compares it byte by byte with the offered key. It also records the
 * host and both SHA-256 fingerprints in volatile fields for reading after the call. add stores a
 * key only when it decodes, while remove and getHostKey scan every stored id, treating the text
 * before the first space as the host and the rest as the key type.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.UserInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class SharedPreferencesHostKeyRepository implements HostKeyRepository {
    public final SharedPreferences prefs;
    public volatile String serverFingerprint;
    public volatile String knownFingerprint;
    public volatile String host;

    public SharedPreferencesHostKeyRepository() {
        Prefs.getInstance();
        prefs = Prefs.getPrefs("ssh_host_keys");
    }

    /**
     * Computes a friendly SHA-256 fingerprint ("SHA256:base64") for the raw host key blob.
     */
    public static String fingerprintOf(byte[] keyBlob) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyBlob);
            // NO_PADDING and NO_WRAP give a single line without trailing '=' characters; any
            // digest failure yields an empty string.
            return "SHA256:" + Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String keyId(String host, String keyType) {
        return StringUtils.join(host, " ", keyType);
    }

    /**
     * Returns the SSH key algorithm name (e.g. "ssh-ed25519") from the key wire format.
     */
    public static String readKeyType(byte[] key) {
        if (key.length < 4) {
            return "";
        }
        // Reads a big-endian 4-byte length prefix: bytes 00 00 00 0B followed by 11 ASCII bytes
        // yield an 11-character name.
        int len = ((key[0] & 0xff) << 24) | ((key[1] & 0xff) << 16) | ((key[2] & 0xff) << 8) | (key[3] & 0xff);
        // A zero, negative or overrunning length gives an empty type rather than an exception.
        if (len <= 0 || len > key.length - 4) {
            return "";
        }
        return new String(key, 4, len, StandardCharsets.US_ASCII);
    }

    @Override
    public int check(String host, byte[] key) {
        String keyType = readKeyType(key);
        String stored = prefs.getString(keyId(host, keyType), null);
        byte[] existingKey = null;
        if (stored != null) {
            try {
                // An undecodable stored value counts as no entry, so check reports NOT_INCLUDED.
                existingKey = Base64.decode(stored, Base64.DEFAULT);
            } catch (Exception ignored) {
                existingKey = null;
            }
        }
        this.host = host;
        this.serverFingerprint = fingerprintOf(key);
        this.knownFingerprint = existingKey != null ? fingerprintOf(existingKey) : null;
        return existingKey == null ? NOT_INCLUDED : Arrays.equals(existingKey, key) ? OK : CHANGED;
    }

    @Override
    public void add(HostKey hostKey, UserInfo userInfo) {
        String encoded = hostKey.getKey();
        byte[] key = null;
        if (encoded != null) {
            try {
                key = Base64.decode(encoded, Base64.DEFAULT);
            } catch (Exception ignored) {}
        }
        if (key == null) {
            return;
        }
        // The id uses the type read from the decoded blob, while the stored value is the original
        // Base64 text.
        prefs.edit().putString(keyId(hostKey.getHost(), readKeyType(key)), hostKey.getKey()).apply();
    }

    @Override
    public void remove(String host, String type, byte[] key) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String id : prefs.getAll().keySet()) {
            // With a type, only the exact id is removed; with null, every id that starts with the
            // host and a space is removed.
            if (type != null ? id.equals(keyId(host, type)) : id.startsWith(host + " ")) {
                editor.remove(id);
            }
        }
        editor.apply();
    }

    @Override
    public void remove(String host, String type) {
        remove(host, type, null);
    }

    @Override
    public String getKnownHostsRepositoryID() {
        return "Web Tools";
    }

    @Override
    public HostKey[] getHostKey() {
        return getHostKey(null, null);
    }

    @Override
    public HostKey[] getHostKey(String filterHost, String filterType) {
        ArrayList<HostKey> keys = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] parts = entry.getKey().split(" ", 2);
            byte[] blob = null;
            try {
                blob = Base64.decode(String.valueOf(entry.getValue()), Base64.DEFAULT);
            } catch (Exception ignored) {}
            // Entries whose id has no space or whose value fails to decode are skipped, and a null
            // filter matches everything.
            if (parts.length < 2 || blob == null) {
                continue;
            }
            if (filterHost != null && !filterHost.equals(parts[0])) {
                continue;
            }
            if (filterType != null && !filterType.equals(parts[1])) {
                continue;
            }
            try {
                keys.add(new HostKey(parts[0], blob));
            } catch (Exception ignored) {}
        }
        return keys.toArray(new HostKey[0]);
    }
}
