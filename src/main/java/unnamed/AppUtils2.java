package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belromex.autodafe.AutodafeBridge;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Static helpers of the tool screens: activity state, host/port parsing, input errors, menu
 * styling, sharing and file names.
 */
public final class AppUtils2 {
    /** Haptic feedback constant used for button presses (several names, one value). */
    public static final int hapticFeedback = HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int feedbackFlag = hapticFeedback;
    public static final int hapticConstant = hapticFeedback;
    public static final int hapticType = hapticFeedback;
    public static final int hapticFeedbackType = hapticFeedback;
    public static final int HAPTIC_FEEDBACK = hapticFeedback;
    public static final int hapticConfirm = hapticFeedback;
    public static final int mode = hapticFeedback;
    public static int counter;

    private static final Pattern HOST = Pattern.compile(
            "^(\\[[0-9a-fA-F:.]+\\]|[0-9a-fA-F]*:[0-9a-fA-F:.]*:[0-9a-fA-F:.]*|[\\p{L}\\p{N}_]([\\p{L}\\p{N}_-]*[\\p{L}\\p{N}_])?(\\.[\\p{L}\\p{N}_]([\\p{L}\\p{N}_-]*[\\p{L}\\p{N}_])?)*\\.?)(:\\d{1,5})?$");

    private AppUtils2() {
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isAlive(activity);
    }

    /** The key a site name is stored under; names with the same key are the same site. */
    public static String normalizeName(String name) {
        return safeName(name == null ? "" : name.trim());
    }

    /** The port when it is in 1..65535, else defaultPort. */
    public static int selectPort(int defaultPort, int port) {
        return port >= 1 && port <= 65535 ? port : defaultPort;
    }

    public static boolean isActive(Activity activity) {
        return isAlive(activity);
    }

    public static boolean canShowDialog(Activity activity) {
        return isAlive(activity);
    }

    /** True when the system reports an active network with internet capability. */
    public static boolean isOnline() {
        Context context = AutodafeBridge.instance();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * True for text that reads as a web address rather than a search query: a URL with a scheme
     * or a host name such as "example.com/path" (no spaces, a dot or "localhost").
     */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String text = url.trim();
        if (text.isEmpty() || text.contains(" ")) {
            return false;
        }
        if (android.webkit.URLUtil.isNetworkUrl(text) || android.webkit.URLUtil.isFileUrl(text)
                || android.webkit.URLUtil.isDataUrl(text) || android.webkit.URLUtil.isAboutUrl(text)) {
            return true;
        }
        String host = text.split("[/?#]", 2)[0];
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            host = host.substring(0, colon);
        }
        return host.equalsIgnoreCase("localhost")
                || (host.contains(".") && !host.startsWith(".") && !host.endsWith(".")
                && android.util.Patterns.DOMAIN_NAME.matcher(host).matches()
                || android.util.Patterns.IP_ADDRESS.matcher(host).matches());
    }

    /** Host name or address, with an optional ":port"; a scheme or path is not accepted. */
    public static boolean isValidHost(String host) {
        return !TextUtils.isEmpty(host) && HOST.matcher(host.trim()).matches();
    }

    /** Trims the text and drops a leading scheme ("ftp://") and anything after the first '/'. */
    public static String normalizeHost(String text) {
        if (text == null) {
            return "";
        }
        String host = text.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        return host;
    }

    /** The host part of "host[:port]" ("[v6]:port" and a bare IPv6 address included). */
    public static String extractHost(String text) {
        String host = normalizeHost(text);
        if (host.startsWith("[")) {
            int end = host.indexOf(']');
            return end > 0 ? host.substring(1, end) : host.substring(1);
        }
        int colon = host.indexOf(':');
        if (colon >= 0 && colon == host.lastIndexOf(':')) {
            return host.substring(0, colon);
        }
        return host;
    }

    /**
     * The host without a port; a port typed after the host ("host:2222") is moved into portField.
     */
    public static String resolvePort(EditText portField, String host) {
        String port = extractPort(host);
        if (!port.isEmpty()) {
            portField.setText(port);
        }
        return extractHost(host);
    }

    public static String hostOf(String text) {
        return extractHost(text);
    }

    /** The port part of "host:port", or "" when there is none. */
    public static String extractPort(String text) {
        String host = normalizeHost(text);
        int colon;
        if (host.startsWith("[")) {
            int end = host.indexOf(']');
            colon = end > 0 && host.length() > end + 1 && host.charAt(end + 1) == ':' ? end + 1 : -1;
        } else {
            colon = host.indexOf(':');
            if (colon != host.lastIndexOf(':')) {
                colon = -1;
            }
        }
        return colon >= 0 ? host.substring(colon + 1) : "";
    }

    public static String portOf(String text) {
        return extractPort(text);
    }

    public static int parseIntOr(int defaultValue, String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads a port (1..65535) from the field; an empty field gives defaultPort. An invalid value
     * marks the field with an error and gives null.
     */
    public static Integer parsePort(EditText field, int defaultPort) {
        String text = textOf(field);
        if (text.isEmpty()) {
            return defaultPort;
        }
        int port = parseIntOr(-1, text);
        if (port < 1 || port > 65535) {
            showError(field, field.getContext().getString(R.string.app_inv_port));
            return null;
        }
        return port;
    }

    public static String textOf(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** Shows error on the field and moves the focus to it. */
    public static void showError(TextView field, String error) {
        if (field != null) {
            field.setError(error);
            field.requestFocus();
        }
    }

    public static void setInputError(TextView field, String error) {
        showError(field, error);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** A name usable as a file name: '\', '/', ':', '*', '?', '"', '<', '>' and '|' become '_'. */
    public static String safeName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String toFileName(String name) {
        return safeName(name);
    }

    public static String formatDate(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    /** A path that is non-empty and absolute. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("/");
    }

    /** The default folder of downloaded files: the public Download folder. */
    public static String defaultLocalDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** The content URIs an ACTION_SEND / ACTION_SEND_MULTIPLE intent carries. */
    public static ArrayList<Uri> getUris(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (intent == null) {
            return uris;
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> list = Build.VERSION.SDK_INT >= 33
                    ? intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class)
                    : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) {
                uris.addAll(list);
            }
        } else {
            Uri uri = Build.VERSION.SDK_INT >= 33
                    ? intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)
                    : intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                uris.add(uri);
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            } else if (intent.getClipData() != null) {
                // A picker with EXTRA_ALLOW_MULTIPLE returns several files as clip data.
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                    if (intent.getClipData().getItemAt(i).getUri() != null) uris.add(intent.getClipData().getItemAt(i).getUri());
                }
            }
        }
        return uris;
    }

    /** Pads the root view by the system bars, so edge-to-edge content is not covered. */
    public static void applyInsets(Activity activity, View root, boolean top) {
        if (root == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, top ? bars.top : 0, bars.right, bars.bottom);
            return insets;
        });
    }

    public static void setupRootLayout(Activity activity, View root, boolean top) {
        applyInsets(activity, root, top);
    }

    /** Shows the premium menu item only while a purchase can still be made. */
    public static MenuItem styleMenuItem(Activity activity, MenuItem item) {
        if (item != null) {
            item.setVisible(PremiumActivity.isPurchaseAvailable());
        }
        return item;
    }

    public static MenuItem setupVipItem(Activity activity, MenuItem item) {
        return styleMenuItem(activity, item);
    }

    public static MenuItem setupPremiumItem(Activity activity, MenuItem item) {
        return styleMenuItem(activity, item);
    }

    public static void copyToClipboard(Context context, String text, boolean notify) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
            if (notify) {
                ToastUtils.show(context.getString(R.string.app_copy_ok));
            }
        }
    }

    /** Opens the share sheet for text, with subject as the message subject. */
    public static void shareText(Activity activity, String text, String subject, String chooserTitle, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(extra) ? subject : subject + " - " + extra);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (Exception e) {
            ToastUtils.show(activity.getString(R.string.app_error));
        }
    }

    /** Closes every activity of the task, then runs after (if any). */
    public static void prepareExit(Activity activity, Runnable after) {
        if (activity != null) {
            activity.finishAffinity();
        }
        if (after != null) {
            after.run();
        }
    }

    /** Deletes a file, or a folder with its contents; depth guards against runaway recursion. */
    public static boolean deleteFile(File file, int depth) {
        if (file == null || depth > 64) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child, depth + 1);
            }
        }
        return file.delete();
    }

    /** Reports an analytics event with its attributes (null for none). */
    public static void logEvent(java.util.Map<String, Object> params, String event) {
        try {
            io.appmetrica.analytics.AppMetrica.reportEvent(event, params);
        } catch (Exception ignored) {
        }
    }

    /** Whether the premium and rate prompts may open by themselves (BuildFlags.promptsEnabled). */
    public static boolean isPromptEnabled() {
        return BuildFlags.promptsEnabled;
    }

    /** Premium users see no ads. */
    public static boolean isAdFree() {
        return PremiumActivity.hasPremium();
    }

    /** Opens url in a browser; a toast tells when no app can open it. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.show(activity.getString(R.string.app_error));
        }
    }

    /** The app's page in the Play Store. */
    public static String getStoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Tells analytics which screen is in front (the session resumes with it). */
    public static void trackResume(Activity activity) {
        try {
            io.appmetrica.analytics.AppMetrica.resumeSession(activity);
        } catch (Exception ignored) {
        }
    }

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*", Pattern.DOTALL);
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+(%[\\w.]+)?$");

    /** True when text starts with a URL scheme such as "http://". */
    public static boolean hasScheme(String text) {
        return text != null && SCHEME.matcher(text.trim()).matches();
    }

    /** True for an IPv6 address literal (without brackets). */
    public static boolean isIpv6(String text) {
        if (text == null || text.indexOf(':') < 0 || !IPV6_CHARS.matcher(text.trim()).matches()) {
            return false;
        }
        try {
            // A literal is parsed without any name lookup.
            return java.net.InetAddress.getByName(text.trim()) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /** True for an IPv4 or IPv6 address literal. */
    public static boolean isIpAddress(String text) {
        return text != null && (IPV4.matcher(text.trim()).matches() || isIpv6(text));
    }

    public static boolean isValidAddress(String text) {
        return isIpAddress(text);
    }

    /** A duration for result rows: "42 ms" below a second, else seconds with two decimals. */
    public static String formatDuration(long millis) {
        if (millis < 1000) {
            return millis + " ms";
        }
        return String.format(java.util.Locale.US, "%.2f s", millis / 1000.0);
    }

    /** Host text as typed, trimmed ("" for null). */
    public static String parseHost(String text) {
        return text == null ? "" : text.trim();
    }

    public static String formatHost(String text) {
        return parseHost(text);
    }

    /** Hides the soft keyboard of view, or of the activity's focused view when view is null. */
    public static void hideKeyboard(View view, Activity activity) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Reads a whole number from min to max from the field. Anything else marks the field with an
     * error and gives null.
     */
    public static Integer readInt(EditText field, int min, int max) {
        int value = parseIntOr(Integer.MIN_VALUE, textOf(field));
        if (value < min || value > max) {
            showError(field, field.getContext().getString(R.string.app_inv_number, min, max));
            return null;
        }
        return value;
    }

    /** Selectable text views are left plain before Android 6.0, whose selection handles are unreliable. */
    public static boolean isSelectionDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** An export's date line: the date, marked when the run was stopped before it finished. */
    public static String formatStatusDate(Context context, String date, boolean stopped) {
        return stopped ? date + " (" + context.getString(R.string.app_stopped) + ")" : date;
    }

    /** The URL trimmed, with "https://" put in front when it has no scheme. */
    public static String normalizeUrl(String url) {
        String value = url == null ? "" : url.trim();
        return value.isEmpty() || hasScheme(value) ? value : "https://" + value;
    }
}
