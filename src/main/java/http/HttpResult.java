package http;

import android.text.SpannableStringBuilder;

/** The outcome of one request of the HTTP test: status, timing, size, headers and body. */
public final class HttpResult {
    public String url;
    public String method;
    public int code;
    public String message;
    /** Milliseconds from sending the request to reading the body. */
    public long time;
    /** Body length in bytes, or in characters when the server gave no length. */
    public long size;
    public SpannableStringBuilder headers = new SpannableStringBuilder();
    public String body;
    public String error;
    public boolean hasError;
    public boolean redirected;
}
