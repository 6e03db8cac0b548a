package unnamed;

import com.belromex.autodafe.AutodafeBridge;

/**
 * Screen settings of ToolActivity.
 */
public final class Utils {
    private Utils() {
    }

    /** Whether tool screens host their content in a WrapperLayout: in debug builds only. */
    public static boolean useWrapper() {
        return AutodafeBridge.isDebug();
    }
}
