package unnamed;

import java.io.File;

/**
 * Deletes what earlier sessions left in a cache folder (kind 0: the FTP download staging folder):
 * every entry last changed more than a day before the given time.
 */
public final class CacheCleaner implements Runnable {
    public static final long MAX_AGE = 24L * 60 * 60 * 1000;

    public final File folder;
    public final long now;
    public final byte kind;

    public CacheCleaner(File folder, long now, byte kind) {
        this.folder = folder;
        this.now = now;
        this.kind = kind;
    }

    @Override
    public void run() {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (now - child.lastModified() > MAX_AGE) {
                AppUtils2.deleteFile(child, 0);
            }
        }
    }
}
