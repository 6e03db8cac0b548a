// Stand-in for Google Play Billing's Purchase. With no store here none is ever created.
package com.android.billingclient.api;

public final class Purchase {
    private Purchase() {
    }
}
