/*
 * Tests how SharedPreferencesHostKeyRepository sorts a server key as new, known or changed. It
 * also checks that keys added through add are kept in the settings between instances, keyed by
 * host and key type. check records the stored and offered fingerprints in knownFingerprint and
 * serverFingerprint, and the assertions read them right after each call. Keys are built by blob in
 * SSH wire form, so the repository can read their type name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the rules by which a server's host key is new, known, or changed. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHostKeyRepositoryTest {
    /**
     * Bracketed host and port, the form used for a non-default port.
     */
    private static final String HOST = "[127.0.0.1]:2222";
    private SharedPreferencesHostKeyRepository repo;

    @Before
    public void emptyStore() {
        repo = new SharedPreferencesHostKeyRepository();
        // Starts each test with no stored keys, whatever an earlier test left behind.
        repo.prefs.edit().clear().commit();
    }

    @Test
    public void newThenSameThenChangedKey() throws Exception {
        byte[] key = blob("ssh-ed25519", 1);
        assertEquals(HostKeyRepository.NOT_INCLUDED, repo.check(HOST, key));
        // An unknown host has no stored fingerprint to report.
        assertNull(repo.knownFingerprint);

        repo.add(new HostKey(HOST, key), null);
        // Reopened as the next session does: the key is kept in the settings.
        repo = new SharedPreferencesHostKeyRepository();
        // A new instance reads the stored key back from the settings and accepts the same key.
        assertEquals(HostKeyRepository.OK, repo.check(HOST, key));
        assertEquals(repo.knownFingerprint, repo.serverFingerprint);

        byte[] other = blob("ssh-ed25519", 2);
        assertEquals(HostKeyRepository.CHANGED, repo.check(HOST, other));
        // On a mismatch, knownFingerprint still holds the stored key's fingerprint, not the
        // offered one.
        assertEquals(SharedPreferencesHostKeyRepository.fingerprintOf(key), repo.knownFingerprint);
        assertNotEquals(repo.knownFingerprint, repo.serverFingerprint);

        // Keys are kept per host and per key type.
        assertEquals(HostKeyRepository.NOT_INCLUDED, repo.check("[127.0.0.1]:2223", key));
        // Same host, other key type: stored keys of one type do not match another.
        assertEquals(HostKeyRepository.NOT_INCLUDED, repo.check(HOST, blob("ssh-rsa", 1)));
    }

    @Test
    public void removeForgetsOnlyThatHost() throws Exception {
        byte[] key = blob("ssh-ed25519", 1);
        repo.add(new HostKey(HOST, key), null);
        repo.add(new HostKey(HOST, blob("ssh-rsa", 3)), null);
        repo.add(new HostKey("other", key), null);
        // Two entries for HOST (ed25519 and rsa) plus one for "other" make three.
        assertEquals(3, repo.getHostKey().length);

        // A null type removes every key type stored for HOST.
        repo.remove(HOST, null);
        assertEquals(HostKeyRepository.NOT_INCLUDED, repo.check(HOST, key));
        assertEquals(HostKeyRepository.OK, repo.check("other", key));
        assertEquals(1, repo.getHostKey("other", "ssh-ed25519").length);
    }

    /** An SSH public key blob: the type name, then 32 bytes of key material. */
    private static byte[] blob(String type, int seed) {
        // Field layout: a 4-byte big-endian length, then the bytes. Only the low length byte is
        // set, so names must be shorter than 256 bytes. Example: "ssh-ed25519" has 11 bytes,
        // giving 0,0,0,11, then the name, then 0,0,0,32 and 32 copies of seed, for 51 bytes in
        // total.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{0, 0, 0, (byte) name.length}, 0, 4);
        out.write(name, 0, name.length);
        byte[] material = new byte[32];
        // Different seeds give different material and so different fingerprints.
        Arrays.fill(material, (byte) seed);
        out.write(new byte[]{0, 0, 0, 32}, 0, 4);
        out.write(material, 0, material.length);
        return out.toByteArray();
    }
}
