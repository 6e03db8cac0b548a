package unnamed;

import android.util.Log;

/**
 * The app's log: messages go to android.util.Log under one tag. level is the lowest priority
 * written (a Log priority constant).
 */
public final class CrashLogger {
    public static final String TAG = "WebTools";
    public static volatile int level = Log.INFO;

    private CrashLogger() {
    }

    private static void write(int priority, String message, Throwable error) {
        if (priority < level) return;
        String text = message != null ? message : "";
        if (error != null) text = text + '\n' + Log.getStackTraceString(error);
        Log.println(priority, TAG, text);
    }

    public static void log(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void logVerbose(String message) {
        write(Log.VERBOSE, message, null);
    }

    public static void logDebug(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void logInfo(String message) {
        write(Log.INFO, message, null);
    }

    public static void logWarning(String message) {
        write(Log.WARN, message, null);
    }

    public static void warn(String message, Throwable error) {
        write(Log.WARN, message, error);
    }

    /** Logs that an error was caught, with the stack of the caller. */
    public static void logError() {
        write(Log.ERROR, "Error", new Throwable());
    }

    /** Logs that an exception was caught, with the stack of the caller. */
    public static void logException() {
        write(Log.ERROR, "Exception", new Throwable());
    }
}
