/*
 * Enumerates product loading states and shares one entries object built from values().
 */
package com.caltalia.sdk;

public enum CaltaliaProductsStatus {
    none,
    loading,
    loaded,
    failed;

    public static qd.a_2 getEntries() {
        return entries;
    }

    private static final qd.a_2 entries = mf.g_2.t(values());

}
