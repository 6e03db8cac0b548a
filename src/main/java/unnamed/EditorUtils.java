/*
 * Collects static helpers for a code editor and the app around it. Some choose a syntax
 * highlighter and a language key for a file from its name, extension or MIME type. Others read a
 * file's bytes and text through the content resolver, and others gate list sizes by purchase tier.
 * The language maps, the highlighter cache, the color map and the loader executor are created
 * lazily on first use under the class monitor, and are then shared by every later caller. The
 * remaining methods stand alone: argument and thread assertions, hex encoding and decoding,
 * modular hashes over word arrays, MediaFormat setup, outline paths and Cache-Control parsing from
 * OkHttp headers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public abstract class EditorUtils {

    /**
     * Maps a color resource id to its resolved color int; getThemeColor fills it once and reads it
     * under the class monitor.
     */
    public static HashMap<Integer, Integer> colorMap;
    /**
     * Highlighters cached by lowercased language key in forLanguage; only recognized keys are
     * stored, so each of them maps to one shared instance.
     */
    public static HashMap<String, PlainHighlighter> languageByName;
    /**
     * Maps a lowercase file extension to a language key; it is built once in detectLanguage, and
     * every value is a key that forLanguage recognizes.
     */
    public static HashMap<String, String> extensionToLanguage;
    /**
     * Maps a whole lowercase file name to a language key. It is checked before the extension, so
     * names such as .bashrc, which have no extension under detectLanguage's rule, still match.
     */
    public static HashMap<String, String> fileNameToLanguage;
    /**
     * Shared loader pool, created on the first loadAsync call and reused afterwards.
     */
    public static ExecutorService executor;
    public static final Token[] EMPTY_HIGHLIGHTS = new Token[0];
    public static final Object LOCK = new Object();
    public static final ByteKey HASH_TABLE_A = new ByteKey((byte)0x11);
    public static final ByteKey HASH_TABLE_B = new ByteKey((byte)0x1c);
    public static final ByteKey HASH_TABLE_C = new ByteKey((byte)0x0c);

    public EditorUtils() {
    }

    /**
     * How many entries a result history (reachability, HTTP) keeps: 50, or 500 with premium.
     */
    public static int getHistoryLimit() {
        return webtools.ddm.com.webtools.ui.PremiumActivity.hasPremium() ? 500 : 50;
    }

    /**
     * Sets outline to path as far as the running API level allows. From 30 on, any path is
     * accepted. On 29, setConvexPath is tried, and the rejection of a non-convex path is
     * swallowed. Below 29, the path is applied only after isConvex confirms it, so a concave path
     * leaves the outline as it was.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException ignore) {
                // Ignored: the outline is left unchanged.
            }
        } else {
            if (path.isConvex()) {
                outline.setConvexPath(path);
            }
        }
    }

    /**
     * Scrambles a hash code by multiplying, rotating left by 15 bits and multiplying again; int
     * arithmetic wraps on overflow, and an input of 0 yields 0.
     */
    public static int mixHash(int hashCode) {
        return 461845907 * Integer.rotateLeft(-862048943 * hashCode, 15);
    }

    /**
     * Throws NullPointerException naming the first null among the first count elements, for
     * example "at index 3"; if count exceeds elements.length, the array access throws first.
     */
    public static void checkNoNullElements(int count, Object[] elements) {
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                // The capacity is the digit count plus the 9 characters of "at index ".
                StringBuilder sb = new StringBuilder(String.valueOf(index).length() + 9);
                throw new NullPointerException(sb.append("at index ").append(index).toString());
            }
        }
    }

    /**
     * Stores each array in list under the MediaFormat keys csd-0, csd-1 and so on, in list order;
     * ByteBuffer.wrap shares the array instead of copying it.
     */
    public static void setCsdBuffers(MediaFormat mediaFormat, List<byte[]> list) {
        for (int i = 0; i < list.size(); i++) {
            // The capacity is the digit count plus the 4 characters of "csd-".
            StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 4);
            mediaFormat.setByteBuffer(sb.append("csd-").append(i).toString(), ByteBuffer.wrap(list.get(i)));
        }
    }

    /**
     * Maps 0 to 2, 1 to 3, 2 to 4, 3 to 5, 4 to 6 and 5 to 7; every other input, negatives
     * included, gives 0.
     */
    public static int remapIndex(int i) {
        if (i == 0) {
            return 2;
        }
        if (i == 1) {
            return 3;
        }
        if (i == 2) {
            return 4;
        }
        if (i == 3) {
            return 5;
        }
        // Past the first four cases, 4 falls through to return 6, 5 gives 7 and anything else
        // gives 0.
        if (i != 4) {
            return i != 5 ? 0 : 7;
        }
        return 6;
    }

    /**
     * A null object hashes as 0, and mixHash(0) is 0, so null always yields 0.
     */
    public static int hashOf(Object obj) {
        return mixHash(obj == null ? 0 : obj.hashCode());
    }

    /**
     * Keeps priorityQueue bounded at maxSize entries. A new entry is added when the queue is not
     * yet full, or when it is full and both the new score and the new value are at least those of
     * the head. An entry equal to one already present, by ScoredEntry's equals, is not added
     * again. After an add that takes the size past maxSize, the head is polled off, bringing the
     * size back to maxSize.
     */
    public static void offerTopEntry(int maxSize, long value, String text, int score, PriorityQueue<ScoredEntry> priorityQueue) {
        ScoredEntry scoredEntry = new ScoredEntry(score, text, value);
        if ((priorityQueue.size() != maxSize || (priorityQueue.peek().score <= score && priorityQueue.peek().value <= value)) && !priorityQueue.contains(scoredEntry)) {
            priorityQueue.add(scoredEntry);
            if (priorityQueue.size() > maxSize) {
                priorityQueue.poll();
            }
        }
    }

    /**
     * Writes the integer only when it differs from -1, so -1 means "not set" and leaves any
     * existing value for that key in place.
     */
    public static void setIntegerIfSet(MediaFormat mediaFormat, String str, int i) {
        if (i != -1) {
            mediaFormat.setInteger(str, i);
        }
    }

    /**
     * Joins count consecutive words starting at start with single spaces; for example, words
     * {"a","b","c","d"} with start 1 and count 2 give "b c". When the array holds fewer than start
     * + count words, it logs a warning and returns an empty string.
     */
    public static String buildShingle(String[] words, int start, int count) {
        if (words.length < start + count) {
            android.util.Log.w("EditorUtils", "Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Every word but the last gets a trailing space; the last word is appended after the loop,
        // so the result has no trailing separator.
        for (int index = start; index < (start + count) - 1; index++) {
            sb.append(words[index]);
            sb.append(' ');
        }
        sb.append(words[(start + count) - 1]);
        return sb.toString();
    }

    /**
     * Raises base to exponent modulo 1073807359 by recursive squaring. Each call halves the
     * exponent and squares the base, and multiplies the current base back in when the exponent is
     * odd. For exponent 5: half is 2 with b^2, and 5 is odd, so the result is modPow(2, b^2)·b.
     * modPow(2, b^2) has half 1 with b^4 and returns b^4, so the total is b^5. The recursion stops
     * only at exponent 1, so exponent must be at least 1. With base below the modulus, every
     * product fits in a long.
     */
    public static long modPow(int exponent, long base) {
        if (exponent == 1) {
            return base;
        }
        int half = exponent >> 1;
        long squared = (base * base) % 1073807359L;
        if ((exponent & 1) == 0) {
            return modPow(half, squared) % 1073807359L;
        }
        return (modPow(half, squared) % 1073807359L) * base % 1073807359L;
    }

    /**
     * Polynomial hash of the first count words. Each word's hashCode is widened to long, increased
     * by Integer.MAX_VALUE and reduced modulo 1073807359, and the running value is multiplied by
     * 16785407 before the next word is added. For two words with reduced hashes h0 and h1, the
     * result is (h0·16785407 + h1) mod 1073807359. count must be between 1 and words.length.
     */
    public static long rollingHash(int count, String[] words) {
        long hash = (words[0].hashCode() + 2147483647L) % 1073807359L;
        for (int index = 1; index < count; index++) {
            // Each product and sum is reduced immediately, so the intermediate values stay well
            // within a long.
            hash = (((16785407L * hash) % 1073807359L) + ((words[index].hashCode() + 2147483647L) % 1073807359L)) % 1073807359L;
        }
        return hash;
    }

    /**
     * Returns the highlighter for a language key, matched case-insensitively. A recognized key
     * gets one instance, created on first request and cached in languageByName, and "none" caches
     * a PlainHighlighter. A null or empty key, or any unknown key, gets a new PlainHighlighter
     * each time, and nothing is cached. The method is synchronized on the class, and the block
     * re-enters that same monitor, so lookups and inserts never interleave.
     */
    public static synchronized PlainHighlighter forLanguage(Context context, String str) {
        PlainHighlighter highlighter;
        synchronized (EditorUtils.class) {
            if (TextUtils.isEmpty(str)) {
                return new PlainHighlighter();
            }
            if (languageByName == null) {
                languageByName = new HashMap<>();
            }
            String key = str.toLowerCase(Locale.ROOT);
            PlainHighlighter cached = languageByName.get(key);
            if (cached == null) {
                // Each key passes a distinct byte value to LanguageHighlighter, from 0 for bash to
                // 22 for yaml; the case labels and these values must be kept in step.
                switch (key) {
                    case "cpp":
                        highlighter = new LanguageHighlighter(context, (byte) 3);
                        break;
                    case "cs":
                        highlighter = new LanguageHighlighter(context, (byte) 4);
                        break;
                    case "coffee":
                        highlighter = new LanguageHighlighter(context, (byte) 2);
                        break;
                    case "c":
                        highlighter = new LanguageHighlighter(context, (byte) 1);
                        break;
                    case "css":
                        highlighter = new LanguageHighlighter(context, (byte) 5);
                        break;
                    case "dart":
                        highlighter = new LanguageHighlighter(context, (byte) 6);
                        break;
                    case "go":
                        highlighter = new LanguageHighlighter(context, (byte) 7);
                        break;
                    case "js":
                        highlighter = new LanguageHighlighter(context, (byte) 11);
                        break;
                    case "hs":
                        highlighter = new LanguageHighlighter(context, (byte) 8);
                        break;
                    case "java":
                        highlighter = new LanguageHighlighter(context, (byte) 10);
                        break;
                    case "html":
                        highlighter = new LanguageHighlighter(context, (byte) 9);
                        break;
                    case "lua":
                        highlighter = new LanguageHighlighter(context, (byte) 13);
                        break;
                    case "none":
                        highlighter = new PlainHighlighter();
                        break;
                    case "json":
                        highlighter = new LanguageHighlighter(context, (byte) 12);
                        break;
                    case "pl":
                        highlighter = new LanguageHighlighter(context, (byte) 14);
                        break;
                    case "py":
                        highlighter = new LanguageHighlighter(context, (byte) 16);
                        break;
                    case "rs":
                        highlighter = new LanguageHighlighter(context, (byte) 18);
                        break;
                    case "php":
                        highlighter = new LanguageHighlighter(context, (byte) 15);
                        break;
                    case "sql":
                        highlighter = new LanguageHighlighter(context, (byte) 20);
                        break;
                    case "rb":
                        highlighter = new LanguageHighlighter(context, (byte) 17);
                        break;
                    case "scala":
                        highlighter = new LanguageHighlighter(context, (byte) 19);
                        break;
                    case "bash":
                        highlighter = new LanguageHighlighter(context, (byte) 0);
                        break;
                    case "xml":
                        highlighter = new LanguageHighlighter(context, (byte) 21);
                        break;
                    case "yaml":
                        highlighter = new LanguageHighlighter(context, (byte) 22);
                        break;
                    // Unknown keys return before the put below, so they never enter the cache.
                    default:
                        return new PlainHighlighter();
                }
                languageByName.put(key, highlighter);
                return highlighter;
            }
            return cached;
        }
    }

    /**
     * Finds a name for uri in three steps and stops at the first non-empty result. It first tries
     * the name of a local file at uri's path, if that file exists. It then tries the _display_name
     * column from the content resolver, and finally uri's last path segment. Any exception ends
     * the search and returns whatever was found so far, which may be null.
     */
    public static String getDisplayName(Context context, Uri uri) {
        Cursor query;
        String lastPathSegment = null;
        try {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    lastPathSegment = file.getName();
                }
            }
            // The query runs only when the file step found nothing; a null cursor goes straight on
            // to the path-segment fallback.
            if (TextUtils.isEmpty(lastPathSegment) && (query = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) != null) {
                try {
                    if (query.moveToFirst()) {
                        lastPathSegment = query.getString(0);
                    }
                    if (query != null) {
                        query.close();
                    }
                } catch (Throwable error) {
                    if (query != null) {
                        try {
                            query.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            }
            if (TextUtils.isEmpty(lastPathSegment)) {
                lastPathSegment = uri.getLastPathSegment();
            }
        } catch (Exception ignore) {
        }
        return lastPathSegment;
    }

    /**
     * Returns a language key for uri, or null when uri is null or nothing matches. The lookup
     * tables are built once under the class monitor. Next comes the MIME type: from the content
     * resolver for content URIs, otherwise from the URL's extension. str is the file name, looked
     * up with getDisplayName when null. The whole lowercase name is tried first, then the
     * extension, then substring tests on the MIME type.
     */
    public static String detectLanguage(Context context, Uri uri, String str) {
        if (uri == null) {
            return null;
        }
        synchronized (EditorUtils.class) {
            if (extensionToLanguage == null) {
                extensionToLanguage = new HashMap<>();
                extensionToLanguage.put("sh", "bash");
                extensionToLanguage.put("c", "c");
                extensionToLanguage.put("cpp", "cpp");
                extensionToLanguage.put("cs", "cs");
                extensionToLanguage.put("css", "css");
                extensionToLanguage.put("go", "go");
                extensionToLanguage.put("java", "java");
                extensionToLanguage.put("lua", "lua");
                extensionToLanguage.put("php", "php");
                extensionToLanguage.put("py", "py");
                extensionToLanguage.put("rb", "rb");
                extensionToLanguage.put("rs", "rs");
                extensionToLanguage.put("xml", "xml");
                extensionToLanguage.put("js", "js");
                extensionToLanguage.put("json", "json");
                extensionToLanguage.put("yaml", "yaml");
                extensionToLanguage.put("yml", "yaml");
                extensionToLanguage.put("htm", "html");
                extensionToLanguage.put("xhtml", "html");
                extensionToLanguage.put("html", "html");
                extensionToLanguage.put("coffee", "coffee");
                extensionToLanguage.put("dart", "dart");
                extensionToLanguage.put("hs", "hs");
                extensionToLanguage.put("pl", "pl");
                extensionToLanguage.put("pm", "pl");
                extensionToLanguage.put("scala", "scala");
                extensionToLanguage.put("sc", "scala");
                extensionToLanguage.put("sql", "sql");
                extensionToLanguage.put("bash", "bash");
                extensionToLanguage.put("zsh", "bash");
                extensionToLanguage.put("h", "c");
                extensionToLanguage.put("hpp", "cpp");
                extensionToLanguage.put("hh", "cpp");
                extensionToLanguage.put("cc", "cpp");
                extensionToLanguage.put("cxx", "cpp");
                extensionToLanguage.put("mjs", "js");
                extensionToLanguage.put("cjs", "js");
                extensionToLanguage.put("svg", "xml");
                extensionToLanguage.put("xsd", "xml");
                extensionToLanguage.put("xsl", "xml");
            }
            if (fileNameToLanguage == null) {
                fileNameToLanguage = new HashMap<>();
                fileNameToLanguage.put(".bashrc", "bash");
                fileNameToLanguage.put(".bash_profile", "bash");
                fileNameToLanguage.put(".bash_aliases", "bash");
                fileNameToLanguage.put(".profile", "bash");
                fileNameToLanguage.put(".mkshrc", "bash");
                fileNameToLanguage.put(".zshrc", "bash");
                fileNameToLanguage.put("gemfile", "rb");
                fileNameToLanguage.put("rakefile", "rb");
            }
        }
        String mimeType = null;
        // A failure here only leaves mimeType null; the name-based checks still run.
        try {
            if ("content".equals(uri.getScheme())) {
                mimeType = context.getContentResolver().getType(uri);
            } else {
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (fileExtensionFromUrl != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase(Locale.ROOT));
                }
            }
        } catch (Exception ignore) {
        }
        if (str == null) {
            str = getDisplayName(context, uri);
        }
        String extension = "";
        if (!TextUtils.isEmpty(str)) {
            // An extension exists only when the last dot is neither the first nor the last
            // character. "Main.JAVA" gives "JAVA", while ".bashrc" and "file." give none and
            // depend on the whole-name table.
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf > 0 && lastIndexOf < str.length() - 1) {
                extension = str.substring(lastIndexOf + 1);
            }
        }
        String lowerExtension = extension.toLowerCase(Locale.ROOT);
        uri.toString();
        String lowerName = str != null ? str.toLowerCase(Locale.ROOT) : "";
        // The whole-name table wins over the extension; for example, "Gemfile" lowercases to
        // "gemfile" and maps to rb even though it has no extension.
        String language = fileNameToLanguage.get(lowerName);
        if (language == null) {
            language = extensionToLanguage.get(lowerExtension);
        }
        if (language != null) {
            return language;
        }
        // The tests run in order and the first hit returns, so their order matters. "javascript"
        // is tested before "/x-java", so text/x-javascript becomes js. "html" is tested before
        // "xml", so application/xhtml+xml becomes html.
        if (mimeType != null) {
            if (mimeType.contains("/x-sh")) {
                return "bash";
            }
            if (mimeType.contains("/x-c++")) {
                return "cpp";
            }
            if (mimeType.contains("/x-csharp")) {
                return "cs";
            }
            if (mimeType.contains("coffeescript")) {
                return "coffee";
            }
            if (mimeType.contains("/x-csrc") || mimeType.contains("/x-chdr") || mimeType.endsWith("/x-c")) {
                return "c";
            }
            if (mimeType.contains("/css")) {
                return "css";
            }
            if (mimeType.contains("/x-go")) {
                return "go";
            }
            if (mimeType.contains("javascript")) {
                return "js";
            }
            if (mimeType.contains("/x-java")) {
                return "java";
            }
            if (mimeType.contains("/x-scala")) {
                return "scala";
            }
            if (mimeType.contains("/x-haskell")) {
                return "hs";
            }
            if (mimeType.contains("/x-perl")) {
                return "pl";
            }
            if (mimeType.contains("/x-dart") || mimeType.endsWith("/dart")) {
                return "dart";
            }
            if (mimeType.contains("/sql") || mimeType.contains("/x-sql")) {
                return "sql";
            }
            if (mimeType.contains("/x-lua")) {
                return "lua";
            }
            if (mimeType.contains("/x-python")) {
                return "py";
            }
            if (mimeType.contains("/x-ruby")) {
                return "rb";
            }
            if (mimeType.contains("/x-rustsrc")) {
                return "rs";
            }
            if (mimeType.contains("php")) {
                return "php";
            }
            if (mimeType.contains("json")) {
                return "json";
            }
            if (mimeType.contains("html")) {
                return "html";
            }
            if (mimeType.contains("xml")) {
                return "xml";
            }
            if (mimeType.contains("yaml")) {
                return "yaml";
            }
        }
        return null;
    }

    /** The bytes behind uri; null when it cannot be opened. */
    public static byte[] readBytes(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        // Reads the whole stream into memory in 8 KiB chunks, so the array is as large as the
        // content. The finally block closes the stream even when a read throws, and the
        // IOException propagates to the caller.
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** True when bytes decode as UTF-8 without a malformed sequence. */
    public static boolean isUtf8(byte[] bytes) {
        try {
            // A fresh decoder reports malformed and unmappable input by throwing instead of
            // substituting, and that throw is what makes the result false; an empty array decodes
            // and counts as UTF-8.
            java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (java.nio.charset.CharacterCodingException e) {
            return false;
        }
    }

    /**
     * The text behind uri: UTF-8 (a leading byte order mark dropped) when the bytes are valid
     * UTF-8, else ISO-8859-1; null when it cannot be read.
     */
    public static String readContent(Context context, Uri uri) throws IOException {
        byte[] bytes = readBytes(context, uri);
        if (bytes == null) {
            return null;
        }
        if (isUtf8(bytes)) {
            // Skips the three-byte UTF-8 byte order mark EF BB BF when present, so the text does
            // not begin with U+FEFF.
            int start = bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB
                    && (bytes[2] & 0xFF) == 0xBF ? 3 : 0;
            return new String(bytes, start, bytes.length - start, java.nio.charset.StandardCharsets.UTF_8);
        }
        // ISO-8859-1 maps every byte to one character, so this fallback cannot fail and yields a
        // string as long as the byte array.
        return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The charset readContent decoded uri with; null when nothing was read. */
    public static String detectCharset(Context context, Uri uri, String content) throws IOException {
        if (content == null) {
            return null;
        }
        // Reads uri a second time and repeats readContent's test, so the answer agrees with
        // readContent only if the content has not changed in between. content serves only as the
        // null check above, and a read that now returns null still reports UTF-8.
        byte[] bytes = readBytes(context, uri);
        return bytes == null || isUtf8(bytes) ? "UTF-8" : "ISO-8859-1";
    }

    /** The charset name as shown to the user; "N/A" when unknown. */
    public static String describe(Context context, String charset) {
        return TextUtils.isEmpty(charset) ? "N/A" : charset;
    }

    /**
     * Queues a FileLoadTask for uri on the shared pool and returns at once. The task gets the
     * application context when there is one, together with the original context and the callback.
     * The pool is created under the class monitor on the first call; it is a cached pool whose
     * threads are daemon threads named EditorUtils-loader.
     */
    public static void loadAsync(Context context, Uri uri, LoadCallback callback) {
        Context applicationContext;
        ExecutorService service;
        if (context.getApplicationContext() != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = context;
        }
        synchronized (EditorUtils.class) {
            service = executor;
            if (service == null) {
                service = Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "EditorUtils-loader");
                    thread.setDaemon(true);
                    return thread;
                });
                executor = service;
            }
        }
        service.execute(new FileLoadTask(uri, applicationContext, callback, context));
    }

    /**
     * Returns true when count is below the tier's limit from getListLimit. Otherwise it returns
     * false, and tells the user only if AppUtils2.isActive(activity) holds. When
     * PremiumActivity.canPurchase() is false, the user gets a toast with the limit. Otherwise a
     * dialog offers an upgrade, and both its showing and any upgrade click are logged with source
     * and product id.
     */
    public static boolean enforceListLimit(Activity activity, int count, String source) {
        int limit = getListLimit();
        if (count < limit) {
            return true;
        }
        if (AppUtils2.isActive(activity)) {
            // The message quotes the current limit and a second number, which is 200 when
            // isPremium is true and 100 otherwise.
            String message = activity.getString(R.string.app_premium_list_limit_required, Integer.valueOf(limit), Integer.valueOf(PremiumActivity.isPremium() ? 200 : 100));
            String limitMessage = activity.getString(R.string.app_list_limit, Integer.valueOf(limit));
            if (!PremiumActivity.canPurchase()) {
                ToastUtils.show(limitMessage);
            } else {
                String productId;
                // Users without premium are offered the first product id and premium users the
                // corporate one; titleRes and buttonRes follow that choice.
                if (!PremiumActivity.isPremium()) {
                    productId = "webtools_premium";
                } else {
                    productId = "webtools_corp";
                }
                int titleRes = "webtools_corp".equals(productId) ? R.string.app_premium_type_corp : R.string.app_premium_type_home;
                int buttonRes = "webtools_corp".equals(productId) ? R.string.app_premium_upgrade_to_enterprise
                        : R.string.app_premium_upgrade;
                if (AppUtils2.isActive(activity)) {
                    java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                    params.put("source", source);
                    params.put("product_id", productId);
                    AppUtils2.logEvent(params, "app_tier_gate_show");
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    String title = activity.getString(titleRes);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(message);
                    android.text.SpannableString buttonText = new android.text.SpannableString(activity.getString(buttonRes));
                    buttonText.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, buttonText.length(), 0);
                    final String product = productId;
                    // The upgrade button opens the purchase screen on the offered tier.
                    alertDialogBuilder.setPositiveButton(buttonText, (dialog, which) -> {
                        java.util.HashMap<String, Object> clickParams = new java.util.HashMap<>();
                        clickParams.put("source", source);
                        clickParams.put("product_id", product);
                        AppUtils2.logEvent(clickParams, "app_tier_gate_click");
                        android.content.Intent intent = new android.content.Intent(activity, PremiumActivity.class);
                        intent.putExtra("extra_tier", product);
                        activity.startActivity(intent);
                    });
                    alertDialogBuilder.setNegativeButton(activity.getString(R.string.app_cancel), null);
                    alertDialogBuilder.show();
                }
            }
        }
        return false;
    }

    /**
     * Throws IllegalArgumentException with str as its message when z is false.
     */
    public static void checkCondition(String str, boolean z) {
        if (z) {
            return;
        }
        throw new IllegalArgumentException(str);
    }

    /**
     * Throws a message-less IllegalStateException when z is false.
     */
    public static void checkStateFlag(boolean z) {
        if (z) {
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * Throws unless the calling thread's looper is the handler's looper. The message names both
     * threads, for example "Must be called on main thread, but got worker.", and uses "null
     * current looper" when the caller has no looper.
     */
    public static void checkLooperThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();
        if (myLooper != looper) {
            String currentName = "null current looper";
            if (myLooper != null) {
                currentName = myLooper.getThread().getName();
            }
            String name = looper.getThread().getName();
            // The capacity adds both names, 35 for the fixed text and 1 for the period.
            StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 35 + String.valueOf(currentName).length() + 1);
            sb.append("Must be called on ").append(name).append(" thread, but got ").append(currentName);
            sb.append(".");
            throw new IllegalStateException(sb.toString());
        }
    }

    /**
     * Requires a hyphen at index i and throws IllegalArgumentException quoting the character found
     * otherwise; an index outside str makes charAt throw StringIndexOutOfBoundsException first.
     */
    public static final void checkHyphenAt(int i, String str) {
        if (str.charAt(i) != '-') {
            StringBuilder message = new StringBuilder("Expected '-' (hyphen) at index ").append(i).append(", but was '");
            message.append(str.charAt(i));
            message.append('\'');
            throw new IllegalArgumentException(message.toString().toString());
        }
    }

    /**
     * Passes only when the current looper is the main looper.
     */
    public static void checkMainThread(String str) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }
        throw new IllegalStateException(str);
    }

    /**
     * Rejects both null and "", since TextUtils.isEmpty is true for either.
     */
    public static void checkNotEmpty(String str) {
        if (!TextUtils.isEmpty(str)) {
            return;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    public static void checkNotEmptyWithMessage(String str, String message) {
        if (!TextUtils.isEmpty(str)) {
            return;
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Passes on any thread whose looper is not the main looper, including threads that have no
     * looper.
     */
    public static void checkNotMainThread(String str) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        throw new IllegalStateException(str);
    }

    public static void checkNotNull(Object obj) {
        if (obj != null) {
            return;
        }
        throw new NullPointerException("null reference");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj != null) {
            return;
        }
        throw new NullPointerException(str);
    }

    /**
     * Fails with IllegalStateException, whereas checkTrue below fails with
     * IllegalArgumentException and no message.
     */
    public static void ensureTrue(String str, boolean z) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }

    public static void checkTrue(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Corporate is tested before premium, so a user with both gets 200; premium alone gives 100,
     * and everyone else gets 20.
     */
    public static int getListLimit() {
        if (PremiumActivity.isCorporate()) {
            return 200;
        }
        if (PremiumActivity.isPremium()) {
            return 100;
        }
        return 20;
    }

    /**
     * Decodes pairs of hex digits, high digit first and in either case; for example, "0aFF" gives
     * the bytes 0x0A and 0xFF. An odd length or any non-hex character logs a warning and returns
     * null instead of throwing.
     */
    public static byte[] hexToBytes(String str) {
        if (str.length() % 2 != 0) {
            StringBuilder sb = new StringBuilder(37);
            sb.append("Expected a string of even length");
            android.util.Log.w("EditorUtils", sb.toString());
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int charIndex = i * 2;
            int highDigit = Character.digit(str.charAt(charIndex), 16);
            int lowDigit = Character.digit(str.charAt(charIndex + 1), 16);
            if (highDigit != -1 && lowDigit != -1) {
                bytes[i] = (byte) ((highDigit * 16) + lowDigit);
            } else {
                StringBuilder error = new StringBuilder(30);
                error.append("input is not hexadecimal");
                android.util.Log.w("EditorUtils", error.toString());
                return null;
            }
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked to 0..255 first, so negative bytes still give two digits; for
        // example, (byte) -1 becomes "ff". The output is lowercase and twice as long as the input.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int i = b & 255;
            sb.append("0123456789abcdef".charAt(i / 16));
            sb.append("0123456789abcdef".charAt(i % 16));
        }
        return sb.toString();
    }

    /**
     * Writes bytes startIndex through endIndex - 1 of value, counted from the most significant
     * byte, into out from offset on, as two ASCII hex characters each. byteIndex is the byte shift
     * from the low end. startIndex 0 and endIndex 8 write all eight bytes as 16 characters.
     * startIndex 2 and endIndex 4 write only the bytes at shifts 5 and 4, as 4 characters. out
     * needs 2 × (endIndex - startIndex) free slots from offset.
     */
    public static final void encodeBlock(long value, byte[] out, int offset, int startIndex, int endIndex) {
        for (int byteIndex = 7 - startIndex; 8 - endIndex <= byteIndex; byteIndex--) {
            int[] table = HEX_TABLE;
            int byteValue = (int) ((value >> (byteIndex << 3)) & 255);
            int encoded = table[byteValue];
            int next = offset + 1;
            // HEX_TABLE holds the high digit in bits 8 to 15 and the low digit in bits 0 to 7, so
            // the high digit is written first.
            out[offset] = (byte) (encoded >> 8);
            offset += 2;
            out[next] = (byte) encoded;
        }
    }

    /**
     * Returns the resolved color for one of nine editor color resources, or null for any other id.
     * The map is filled on the first call with colors resolved through that call's context and is
     * never refreshed, so later contexts do not change the stored values.
     */
    public static synchronized Integer getThemeColor(Context context, Integer colorRes) {
        Integer color;
        synchronized (EditorUtils.class) {
            if (colorMap == null) {
                colorMap = new HashMap<>();
                colorMap.put(R.color.aeview_color_text, context.getColor(R.color.aeview_color_text));
                colorMap.put(R.color.aeview_color_text_inverted, context.getColor(R.color.aeview_color_text_inverted));
                colorMap.put(R.color.aeview_color_orange, context.getColor(R.color.aeview_color_orange));
                colorMap.put(R.color.aeview_syntax_keyword, context.getColor(R.color.aeview_syntax_keyword));
                colorMap.put(R.color.aeview_syntax_string, context.getColor(R.color.aeview_syntax_string));
                colorMap.put(R.color.aeview_syntax_comment, context.getColor(R.color.aeview_syntax_comment));
                colorMap.put(R.color.aeview_syntax_number, context.getColor(R.color.aeview_syntax_number));
                colorMap.put(R.color.aeview_syntax_type, context.getColor(R.color.aeview_syntax_type));
                colorMap.put(R.color.aeview_syntax_attribute, context.getColor(R.color.aeview_syntax_attribute));
            }
            color = colorMap.get(colorRes);
        }
        return color;
    }

    /**
     * A ColorDrawable becomes a single-color list, and a ColorStateListDrawable on API 29 and up
     * returns its own list; any other drawable, or null, gives null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * Reads the bundled editor.html asset into one string in 16 KiB chunks, decoded with the
     * platform default charset. On success both the reader and the stream are closed. On failure
     * each is closed, any close error is added as suppressed, and the original error is rethrown.
     */
    public static String readEditorHtml(Context context) throws IOException {
        String result;
        InputStream stream = context.getAssets().open("editor.html");
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            try {
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[16384];
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read != -1) {
                        builder.append(buffer, 0, read);
                    } else {
                        result = builder.toString();
                        bufferedReader.close();
                        stream.close();
                        return result;
                    }
                }
            } catch (Throwable error) {
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (Throwable error) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    /**
     * Wraps producer so it can be held as Serializable. Instances already of ProducerWrapper or
     * SerializableProducer come back unchanged. A Serializable producer goes into a
     * SerializableProducer, and any other goes into a new ProducerWrapper's delegate field.
     */
    public static Producer makeSerializable(Producer producer) {
        if (producer instanceof ProducerWrapper) {
            return producer;
        }
        if (producer instanceof SerializableProducer) {
            return producer;
        }
        Object obj = producer;
        if (obj instanceof Serializable) {
            return new SerializableProducer(producer);
        }
        ProducerWrapper wrapper = new ProducerWrapper();
        // getClass on a null producer throws NullPointerException here, so null is rejected rather
        // than wrapped.
        obj.getClass();
        wrapper.delegate = producer;
        return wrapper;
    }

    /** Each byte value as two lowercase hex digits: high digit in the high byte, low in the low. */
    private static final int[] HEX_TABLE = new int[256];

    static {
        // For example, 0xAB stores ('a' << 8) | 'b'.
        for (int i = 0; i < 256; i++) {
            HEX_TABLE[i] = ("0123456789abcdef".charAt(i >> 4) << 8) | "0123456789abcdef".charAt(i & 15);
        }
    }

    /** Whole seconds from a directive parameter; values past int range give Integer.MAX_VALUE. */
    private static int parseSeconds(String value, int defaultValue) {
        try {
            // Negative values clamp to 0. Anything Long.parseLong rejects returns defaultValue,
            // including a null parameter; for example, "abc" with -1 gives -1.
            long seconds = Long.parseLong(value);
            if (seconds > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            return seconds < 0 ? 0 : (int) seconds;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static CacheDirectives parseCacheControl(okhttp3.Headers headerList) {
        int size = headerList.size();
        String cacheControlValue = null;
        boolean noCache = false;
        boolean noStore = false;
        int maxAge = -1;
        int sMaxAge = -1;
        boolean isPrivate = false;
        boolean isPublic = false;
        boolean mustRevalidate = false;
        int maxStale = -1;
        int minFresh = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;
        boolean immutable = false;
        boolean canUseHeaderValue = true;
        for (int headerIndex = 0; headerIndex < size; headerIndex++) {
            String headerName = ConnectionHelper.headerName(headerList, headerIndex);
            String headerValue = ConnectionHelper.headerValue(headerList, headerIndex);
            if (headerName.equalsIgnoreCase("Cache-Control")) {
                if (cacheControlValue == null) {
                    cacheControlValue = headerValue;
                } else {
                    canUseHeaderValue = false;
                }
            } else if (headerName.equalsIgnoreCase("Pragma")) {
                canUseHeaderValue = false;
            } else {
                continue;
            }
            int pos = 0;
            // Trace for "max-age=60, private". The name scan stops at '=' and gives the directive
            // "max-age", and the parameter scan stops at ',' and gives "60". pos now sits on the
            // ',', so the next pass reads an empty directive and steps over it. The pass after
            // that reads "private" with no parameter.
            while (pos < headerValue.length()) {
                int length = headerValue.length();
                int tokenEnd = pos;
                while (true) {
                    if (tokenEnd >= length) {
                        tokenEnd = headerValue.length();
                        break;
                    } else if ("=,;".indexOf(headerValue.charAt(tokenEnd)) >= 0) {
                        break;
                    } else {
                        tokenEnd++;
                    }
                }
                String directive = headerValue.substring(pos, tokenEnd).trim();
                String parameter;
                // A '=' after the name means a parameter follows; ',' or ';' or the end of the
                // value means the directive stands alone.
                if (tokenEnd != headerValue.length() && headerValue.charAt(tokenEnd) != ',' && headerValue.charAt(tokenEnd) != ';') {
                    tokenEnd++;
                    int valueLength = headerValue.length();
                    // Skip whitespace after '='.
                    while (true) {
                        if (tokenEnd >= valueLength) {
                            tokenEnd = headerValue.length();
                            break;
                        }
                        char charAt = headerValue.charAt(tokenEnd);
                        if (charAt != ' ' && charAt != '\t') {
                            break;
                        }
                        tokenEnd++;
                    }
                    // A quoted parameter runs to the next quote, or to the end if the quote is
                    // unclosed, and may contain ',' or ';'; pos resumes just after the closing
                    // quote.
                    if (tokenEnd < headerValue.length() && headerValue.charAt(tokenEnd) == '\"') {
                        tokenEnd++;
                        int quoteEnd = headerValue.indexOf('\"', tokenEnd);
                        if (quoteEnd < 0) {
                            quoteEnd = headerValue.length();
                        }
                        parameter = headerValue.substring(tokenEnd, quoteEnd);
                        pos = quoteEnd + 1;
                    } else {
                        int remainingLength = headerValue.length();
                        pos = tokenEnd;
                        while (true) {
                            if (pos >= remainingLength) {
                                pos = headerValue.length();
                                break;
                            }
                            if (",;".indexOf(headerValue.charAt(pos)) >= 0) {
                                break;
                            }
                            pos++;
                        }
                        parameter = headerValue.substring(tokenEnd, pos).trim();
                    }
                } else {
                    // Steps over the separator; at the end of the value this puts pos past the
                    // length, which ends the loop.
                    tokenEnd++;
                    pos = tokenEnd;
                    parameter = null;
                }
                if ("no-cache".equalsIgnoreCase(directive)) {
                    noCache = true;
                } else if ("no-store".equalsIgnoreCase(directive)) {
                    noStore = true;
                } else if ("max-age".equalsIgnoreCase(directive)) {
                    maxAge = parseSeconds(parameter, -1);
                } else if ("s-maxage".equalsIgnoreCase(directive)) {
                    sMaxAge = parseSeconds(parameter, -1);
                } else if ("private".equalsIgnoreCase(directive)) {
                    isPrivate = true;
                } else if ("public".equalsIgnoreCase(directive)) {
                    isPublic = true;
                } else if ("must-revalidate".equalsIgnoreCase(directive)) {
                    mustRevalidate = true;
                } else if ("max-stale".equalsIgnoreCase(directive)) {
                    // A bare max-stale with no parameter parses to Integer.MAX_VALUE rather than
                    // -1.
                    maxStale = parseSeconds(parameter, Integer.MAX_VALUE);
                } else if ("min-fresh".equalsIgnoreCase(directive)) {
                    minFresh = parseSeconds(parameter, -1);
                } else if ("only-if-cached".equalsIgnoreCase(directive)) {
                    onlyIfCached = true;
                } else if ("no-transform".equalsIgnoreCase(directive)) {
                    noTransform = true;
                } else if ("immutable".equalsIgnoreCase(directive)) {
                    immutable = true;
                }
            }
        }
        if (!canUseHeaderValue) {
            cacheControlValue = null;
        }
        return new CacheDirectives(noCache, noStore, maxAge, sMaxAge, isPrivate, isPublic, mustRevalidate, maxStale, minFresh, onlyIfCached, noTransform, immutable, cacheControlValue);
    }

    public EditorUtils(int i) {
    }
}
