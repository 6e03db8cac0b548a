package webtools.ddm.com.webtools.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import webtools.ddm.com.webtools.utils.Utils;

/**
 * <p>This class provides the methods to use the PlayStore billing services.</p>
 */
@SuppressWarnings("WeakerAccess")
public class BillingManager
{
    private BillingProvider provider;
    private BillingClient billing;
    private List<String> iapList;
    private List<String> subscriptionsList;
    private List<SkuDetails> skuDetails; // IAPs
    private List<SkuDetails> skuSubDetails; // Subscriptions
    private boolean isServiceConnected = false;

    /**
     * The constructor needs a {@link Activity } to create a {@link PurchasesUpdatedListener} instance
     * and a {@link BillingProvider} instance to provide a mechanism to communicate
     * with the class that implements the BillingProvider interface.
     */
    public BillingManager(final Activity activity, BillingProvider p)
    {
        provider = p;

        iapList = new ArrayList<>();
        subscriptionsList = new ArrayList<>();

        billing = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener()
                {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
                    {
                        int code = billingResult.getResponseCode();

                        if (code == BillingClient.BillingResponseCode.OK)
                        {
                            // An OK response with a null list produces no callback at all.
                            if (purchases != null)
                            {
                                final List<PurchaseInfo> list = new ArrayList<PurchaseInfo>();

                                for (Purchase p : purchases)
                                {
                                    // Only the first product id of each purchase is kept; a
                                    // purchase that lists several products is recorded under that
                                    // first one alone.
                                    PurchaseInfo info = new PurchaseInfo(getSkuWorkaround(p), p.getOriginalJson(), p.getSignature(), p.getPurchaseToken());

                                    // Purchases whose signature does not verify are dropped
                                    // without notice, so the provider can get an empty list even
                                    // when the response was OK.
                                    if (isValidTransaction(info))
                                    {
                                        list.add(info);
                                    }
                                }

                                // Called once per update with every verified purchase, not once
                                // per purchase.
                                provider.onPurchased(list);
                            }
                        } else
                        {
                            // Any non-OK code, including USER_CANCELED, is reported as an error
                            // with the message flag set.
                            provider.onBillingError(code, true);
                        }
                    }
                }).enablePendingPurchases().build();
    }

    private void connectService(final Runnable runnable)
    {
        // The runnable runs only after a successful setup; on failure it is dropped and the
        // provider gets a setup error instead.
        billing.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingServiceDisconnected()
            {
                // Clearing the flag makes isIAPReady false, so later calls take their reconnect
                // path or do nothing.
                isServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                int code = billingResult.getResponseCode();

                if (code == BillingClient.BillingResponseCode.OK)
                {
                    isServiceConnected = true;
                    runnable.run();
                } else
                {
                    provider.onBillingSetupError(code);
                }
            }
        });
    }

    /**
     * this utility method can be used to decode the error code received from PlayStore Billing service
     * @param code int - A service send error code
     * @return String - The service code name
     */
    @SuppressWarnings("ConstantConditions")
    public static String decodeError(int code)
    {
        // Codes not listed below, such as values added by newer library versions, come back as
        // "N/A".
        String error = "N/A";

        switch (code)
        {
            case BillingClient.BillingResponseCode.ERROR:
                error = "ERROR";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                error = "USER_CANCELED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                error = "SERVICE_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                error = "BILLING_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                error = "ITEM_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                error = "DEVELOPER_ERROR";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                error = "ITEM_ALREADY_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                error = "ITEM_NOT_OWNED";
                break;
            case BillingClient.BillingResponseCode.OK:
                error = "OK";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                error = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                error = "SERVICE_DISCONNECTED";
                break;
        }

        return error;
    }

    private String getSkuWorkaround(Purchase p)
    {
        // Throws if the purchase carries no product ids.
        return (p.getSkus().get(0));
    }

    private boolean isSignedPurchase(String type, Purchase p)
    {
        PurchaseInfo info = new PurchaseInfo(getSkuWorkaround(p), p.getOriginalJson(), p.getSignature(), p.getPurchaseToken());

        // Any type other than SUBS is checked as an in-app transaction.
        return type.equals(BillingClient.SkuType.SUBS) ? isValidSubscription(info) : isValidTransaction(info);
    }

    private void queryPurchase(Activity activity, SkuDetails s)
    {
        // Replaces the activity's current intent with an empty one before the billing flow starts;
        // keep it in this position.
        activity.setIntent(new Intent()); // please keep this line

        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(s)
                .build();

        billing.launchBillingFlow(activity, params);
    }

    //*************
    // PUBLIC
    //*************

    /**
     * <p>Acknowledge is a mechanism to indicate what user already pay the product.</p>
     *
     * @param purchaseToken String - The purchase token received from the PlayStore service
     * @param showError boolean - If there is an error related to set to true this param to give a feedback to the user
     */
    public void acknowledgePurchase(String purchaseToken, final boolean showError)
    {
        // Does nothing, and calls no provider method, when the service is not ready; the token is
        // not queued for later.
        if (isIAPReady())
        {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            billing.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener()
            {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                {
                    int responseCode = billingResult.getResponseCode();

                    if (responseCode == BillingClient.BillingResponseCode.OK)
                    {
                        provider.onAcknowledged();
                    } else
                    {
                        provider.onBillingError(responseCode, showError);
                    }
                }
            });
        }
    }

    /**
     * Checks the owned purchases of the given type for the given product and acknowledges
     * them where needed. Connects to the service first if it is not ready.
     *
     * @param type String - The product type, in-app or subscription
     * @param sku String - The product id set in the PlayStore admin
     */
    public void checkPurchase(String type, String sku)
    {
        if (isIAPReady())
        {
            // Synchronous query of the locally cached purchases of this type.
            Purchase.PurchasesResult result = billing.queryPurchases(type);

            List<Purchase> purchases = result.getPurchasesList();

            if (purchases != null && !purchases.isEmpty())
            {
                for (Purchase p : purchases)
                {
                    // Only purchased, signature-verified entries for the requested product are
                    // handled; pending ones are skipped.
                    if (getSkuWorkaround(p).equals(sku) && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isSignedPurchase(type, p))
                    {
                        if (type.equals(BillingClient.SkuType.INAPP))
                        {
                            // Already acknowledged in-app purchases are left untouched, so calling
                            // this repeatedly is harmless.
                            if (!p.isAcknowledged())
                            {
                                acknowledgePurchase(p.getPurchaseToken(), false);
                            }

                            //noinspection UnnecessaryContinue
                            continue;
                        } else if (type.equals(BillingClient.SkuType.SUBS) && p.isAutoRenewing() && p.isAcknowledged())
                        {
                            // Subscriptions are acknowledged here only when they are auto-renewing
                            // and already acknowledged.
                            acknowledgePurchase(p.getPurchaseToken(), false);
                        }
                    }
                }
            }
        } else
        {
            // connect first, then check again
            connectService(new Runnable()
            {
                @Override
                public void run()
                {
                    checkPurchase(type, sku);
                }
            });
        }
    }

    /**
     * Start the connection to the PlayStore. Once connected, the billing service
     * will provide the items configured in the PlayStore admin
     */
    public void connect()
    {
        // Once connected, product details are loaded, which in turn triggers onBillingStarted.
        connectService(new Runnable()
        {
            @Override
            public void run()
            {
                queryIAPItems();
            }
        });
    }

    /**
     * End the connection to the Billing service
     */
    public void disconnect()
    {
        // When the service is not ready, endConnection is not called.
        if (isIAPReady())
        {
            billing.endConnection();
        }
    }

    /**
     * Returns the in-app product details loaded before {@link BillingProvider#onBillingStarted},
     * or an empty list if none were loaded
     *
     * @return List&lt;SkuDetails&gt;
     */
    public List<SkuDetails> getSkuDetails()
    {
        // Built lazily so callers never receive null before the details query has answered.
        if (skuDetails == null)
        {
            skuDetails = new ArrayList<>();
        }

        return skuDetails;
    }

    /**
     * Returns the subscription details loaded before {@link BillingProvider#onBillingStarted},
     * or an empty list if none were loaded
     *
     * @return List&lt;SkuDetails&gt;
     */
    public List<SkuDetails> getSkuSubDetails()
    {
        if (skuSubDetails == null)
        {
            skuSubDetails = new ArrayList<>();
        }

        return skuSubDetails;
    }

    /**
     * Check all the prerequirements to start to communicate with PlayStore
     * @return boolean - True the service is ready to work, false otherwise
     */
    public boolean isIAPReady()
    {
        // Both the client's own state and the flag set by the connection callbacks must agree.
        return billing != null && billing.isReady() && isServiceConnected;
    }

    /**
     * Returns if the subscriptions are supported by the PlayStore
     * @return boolean - If supported and the service is ready will be true, false otherwise.
     */
    public boolean isSubscriptionsSupported()
    {
        // Runs the feature query before the readiness check, so billing must not be null here.
        BillingResult result = billing.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        return (isIAPReady() && result.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    /**
     * This method verifies the signature of the purchase data in the {@link PurchaseInfo}
     *
     * @param purchase PurchaseInfo - The purchase coming from a Listener
     * @return boolean true if is valid, false otherwise.
     */
    public boolean isValidSubscription(PurchaseInfo purchase)
    {
        boolean result = false;

        // Returns false whenever the service is not connected, even for a correctly signed
        // purchase.
        if (isIAPReady())
        {
            try
            {
                // Any exception during verification, such as a malformed key or signature, leaves
                // the result false.
                result = Security.verifyPurchase(purchase.getSku(), Utils.bs64("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFpTm5pV25PZi9mTUx3cVlSZWlTMXZEL2FPR0xVdGJWakdLSlg1OW1mb2dRTDg1OXZkYlRqZ3B1dWZlN2NaMnlLRWtwMEwrT3RGNjc2dzd5NU9pNnkwRVlnN2s5NzloVExFUzgveVBZc2tYWWd2b0s2dnF2WWlveUU4UHFtblhEQ2pManQ5WGJLN0RMZGlBUVRUL243RDdtUFZSZ3F3VE9NTkdGTkNEcDFnTHAvcE0rMVJub3ZwV0RrWGFXanZNZU5LV3BhTG1rOHJNcFdNR3NrdE1BZm5xK1JXNzdFaHRsOW1vL1VPaUx4dU4vbkR3d0t4Y0krcXVlc1FmekJieUJFZ1FETE1CL2pRZEIvbkFKaHI0R1JoZEU4NHpoL1lvZjRZdndMZUwxQmxMUTMzWEVqM2xmNnY5M21xd0ZBSXNIQ1RjeWhTWUt5MVovaS8wWk9JL1VLN1FJREFRQUI="), purchase.getOriginalJson(), purchase.getSignature());
            } catch (Exception e)
            {

            }
        }

        return result;
    }

    /**
     * This method verifies the signature of the purchase data in the {@link PurchaseInfo}
     *
     * @param purchase The purchase coming from a Listener
     * @return boolean true if is valid, false otherwise.
     */
    public boolean isValidTransaction(PurchaseInfo purchase)
    {
        boolean result = false;

        if (isIAPReady())
        {
            try
            {
                // Uses the same verification and key as isValidSubscription.
                result = Security.verifyPurchase(purchase.getSku(), Utils.bs64("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFpTm5pV25PZi9mTUx3cVlSZWlTMXZEL2FPR0xVdGJWakdLSlg1OW1mb2dRTDg1OXZkYlRqZ3B1dWZlN2NaMnlLRWtwMEwrT3RGNjc2dzd5NU9pNnkwRVlnN2s5NzloVExFUzgveVBZc2tYWWd2b0s2dnF2WWlveUU4UHFtblhEQ2pManQ5WGJLN0RMZGlBUVRUL243RDdtUFZSZ3F3VE9NTkdGTkNEcDFnTHAvcE0rMVJub3ZwV0RrWGFXanZNZU5LV3BhTG1rOHJNcFdNR3NrdE1BZm5xK1JXNzdFaHRsOW1vL1VPaUx4dU4vbkR3d0t4Y0krcXVlc1FmekJieUJFZ1FETE1CL2pRZEIvbkFKaHI0R1JoZEU4NHpoL1lvZjRZdndMZUwxQmxMUTMzWEVqM2xmNnY5M21xd0ZBSXNIQ1RjeWhTWUt5MVovaS8wWk9JL1VLN1FJREFRQUI="), purchase.getOriginalJson(), purchase.getSignature());
            } catch (Exception e)
            {

            }
        }

        return result;
    }

    /**
     * Use this method if you want make a product purchase
     *
     * @param activity Activity - The activity that launches the billing flow
     * @param s SkuDetails - The product to buy
     */
    public void purchase(final Activity activity, final SkuDetails s)
    {
        if (isIAPReady())
        {
            queryPurchase(activity, s);
        } else
        {
            connectService(new Runnable()
            {
                @Override
                public void run()
                {
                    queryPurchase(activity, s);
                }
            });
        }
    }

    /**
     * Queries the details of the configured in-app products and subscriptions.
     * This method is called automatically once {@link BillingManager#connect()} succeeds
     */
    public void queryIAPItems()
    {
        // Empty lists skip their query, and the matching getter keeps returning an empty list.
        if (!iapList.isEmpty())
        {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

            paramsBuilder.setSkusList(iapList).setType(BillingClient.SkuType.INAPP);

            billing.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener()
            {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                {
                    int code = billingResult.getResponseCode();

                    if (code == BillingClient.BillingResponseCode.OK)
                    {
                        // Replaced wholesale on each successful response; a null list from the
                        // library would reset the getter to an empty list.
                        skuDetails = skuDetailsList;

                        // When both lists are set and both queries succeed, onBillingStarted fires
                        // twice, once per query, in no fixed order.
                        provider.onBillingStarted();
                    } else
                    {
                        provider.onBillingSetupError(code);
                    }
                }
            });
        }

        // Subscriptions are queried only when the store reports the feature as supported;
        // otherwise no callback comes for them.
        if (!subscriptionsList.isEmpty() && isSubscriptionsSupported())
        {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

            paramsBuilder.setSkusList(subscriptionsList).setType(BillingClient.SkuType.SUBS);

            billing.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener()
            {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                {
                    int code = billingResult.getResponseCode();

                    if (code == BillingClient.BillingResponseCode.OK)
                    {
                        skuSubDetails = skuDetailsList;

                        provider.onBillingStarted();
                    } else
                    {
                        provider.onBillingSetupError(code);
                    }
                }
            });
        }
    }

    /**
     * The implementer can send a list to get the in-apps details at the PlayStore.
     *
     * @param list List&lt;String&gt;
     */
    public void setIAPList(List<String> list)
    {
        // Keeps the caller's list object; setting it after connect has no effect until
        // queryIAPItems runs again. A null list makes queryIAPItems throw.
        iapList = list;
    }

    /**
     * The implementer can send a list to get the subscriptions details at the PlayStore.
     *
     * @param list List&lt;String&gt;
     */
    public void setSubscriptionsList(List<String> list)
    {
        subscriptionsList = list;
    }

    /**
     * Use this method for purchase a subscription
     *
     * @param activity Activity
     * @param details SkuDetails
     */
    public void subscribe(final Activity activity, final SkuDetails details)
    {
        // Runs the same flow as purchase; the product type comes from the SkuDetails itself.
        if (isIAPReady())
        {
            queryPurchase(activity, details);
        } else
        {
            connectService(new Runnable()
            {
                @Override
                public void run()
                {
                    queryPurchase(activity, details);
                }
            });
        }
    }
}
