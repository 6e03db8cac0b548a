/*
 * Exposes static native methods, implemented outside Java, that supply the App instance, debug
 * values and an executor.
 */
package webtools.ddm.com.webtools;

import java.util.concurrent.ExecutorService;

public class Autodafe {

    /**
     * Each call throws UnsatisfiedLinkError unless a matching native implementation has been
     * linked.
     */
    public static native App instance();

    public static native boolean isDebug();
    public static native String debug();
    public static native String test();
    public static native int patch();
    public static native ExecutorService executor(int threads);
}
