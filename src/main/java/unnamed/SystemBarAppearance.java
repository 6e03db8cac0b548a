/*
 * Static helpers that set the light-appearance flags of the system bars through a
 * WindowInsetsController under fixed masks, and query the process exit records of a package
 * through ActivityManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SystemBarAppearance {

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        windowInsetsController.setSystemBarsAppearance(appearance, 16);
    }

    public static void setLightSystemBars(WindowInsetsController windowInsetsController, int appearance) {
        // Mask 24 is light status bars (8) plus light navigation bars (16), so flags outside both
        // are ignored.
        windowInsetsController.setSystemBarsAppearance(appearance, 24);
    }

    public static List getHistoricalExitReasons(ActivityManager activityManager, String packageName, int maxCount) {
        // A pid of 0 returns records for every process of the package, at most maxCount.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, maxCount);
    }

    public static void readExitReason(ApplicationExitInfo applicationExitInfo) {
        applicationExitInfo.getReason();
    }

    public static void clearLightSystemBars(WindowInsetsController windowInsetsController) {
        // Zero under mask 24 clears both light flags at once.
        windowInsetsController.setSystemBarsAppearance(0, 24);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int appearance) {
        windowInsetsController.setSystemBarsAppearance(appearance, 8);
    }
}
