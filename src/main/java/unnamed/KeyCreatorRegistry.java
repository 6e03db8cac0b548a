/*
 * Process-wide registry that maps a parameters class to its KeyCreator, backed by a
 * ConcurrentHashMap so registration can run from any thread.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCreatorRegistry {
    public static final KeyCreatorRegistry INSTANCE = new KeyCreatorRegistry();
    public final ConcurrentHashMap creators;

    public KeyCreatorRegistry() {
        creators = new ConcurrentHashMap();
    }

    public final void register(KeyCreator keyCreator, Class parametersClass) {
        ConcurrentHashMap concurrentHashMap = this.creators;
        // putIfAbsent is atomic, so the first creator registered for a class wins; registering an
        // equal creator again does nothing, while a different one reaches Errors.fail and the
        // existing mapping stays.
        KeyCreator keyCreatorInserted = (KeyCreator) concurrentHashMap.putIfAbsent(parametersClass, keyCreator);
        if (keyCreatorInserted != null && !keyCreatorInserted.equals(keyCreator)) {
            Errors.fail("Different key creator for parameters class already inserted");
        }
    }
}
