package unnamed;

import android.app.Activity;

import webtools.ddm.com.webtools.R;

/**
 * The gate shown when the integrity checks of webtools.ddm.com.webtools.Class fail (the app was
 * modified or is being hooked), and a few screen helpers that go with it.
 */
public final class AdGate {
    /** 0 while nothing failed; 1 once the gate has been shown. */
    public static volatile int state;

    private AdGate() {
    }

    /**
     * Tells the user that this copy of the app was modified and closes the app when the dialog is
     * confirmed. Does nothing when the activity is no longer alive.
     */
    public static void show(final Activity activity) {
        state = 1;
        if (!AppUtils2.isAlive(activity)) return;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(activity.getString(R.string.app_integrity_failed));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.app_ok), (dialog, which) -> activity.finishAffinity());
        builder.create().show();
    }

    /** Same as show. */
    public static void handle(Activity activity) {
        show(activity);
    }

    public static boolean isAlive(Activity activity) {
        return AppUtils2.isAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return AppUtils2.isActive(activity);
    }

    /**
     * Ends the low-rating feedback: thanks the user with msg (the plain thanks when null). A low
     * rating does not lead to the store; only a rating of BuildFlags.minStoreRating or more does.
     */
    public static void finishRating(String msg, Activity activity) {
        ToastUtils.show(msg != null ? msg : activity.getString(R.string.app_thanks));
    }

    /** Reports an analytics event with its parameters. */
    public static void logEvent(java.util.Map<String, Object> params, String event) {
        AppUtils2.logEvent(params, event);
    }

    /**
     * The host in the form a socket library connects to: an IPv6 literal without its brackets and
     * an internationalized name in its ASCII (punycode) form.
     */
    public static String toAddress(String host) {
        String h = host == null ? "" : host.trim();
        if (h.startsWith("[") && h.endsWith("]")) {
            return h.substring(1, h.length() - 1);
        }
        try {
            return java.net.IDN.toASCII(h);
        } catch (Exception e) {
            return h;
        }
    }

    /** A timeout in seconds as milliseconds. */
    public static int toMillis(int seconds) {
        return seconds * 1000;
    }
}
