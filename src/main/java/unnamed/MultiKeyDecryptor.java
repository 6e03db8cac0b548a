/*
 * Decrypts by trying each cipher entry that primitiveSet.entriesFor returns for the ciphertext, in
 * iteration order, and returning the first successful plaintext. An entry's
 * GeneralSecurityException is swallowed so the next entry is tried; when no entry succeeds, or
 * there are none, CryptoErrors.fail reports "decryption failed".
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Iterator;

public final class MultiKeyDecryptor implements AeadCipher {

    public final CipherSet primitiveSet;

    public MultiKeyDecryptor(CipherSet primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) {
        Iterable primitives = this.primitiveSet.entriesFor(ciphertext);

        CipherEntry entry;
        byte[] bytes = null;
        Iterator iterator = primitives.iterator();
        while (iterator.hasNext()) {
            entry = (CipherEntry) iterator.next();

            try {
                bytes = entry.cipher.decrypt(ciphertext, associatedData);
                return bytes;
            } catch (GeneralSecurityException ignored) {
            }
        }

        CryptoErrors.fail("decryption failed");
        return bytes;
    }
}
