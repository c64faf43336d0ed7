package base;

/**
 * A subscription as the rule engine sees it: its product (sku) and its status at a given time
 * (2 = no longer entitled).
 */
public interface SubscriptionItem {
    String getSku();

    int getStatus(long now);

    /** getSku under the name SubscriptionInfo gives it. */
    default String getSubsType() {
        return getSku();
    }

    /** getStatus under the name some callers use. */
    default int accessLevel(long now) {
        return getStatus(now);
    }
}
