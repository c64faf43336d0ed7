package base;

/**
 * A subscription as the rule engine sees it: its product (sku) and its status at a given time
 * (2 = no longer entitled).
 */
public interface SubscriptionItem {
    String getSku();

    int getStatus(long now);
}
