package unnamed;

import android.os.Build;

/** The device's Android API level. */
public final class BuildInfo {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final int sdkInt = sdkVersion;

    private BuildInfo() {
    }
}
