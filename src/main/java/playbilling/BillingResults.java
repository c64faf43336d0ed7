package playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Results that BillingClientLifecycle reports to itself where it does not get one from the Play
 * Billing client: a client that is not ready, an empty SKU type, and a purchase query that timed
 * out or failed. The codes are those of {@link BillingClient.BillingResponseCode}.
 */
public final class BillingResults {
    /** The client is not connected (closed, or never connected). */
    public static final BillingResult CLOSED =
            of(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult INVALID_SKU_TYPE =
            of(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
    public static final BillingResult TIMEOUT =
            of(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult INTERNAL_ERROR =
            of(BillingClient.BillingResponseCode.ERROR, "An internal error occurred.");

    private BillingResults() {
    }

    private static BillingResult of(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
