/*
 * Exposes the Android SDK level, probed by reflection without a compile-time dependency on Android
 * classes.
 */
package app.sdk;

public abstract class SdkVersion {
    // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive.
    public static final Integer SDK_INT;

    static {
        Integer o = null;
        Integer sdkInt2;
        try {
            // Any failure, such as the class being absent off Android, leaves the value null.
            final Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
                sdkInt2 = (Integer) value;
            } else {
                sdkInt2 = null;
            }
        } catch (Throwable t) {
            sdkInt2 = null;
        }
        SDK_INT = ((sdkInt2 != null && sdkInt2 > 0) ? sdkInt2 : o);
    }
}
