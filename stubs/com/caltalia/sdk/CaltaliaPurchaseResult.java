// Stand-in for the Caltalia paywall SDK's purchase or restore result: null error means success.
package com.caltalia.sdk;

public final class CaltaliaPurchaseResult {
    private final CaltaliaError error;

    public CaltaliaPurchaseResult(CaltaliaError error) {
        this.error = error;
    }

    public CaltaliaError getError() {
        return error;
    }
}
