// Stand-in for the Caltalia paywall SDK's error: a code and a description.
package com.caltalia.sdk;

public final class CaltaliaError {
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int NOTHING_TO_RESTORE = 8;

    private final Integer errorCode;
    private final String description;

    public CaltaliaError(Integer errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String description() {
        return description;
    }
}
