/*
 * Zero-argument function whose kind picks one of two jobs. Kind 0 returns the store of the
 * holder's lazily created DataStoreImpl. Any other kind builds a fresh DataStoreImpl for the file
 * that the holder's config produces. Before building, it claims the file's canonical path in the
 * shared DataStoreConfig.activeFiles set under DataStoreConfig.lock, so a second claim on the same
 * path fails with IllegalStateException.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class DataStoreFactory
        extends LambdaBase
        implements ZeroArgFunction {
    public final byte kind;
    public final DataStoreHolder holder;

    public DataStoreFactory(DataStoreHolder dataStoreHolder, byte by) {
        super(0);
        this.kind = by;
        this.holder = dataStoreHolder;
    }

    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return ((DataStoreImpl)this.holder.lazyDelegate.getValue()).store;
                default: {
                    DataStoreConfig dataStoreConfig = this.holder.config;
                    // Canonicalising makes different spellings of one file, such as a relative and
                    // an absolute path, claim the same entry.
                    File canonicalFile = ((File)dataStoreConfig.produceFile.invoke()).getCanonicalFile();
                    // The check and the add happen under one lock, so two threads cannot both pass
                    // the check for the same path.
                    synchronized (DataStoreConfig.lock) {
                        String string = canonicalFile.getAbsolutePath();
                        Set activeFiles = DataStoreConfig.activeFiles;
                        if (activeFiles.contains(string)) {
                            String message = "There are multiple DataStores active for the same file: " + string
                                    + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                            throw new IllegalStateException(message.toString());
                        }
                        activeFiles.add(string);
                    }
                    return new DataStoreImpl(canonicalFile, dataStoreConfig.scope,
                            (CorruptionHandler)dataStoreConfig.corruptionHandler.invoke(canonicalFile),
                            new FileStorage(canonicalFile, (byte) 0));
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable propagates unchanged, including a checked IOException from
            // getCanonicalFile; the throw keyword is only there because sneakyThrow never returns
            // normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
