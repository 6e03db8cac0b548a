/*
 * Run() picks its work from kind, and the four Object fields change meaning with it. Kind 8 runs
 * on an HttpToolFragment. It packs an HttpResult and two file names into an Intent and starts
 * HttpResponse with request code 2522. Kind 9 runs on that HttpResponse activity with the same
 * Intent. It reads the info text and body from the extras or LogFileStore files, picks a display
 * format, and passes everything to ShowHttpRunnable through TaskRunner.post. Any other kind throws
 * IllegalArgumentException.
 */
package unnamed;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import webtools.ddm.com.webtools.ui.HttpResponse;

/**
 * The HTTP tool's result on its way to the response screen (moved here from the merged
 * DispatchTask). Kind 8: HttpToolFragment opens HttpResponse with the result; kind 9: HttpResponse
 * reads the stored info and body off the main thread and posts them for display.
 */
public final class HttpResultTask implements Runnable {
    /**
     * Only 8 and 9 are handled by run().
     */
    public final byte kind;
    /**
     * An HttpToolFragment for kind 8, an HttpResponse activity for kind 9.
     */
    public final Object owner;
    /**
     * The info file name as a String, which kind 8 ignores when the result failed.
     */
    public final Object secondary;
    /**
     * An HttpResult for kind 8, the launching Intent for kind 9.
     */
    public final Object primary;
    /**
     * The response body file name as a String, read from the directory returned by
     * LogFileStore.getDir().
     */
    public final Object tertiary;

    /**
     * The parameter order differs from the field order, so callers pass owner, primary, secondary,
     * tertiary and then kind.
     */
    public HttpResultTask(Object owner, Object primary, Object secondary, Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                {
                    HttpToolFragment fragment = (HttpToolFragment) owner;
                    Intent intent = new Intent(fragment.activity, HttpResponse.class);
                    HttpResult result = (HttpResult) primary;
                    String method = result.method;
                    String url = result.url;
                    // The title joins method and url with one space, so method "GET" gives "GET "
                    // followed by the url.
                    intent.putExtra("extra_http_title", method + " " + url);
                    intent.putExtra("extra_http_has_error", result.failed);
                    intent.putExtra("extra_http_error", result.error);
                    // A failed result carries its info inline as an extra, while a successful one
                    // passes only a file name. Kind 9 tells the two apart by whether that name is
                    // empty.
                    if (result.failed) {
                        intent.putExtra("extra_http_info", result.getInfo());
                    } else {
                        String infoFile = (String) secondary;
                        // Null file names become "" so the receiving activity always finds the
                        // extras.
                        if (infoFile == null) {
                            infoFile = "";
                        }
                        intent.putExtra("extra_http_info_file", infoFile);
                    }
                    String responseFile = (String) tertiary;
                    if (responseFile == null) {
                        responseFile = "";
                    }
                    intent.putExtra("extra_http", responseFile);
                    // The request code 2522 identifies this launch when the result comes back to
                    // the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 2522);
                    return;
                }
            case 9:
                {
                    HttpResponse activity = (HttpResponse) owner;
                    String responseFile = (String) tertiary;
                    String fallback = "N/A";
                    Intent intent = (Intent) primary;
                    String title = intent.getStringExtra("extra_http_title");
                    String body = intent.getStringExtra("extra_http_error");
                    String infoFile = (String) secondary;
                    CharSequence info;
                    // An empty file name means the info came inline from a failed result, so it is
                    // read from extra_http_info.
                    if (TextUtils.isEmpty(infoFile)) {
                        info = intent.getCharSequenceExtra("extra_http_info");
                    } else {
                        String infoText = LogFileStore.readText(infoFile);
                        if (infoText != null) {
                            // Flag 63 is Html.FROM_HTML_MODE_COMPACT.
                            info = Html.fromHtml(infoText, 63);
                        } else {
                            info = null;
                        }
                    }
                    if (TextUtils.isEmpty(info)) {
                        info = "N/A";
                    }
                    // A missing has-error extra defaults to true, so the body then comes from the
                    // error extra rather than from the file.
                    boolean hasError = intent.getBooleanExtra("extra_http_has_error", true);
                    // The body starts as the error text and is replaced below only for a
                    // successful response.
                    if (TextUtils.isEmpty(body)) {
                        body = "N/A";
                    }
                    boolean truncated = false;
                    if (!hasError) {
                        boolean wasTruncated;
                        String plainText;
                        if (!TextUtils.isEmpty(responseFile)) {
                            AtomicLong counter = LogFileStore.counter;
                            File file = new File(LogFileStore.getDir(), responseFile);
                            // A missing file counts as length 0 and goes to the readText branch.
                            final long length = file.exists() ? file.length() : 0L;
                            // 2097152 bytes is 2 MiB. Larger responses show only their first 2 MiB
                            // plus a note with the full size, and are not passed to the formatter.
                            if (length > 2097152L) {
                                String head = null;
                                File headFile = new File(LogFileStore.getDir(), responseFile);
                                if (headFile.exists()) {
                                    // The read is capped at 2097152 bytes, so the cast to int
                                    // below cannot overflow.
                                    long min = Math.min(headFile.length(), 2097152L);
                                    try {
                                        int size = (int) min;
                                        DataInputStream dataInputStream = new DataInputStream(new FileInputStream(headFile));
                                        String decoded;
                                        try {
                                            // If the file holds fewer bytes than size, readFully
                                            // throws an EOFException, which is an IOException. The
                                            // catch below then leaves head null.
                                            byte[] bytes = new byte[size];
                                            dataInputStream.readFully(bytes);
                                            // The decoded length comes from validLength, not from
                                            // size, so the string may be shorter than the bytes
                                            // read.
                                            decoded = new String(bytes, 0, LogFileStore.validLength(size, bytes), StandardCharsets.UTF_8);
                                        } catch (Throwable th) {
                                            // The stream is closed on failure, any close error is
                                            // attached as suppressed, and the original error is
                                            // rethrown.
                                            try {
                                                dataInputStream.close();
                                            } catch (Throwable th2) {
                                                th.addSuppressed(th2);
                                            }
                                            throw th;
                                        }
                                        dataInputStream.close();
                                        head = decoded;
                                    } catch (IOException e) {
                                        head = null;
                                    }
                                }
                                if (head != null) {
                                    // A 5000000-byte file gives its decoded first 2 MiB followed
                                    // by "[Truncated. Full size: 5000000 bytes]".
                                    plainText = new StringBuilder(head).append("\n\n[Truncated. Full size: ").append(length)
                                            .append(" bytes]").toString();
                                } else {
                                    // With no head, plainText is null, so body becomes "N/A" while
                                    // truncated still stays true.
                                    plainText = head;
                                }
                                wasTruncated = true;
                            } else {
                                plainText = LogFileStore.readText(responseFile);
                                wasTruncated = false;
                            }
                        } else {
                            wasTruncated = false;
                            plainText = null;
                        }
                        // fallback holds "N/A", so a response file that is missing or unreadable
                        // shows the same placeholder as an empty error.
                        body = plainText != null ? plainText : fallback;
                        truncated = wasTruncated;
                    }
                    // getClass() is a null check; the "N/A" fallbacks above make sure body is
                    // never null at this point.
                    body.getClass();
                    // The format is detected for error bodies too, even though only successful
                    // untruncated bodies are formatted.
                    String language = HttpResponse.detectFormat(body);
                    // Formatting is skipped for error bodies and truncated bodies.
                    String formatted = !hasError && !truncated ? MarkupFormatter.format(body, language) : null;
                    // The posted runnable gets formatted as null whenever formatting was skipped.
                    TaskRunner.post(activity, new ShowHttpRunnable(this, title, info, language, body, formatted));
                    return;
                }
            default:
                // Unknown kinds fail loudly rather than doing nothing.
                throw new IllegalArgumentException("HttpResultTask kind " + kind);
        }
    }
}
