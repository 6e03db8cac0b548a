package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks whether Google Play services is installed, enabled and recent enough, with the result
 * codes of GoogleApiAvailability: 0 success, 1 missing, 2 update required, 3 disabled.
 */
public final class PlayServices {
    public static final PlayServices instance = new PlayServices();

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private PlayServices() {
    }

    public int isAvailable(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) return SERVICE_DISABLED;
        if (info.getLongVersionCode() < minVersion) return SERVICE_VERSION_UPDATE_REQUIRED;
        return SUCCESS;
    }
}
