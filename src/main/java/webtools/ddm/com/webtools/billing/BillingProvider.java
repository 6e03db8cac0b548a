/*
 * Callbacks through which BillingManager reports setup, loaded product details, completed
 * purchases, acknowledgements and billing errors to its implementer.
 */
package webtools.ddm.com.webtools.billing;

import java.util.List;

public interface BillingProvider
{
    void onAcknowledged();
    void onBillingError(int errorCode, boolean showMessage);
    void onBillingSetupError(int errorCode);
    void onBillingStarted();
    void onPurchased(List<PurchaseInfo> list);
    void onRestored(List<PurchaseInfo> list);
}
