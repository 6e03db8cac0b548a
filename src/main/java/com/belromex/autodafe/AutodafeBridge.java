/*
 * Declares static native methods bound from the "autodafe" library, which the static block loads
 * when the class initializes.
 */
package com.belromex.autodafe;

import java.util.concurrent.ExecutorService;

public class AutodafeBridge {

	public native static ExecutorService executor(int processors);

	public native static AutodafeApp instance();

    public native static boolean isDebug();

    public native static String debug();

	public native static int patch();

    static {
        System.loadLibrary("autodafe");
    }
}
