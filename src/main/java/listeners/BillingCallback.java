package listeners;

/**
 * What SubscriptionManager.initialize is handed to answer to once billing has started; the
 * manager keeps it in SubscriptionManager.callback.
 */
public interface BillingCallback {
}
