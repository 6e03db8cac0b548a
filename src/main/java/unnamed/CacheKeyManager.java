/*
 * Tracks the current key in a shared holder and creates an empty marker file whenever the key
 * changes. The holder's primary slot is the file store, secondary is the current key and tertiary
 * is the file name. updateKey does all of its work under the holder's lock.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class CacheKeyManager {

    public final TaggedHolder3 keyStore;
    public final Storage storage;

    public CacheKeyManager(Storage storage, FileStore backend) {
        this.storage = storage;
        this.keyStore = new TaggedHolder3(backend);
    }

    public final void updateKey(String key) {
        TaggedHolder3 store = this.keyStore;
        synchronized (store) {
            // An unchanged key, including null followed by null, is a no-op, so each change
            // creates at most one marker.
            if (!Objects.equals((String) store.secondary, key)) {
                FileStore fileStore = (FileStore) store.primary;
                String fileName = (String) store.tertiary;
                if ((key != null) && (fileName != null)) {
                    try {
                        fileStore.getFile(key, "".concat(fileName)).createNewFile();
                    } catch (IOException exc) {
                        // A marker file that cannot be created is ignored
                    }
                }
                // The new key is recorded even when file creation was skipped or threw.
                store.secondary = key;
            }
        }
    }

}
