package callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import prefs.PrefsHolder;

/**
 * Looks for a native library inside the application's package files (the base APK and its
 * splits), for use when System.loadLibrary cannot find it.
 */
public final class ApphudStartCallback {
    private static final int MAX_TRIES = 5;

    private ApphudStartCallback() {
    }

    private static String[] sourceDirectories(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String[] splits = info.splitSourceDirs;
        if (splits == null || splits.length == 0) {
            return new String[]{info.sourceDir};
        }
        String[] dirs = new String[splits.length + 1];
        dirs[0] = info.sourceDir;
        System.arraycopy(splits, 0, dirs, 1, splits.length);
        return dirs;
    }

    private static ZipFile open(String path) {
        // Opening is retried a few times: the package file can be briefly unavailable while the
        // app is being updated.
        for (int tries = 0; tries < MAX_TRIES; tries++) {
            try {
                return new ZipFile(new File(path), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Returns the first package file holding lib/ABI/libraryFileName for one of the given ABIs (in
     * their order), with the open archive and its entry, or null.
     */
    public static PrefsHolder findLibrary(Context context, String[] abis, String libraryFileName) {
        for (String dir : sourceDirectories(context)) {
            ZipFile zipFile = open(dir);
            if (zipFile == null) continue;
            for (String abi : abis) {
                String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libraryFileName;
                ZipEntry entry = zipFile.getEntry(entryName);
                if (entry != null) {
                    return new PrefsHolder(zipFile, entry);
                }
            }
            closeQuietly(zipFile);
        }
        return null;
    }

    /** The ABIs for which the package files hold libraryFileName. */
    public static String[] listLibraries(Context context, String libraryFileName) {
        Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)"
                + File.separatorChar + Pattern.quote(libraryFileName));
        List<String> abis = new ArrayList<>();
        for (String dir : sourceDirectories(context)) {
            ZipFile zipFile = open(dir);
            if (zipFile == null) continue;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            closeQuietly(zipFile);
        }
        return abis.toArray(new String[0]);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
