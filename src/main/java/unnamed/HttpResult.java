package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;

import webtools.ddm.com.webtools.R;

/**
 * The outcome of one HTTP tool request (HttpRequestTask), handed to the response screen by
 * HttpResultTask kind 8: status, timing, size, the response headers and body, or the error.
 */
public final class HttpResult {
    public String url;
    public String method;
    public int code;
    public String message;
    /** Milliseconds until the response arrived (the body download not counted). */
    public long time;
    /** Body size in bytes, -1 when unknown. */
    public long size;
    public SpannableStringBuilder headers;
    public String body;
    public String error;
    public boolean failed;
    public boolean redirected;

    /** text in bold. */
    public static CharSequence bold(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The status lines (code, time, size, redirect) followed by the response headers. */
    public SpannableStringBuilder formattedHeaders() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(bold(AutodafeBridge.instance().getString(R.string.app_code) + ": "))
                .append(String.valueOf(code));
        if (message != null && !message.isEmpty() && !"N/A".equals(message)) {
            text.append(' ').append(message);
        }
        text.append('\n').append(bold(AutodafeBridge.instance().getString(R.string.app_time) + ": "))
                .append(String.valueOf(time)).append(" ms\n");
        text.append(bold(AutodafeBridge.instance().getString(R.string.app_size) + ": "))
                .append(size < 0 ? "N/A" : DirDialogUtils.formatSize(size)).append('\n');
        if (redirected) {
            text.append(bold(AutodafeBridge.instance().getString(R.string.app_redirected))).append('\n');
        }
        if (headers != null && headers.length() > 0) {
            text.append('\n').append(headers);
        }
        return text;
    }

    /** What the response screen shows as info for a failed request. */
    public CharSequence getInfo() {
        return formattedHeaders();
    }
}
