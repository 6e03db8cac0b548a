package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import okio.BufferedSource;
import okio.GzipSource;
import okio.InflaterSource;
import okio.Okio;

/**
 * Runs the HTTP tool's requests (HttpRequestTask) one at a time on its own worker. done is the
 * flag of the current request: whoever sets it first (the finished request or a cancel) reports
 * the end to the fragment, and a new request gets a new flag.
 */
public final class RequestRunner {
    public final HttpToolFragment fragment;
    public final TaskRunner executor = new TaskRunner();
    public volatile AtomicBoolean done = new AtomicBoolean(true);

    public RequestRunner(HttpToolFragment fragment) {
        this.fragment = fragment;
    }

    /** Content types shown as a note instead of being decoded as text. */
    public static boolean isBinaryType(String contentType) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        return type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/")
                || type.startsWith("font/") || type.startsWith("application/octet-stream")
                || type.startsWith("application/pdf") || type.startsWith("application/zip")
                || type.startsWith("application/gzip");
    }

    /**
     * The body decoded by its Content-Encoding: gzip or deflate. Any other encoding gives null.
     */
    public static BufferedSource decodeSource(BufferedSource source, String encoding) {
        switch (encoding) {
            case "gzip":
            case "x-gzip":
                return Okio.buffer(new GzipSource(source));
            case "deflate":
                return Okio.buffer(new InflaterSource(source, new Inflater()));
            default:
                return null;
        }
    }

    /** The first length bytes of data as text in charset. */
    public static String decodeText(byte[] data, int length, Charset charset) {
        return new String(data, 0, Math.min(length, data.length), charset);
    }
}
