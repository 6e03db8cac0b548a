package app.task;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * State of one native-library load (AutodafeApp.loadNativeLibrary): the libraries it loaded, where
 * an extracted copy of the library is kept, and its log.
 */
public class ReinitPurchaseCallback {
    private static final String TAG = "Autodafe";

    public final Set<String> loadedLibraries = new HashSet<>();
    public final int kind;

    public ReinitPurchaseCallback(int kind) {
        this.kind = kind;
    }

    /** The file the "autodafe" library is extracted to, in the app's private lib directory. */
    public File getLibraryFile(Context context) {
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        return new File(dir, System.mapLibraryName("autodafe"));
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }
}
