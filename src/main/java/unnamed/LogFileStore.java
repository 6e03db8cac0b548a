package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Texts handed between screens through files instead of intent extras (logs, HTTP bodies and
 * header dumps): each text is written to its own file in the cache folder "logs" and passed on by
 * its file name.
 */
public final class LogFileStore {
    /** Makes the names unique within one process. */
    public static final AtomicLong counter = new AtomicLong();

    private LogFileStore() {
    }

    public static File getDir() {
        File dir = new File(AutodafeBridge.instance().getCacheDir(), "logs");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes text to a new file and returns its name, or null when it cannot be written. */
    public static String save(String text) {
        if (text == null) {
            return null;
        }
        String name = System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".txt";
        try (OutputStream out = new FileOutputStream(new File(getDir(), name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return name;
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores a log text for LogActivity; the name to pass on, or null on failure. */
    public static String prepare(String text) {
        return save(text);
    }

    /** The text of the named file, or null when there is none. */
    public static String readText(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        File file = new File(getDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return new String(bytes, 0, validLength(bytes.length, bytes), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String load(String name) {
        return readText(name);
    }

    public static void delete(String name) {
        if (name != null && !name.isEmpty()) {
            new File(getDir(), name).delete();
        }
    }

    /**
     * How many of the first size bytes hold whole UTF-8 characters: a multi-byte sequence cut off
     * at the end is left out.
     */
    public static int validLength(int size, byte[] bytes) {
        int end = Math.min(size, bytes.length);
        int i = end - 1;
        int continuation = 0;
        while (i >= 0 && continuation < 3 && (bytes[i] & 0xC0) == 0x80) {
            continuation++;
            i--;
        }
        if (i < 0) {
            return end;
        }
        int lead = bytes[i] & 0xFF;
        int needed = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
        return needed > continuation + 1 ? i : end;
    }
}
