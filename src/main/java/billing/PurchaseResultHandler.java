/*
 * Handles the result of a billing SDK purchase: invoke re-checks entitlement with the SDK, stores
 * the outcome as a boolean preference keyed by productId, then shows the premium message dialog or
 * reports an error through the PrefsHolder. The PrefsHolder's message field supplies the dialog
 * text and its owner field supplies the PremiumActivity hosting the dialog. Both casts fail unless
 * those fields hold a String and a PremiumActivity.
 */
package billing;

import callbacks.TabHolder;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;

import unnamed.Prefs;

import support.PrefsHolder;

import webtools.ddm.com.webtools.ui.PremiumActivity;

public final class PurchaseResultHandler implements TabHolder {
    public final PrefsHolder callback;
    /**
     * Selects the entitlement check. True asks the SDK for an active subscription; false asks for
     * premium access in general.
     */
    public final boolean restoreFlag;
    public final String productId;

    public PurchaseResultHandler(boolean restoreFlag, String productId, PrefsHolder prefsHolder) {
        this.restoreFlag = restoreFlag;
        this.productId = productId;
        this.callback = prefsHolder;
    }

    @Override // callbacks.TabHolder
    public final Object invoke(Object obj) {
        boolean hasActiveSubscription;
        boolean booleanValue = this.restoreFlag;
        String str = this.productId;
        PrefsHolder prefsHolder = this.callback;
        String str2 = (String) prefsHolder.message;
        PremiumActivity premiumActivity = (PremiumActivity) prefsHolder.owner;
        // The callback argument must be a purchase result, or this cast throws ClassCastException.
        CaltaliaPurchaseResult caltaliaPurchaseResult = (CaltaliaPurchaseResult) obj;
        if (booleanValue) {
            hasActiveSubscription = Caltalia.INSTANCE.hasActiveSubscription();
        } else {
            hasActiveSubscription = Caltalia.INSTANCE.hasPremiumAccess();
        }
        if (hasActiveSubscription) {
            Prefs.setBoolean(str, true);
            PremiumActivity.showMessageDialog(premiumActivity, true, str2, null);
        } else {
            // False is written first, so a true stored earlier is cleared. The exception is error
            // code 7, which is handled exactly like success.
            Prefs.setBoolean(str, false);
            CaltaliaError error = caltaliaPurchaseResult.getError();
            if (error != null) {
                Integer errorCode = error.getErrorCode();
                if (errorCode != null && errorCode.intValue() == 7) {
                    Prefs.setBoolean(str, true);
                    PremiumActivity.showMessageDialog(premiumActivity, true, str2, null);
                } else {
                    String description = error.description();
                    error.getErrorCode();
                    prefsHolder.showError(description);
                }
            } else {
                // A failed check with no error object still reports a fixed message.
                prefsHolder.showError("Unknown purchase error");
            }
        }
        return null;
    }
}
