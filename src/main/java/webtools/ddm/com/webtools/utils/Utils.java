package webtools.ddm.com.webtools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.InetAddress;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.AppUtils2;
import unnamed.PasswordCipher;
import unnamed.Prefs;
import unnamed.ToastUtils;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * The older version's helpers. Each role the program already has (settings, toasts, host and file
 * helpers, password storage) is a thin call into the program's class for it.
 */
public final class Utils {

    /** What a progress or edit dialog of the FTP screen is for. */
    public enum ExtraMode {
        ADD, EDIT, DOWNLOAD, UPLOAD
    }

    public static final Pattern IPV6_REGEX = Pattern.compile("^[0-9a-fA-F:.]*:[0-9a-fA-F:.]*(%[\\w.]+)?$");

    /** A host name. */
    public static final Pattern HOST_PATTERN = android.util.Patterns.DOMAIN_NAME;

    /** An address that already has a scheme, e.g. "https://...". */
    public static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");

    private Utils() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    // Settings: the program's default preferences (Prefs).

    public static boolean readBool(String key, boolean def) {
        return Prefs.getBoolean(key, def);
    }

    public static int readInt(String key, int def) {
        return Prefs.getInt(def, key);
    }

    public static String readString(String key, String def) {
        return Prefs.getString(key, def);
    }

    public static void writeBool(String key, boolean value) {
        Prefs.putBoolean(key, value);
    }

    public static void writeInt(String key, int value) {
        Prefs.putInt(value, key);
    }

    public static void writeString(String key, String value) {
        Prefs.putString(key, value);
    }

    // Stored logins and passwords (PasswordCipher).

    public static String encode(String text) {
        return PasswordCipher.encode(text);
    }

    public static String decode(String stored) {
        return PasswordCipher.decode(stored);
    }

    // Text.

    public static String formatSize(long bytes) {
        return DirDialogUtils.formatSize(bytes);
    }

    /** A transfer rate given in bits per second. */
    public static String formatSpeed(double bitsPerSecond) {
        String[] units = {"bit/s", "Kbit/s", "Mbit/s", "Gbit/s"};
        int unit = 0;
        while (bitsPerSecond >= 1000 && unit < units.length - 1) {
            bitsPerSecond /= 1000;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", bitsPerSecond, units[unit]);
    }

    public static String formatSpeed(long bitsPerSecond) {
        return formatSpeed((double) bitsPerSecond);
    }

    /**
     * Not a decoder: the program's own hidden strings stay as they are written (the project's rule),
     * so callers get the text as given.
     */
    public static String bs64(String text) {
        return text;
    }

    /** A duration in milliseconds. */
    public static String formatTime(long millis) {
        return AppUtils2.formatDuration(millis);
    }

    public static String formatDate(long millis) {
        return AppUtils2.formatDate(millis);
    }

    /** The text in bold, for the label of a result line. */
    public static CharSequence appendSB(String text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static String boolToString(boolean value) {
        return AutodafeBridge.instance().getString(value ? R.string.app_yes : R.string.app_no);
    }

    public static String fixFileName(String name) {
        return AppUtils2.safeName(name);
    }

    public static void show(String text) {
        ToastUtils.show(text);
    }

    public static void showToast(String text) {
        ToastUtils.show(text);
    }

    // Network.

    public static boolean hasPro() {
        return PremiumActivity.isPremium();
    }

    public static void logEvent(String event) {
        AppUtils2.logEvent(null, event);
    }

    public static boolean isValidHttpAddress(String text) {
        return AppUtils2.isValidUrl(text);
    }

    public static boolean isOnline() {
        return AppUtils2.isOnline();
    }

    /** The address of the host, or the text itself when it cannot be resolved. Blocks. */
    public static String hostToIp(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }

    /** The host name of the address, or the address itself when it has none. Blocks. */
    public static String ipToHost(String ip) {
        try {
            return InetAddress.getByName(ip).getCanonicalHostName();
        } catch (Exception e) {
            return ip;
        }
    }

    public static boolean isValidIP(String text) {
        return AppUtils2.isIpAddress(text);
    }

    public static boolean isIpAddress(String text) {
        return AppUtils2.isIpAddress(text);
    }

    public static boolean isValidAddress(String text) {
        return AppUtils2.isValidAddress(text);
    }

    public static boolean hasProtocolPrefix(String text) {
        return AppUtils2.hasScheme(text);
    }

    /** The host of typed text: no scheme, path or port. */
    public static String fixHost(String text) {
        return AppUtils2.extractHost(text);
    }

    public static String cutPort(String text) {
        return AppUtils2.extractHost(text);
    }

    public static String fixEdit(EditText field) {
        return AppUtils2.textOf(field);
    }

    public static void hideKeyboard(Activity activity) {
        AppUtils2.hideKeyboard(null, activity);
    }

    public static void hideKeyboard(View view, Activity activity) {
        AppUtils2.hideKeyboard(view, activity);
    }

    public static void applyWindowInsets(Activity activity, View root, boolean top) {
        AppUtils2.applyInsets(activity, root, top);
    }

    public static void shareText(Activity activity, String text) {
        AppUtils2.shareText(activity, text, activity.getString(R.string.app_name), activity.getString(R.string.app_share), null);
    }

    public static void copyText(String text) {
        AppUtils2.copyToClipboard(AutodafeBridge.instance(), text, true);
    }

    // Files.

    public static String getAppDir() {
        return AppUtils2.defaultLocalDir();
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Whether the app may write to shared storage. */
    public static boolean canWriteToSD() {
        return AutodafeBridge.instance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The file path of an opened file:// intent, or null. */
    public static String getPath(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public static String readTextFromFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static String getAppVer() {
        Context context = AutodafeBridge.instance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The text after the last dot of the name, or "". */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /** The MIME type for the name's extension, or null when it is unknown. */
    public static String getMimeType(String name) {
        String ext = getExtension(name);
        return TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
    }

    public static boolean isTextFile(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }

    public static boolean deleteFile(File file) {
        return AppUtils2.deleteFile(file, 0);
    }

    /** Creates the folder with its parents; true when it exists afterwards. */
    public static boolean setupDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // Orders of FTP listings.

    /** Newest first. */
    public static class DateComparator implements Comparator<FTPFile> {
        @Override
        public int compare(FTPFile a, FTPFile b) {
            long ta = a.getTimestamp() == null ? 0 : a.getTimestamp().getTimeInMillis();
            long tb = b.getTimestamp() == null ? 0 : b.getTimestamp().getTimeInMillis();
            return Long.compare(tb, ta);
        }
    }

    public static class NamesComparator implements Comparator<FTPFile> {
        @Override
        public int compare(FTPFile a, FTPFile b) {
            return String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
        }
    }

    /** Folders before files. */
    public static class FolderComparator implements Comparator<FTPFile> {
        @Override
        public int compare(FTPFile a, FTPFile b) {
            return Boolean.compare(!a.isDirectory(), !b.isDirectory());
        }
    }

    /** Smallest first. */
    public static class SizeComparator implements Comparator<FTPFile> {
        @Override
        public int compare(FTPFile a, FTPFile b) {
            return Long.compare(a.getSize(), b.getSize());
        }
    }
}
