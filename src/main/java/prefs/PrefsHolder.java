package prefs;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An archive together with one of its entries: where the native library was found inside the
 * application package (AutodafeApp extracts it from there).
 */
public class PrefsHolder {
    public final Object zipFile;
    public final Object zipEntry;

    public PrefsHolder(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }
}
