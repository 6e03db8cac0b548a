/*
 * Read-only holder for one purchase's first product id, raw JSON, signature and token, which
 * BillingManager builds from a Purchase for signature checks and onPurchased.
 */
package webtools.ddm.com.webtools.billing;

public class PurchaseInfo
{
    private final String skuString;
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;

    /**
     * Argument order is product id, JSON, signature, token.
     */
    public PurchaseInfo(String sku, String json, String skuSign, String pToken)
    {
        skuString = sku;
        originalJson = json;
        signature = skuSign;
        purchaseToken = pToken;
    }

    public String getOriginalJson()
    {
        return originalJson;
    }
    public String getPurchaseToken()
    {
        return purchaseToken;
    }
    public String getSignature()
    {
        return signature;
    }
    public String getSku()
    {
        return skuString;
    }
}
