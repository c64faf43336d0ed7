/*
 * Keeps the account's subscriptions in one MediatorLiveData, fed by the stored subscriptions table
 * and the billing client's current purchases, and refreshes that table from the server.
 * fetchSubscriptions queues a FetchSubscriptionsTask on the shared executor. That task calls back
 * into updateSubscriptions, which merges the fetched list with earlier local purchases that are
 * still valid, asks the billing client to acknowledge fetched purchases that carry a token, and
 * queues the save. serverClockOffset is written by the fetch task and read again later in the same
 * run. buildSubscriptions turns the web endpoint's nested product map into SubscriptionInfo
 * entries.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;

import acknowledge.AcknowledgeCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.zzb;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.SubscriptionInfo;
import com.lorlevex.news.server.YouMakerSubs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;

import subsmodel.WebSubscriptionResponse;

import tasks.BackgroundTask;

public final class SubscriptionRepository {
    public final PostDatabase database;
    public final ExecutorService executor;
    public final YouMakerSubs api;
    public final BillingClientLifecycle billingLifecycle;
    public final EventTracker appConfig;
    public final String packageName;
    /**
     * Positive when the device clock is ahead of the server's; 0 if the last Play response had no
     * Date header.
     */
    public long serverClockOffset; // difference between the device clock and the server clock
    public final MediatorLiveData<List<PlaySubscription>> subscriptionsLive = new MediatorLiveData<>();

    public SubscriptionRepository(Context application, ExecutorService executor, PostDatabase database, YouMakerSubs api, BillingClientLifecycle lifecycle, EventTracker trackers) {
        packageName = application.getPackageName();
        this.executor = executor;
        this.database = database;
        this.api = api;
        this.billingLifecycle = lifecycle;
        this.appConfig = trackers;
        // Both sources use PlaySubsObserver, told apart by its second argument: 0 for the stored
        // subscriptions and 1 for billing purchases.
        subscriptionsLive.addSource(database.getUserDao().getSubscriptions(), new PlaySubsObserver(this, 0));
        subscriptionsLive.addSource(lifecycle.purchases, new PlaySubsObserver(this, 1));
    }

    /**
     * Marks a subscription as a local purchase when some purchase's first SKU equals its sku, and
     * takes that purchase's token; if several match, the last one wins. The flag and token are
     * written only when the flag changes, and the return value says whether any flag changed. A
     * null purchase list clears every flag that was set.
     */
    public static boolean applyPurchaseState(List<PlaySubscription> subscriptions, List<Purchase> purchases) {
        boolean changed = false;
        for (PlaySubscription subscription : subscriptions) {
            boolean valid = false;
            String token = subscription.purchaseToken;
            if (purchases != null)
                for (Purchase purchase : purchases) {
                    if (TextUtils.equals(subscription.sku, purchase.getSkus().get(0))) {
                        valid = true;
                        token = purchase.getPurchaseToken();
                    }
                }
            if (subscription.isLocalPurchase != valid) {
                subscription.isLocalPurchase = valid;
                subscription.purchaseToken = token;
                changed = true;
            }
        }
        return changed;
    }

    public final void fetchSubscriptions(String accessToken, String accountId,
                            ResultCallback2 callback
    ) {
        // A null or empty token returns at once: no task is queued and the callback never fires.
        if (TextUtils.isEmpty(accessToken)) return;

        FetchSubscriptionsTask fetchTask = new FetchSubscriptionsTask(
                this, accessToken, accountId, callback);

        executor.execute(fetchTask);
    }

    /** fetchSubscriptions, under the name the article screen uses. */
    public final void refreshSubscriptions(String accessToken, String accountId, ResultCallback2 callback) {
        fetchSubscriptions(accessToken, accountId, callback);
    }

    public final void updateSubscriptions(final ArrayList<PlaySubscription> subscriptions) {
        // The current merged value, used as the source of earlier local purchases. Both it and the
        // purchases may be null before their first emission.
        List<PlaySubscription> placeholderSubs = subscriptionsLive.getValue();
        List<Purchase> localSubs = billingLifecycle.purchases.getValue();
        ArrayList <PlaySubscription> save = new ArrayList<>();
        if (localSubs != null) {
            // Before anything is saved or acknowledged, this flags each fetched subscription that
            // the device's own purchases cover and fills in its purchase token.
            applyPurchaseState(subscriptions, localSubs);
        }
        save.addAll(subscriptions);
        // An earlier entry is kept only if it is a google local purchase, its SKU and token still
        // match a current purchase, and no fetched subscription has that SKU. For example, stored
        // sku A with token T survives only while a purchase for A with token T exists and the
        // server list lacks A.
        if (localSubs != null && placeholderSubs != null) for (PlaySubscription subscription: placeholderSubs) {
            if ("google".equals(subscription.paymentProvider) && subscription.isLocalPurchase) {
                for (Purchase purchase : localSubs) {
                    if (purchase.getSkus().get(0).equals(subscription.sku)) {
                        if (purchase.getPurchaseToken().equals(subscription.purchaseToken)) {
                            // only add if no fetched subscription has the same sku
                            if (subscriptions.stream().filter(element -> {
                                return TextUtils.equals(element.sku, subscription.sku);
                            }).findFirst().orElse(null) == null) {
                                save.add(subscription);
                            }
                        }
                    }
                }
            }
        }

        // Acknowledgement covers only the fetched list. It skips the web and Apple placeholder
        // SKUs and any entry without a purchase token, and earlier entries kept above are not
        // acknowledged again.
        for (PlaySubscription subscription: subscriptions) {
            if ("_web_sub_placeholder".equals(subscription.sku)) {
                continue;
            }
            if ("_apple_sub_placeholder".equals(subscription.sku)) {
                continue;
            }
            if (TextUtils.isEmpty(subscription.purchaseToken)) {
                continue;
            }
            String purchaseToken = subscription.purchaseToken;
            String sku = subscription.sku;
            Log.d("BillingLifecycle", "acknowledgePurchase");
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            BillingClient billingClient = billingLifecycle.billingClient;
            AcknowledgeCallback listener = new AcknowledgeCallback(billingLifecycle, sku);
            // The result arrives asynchronously at an AcknowledgeCallback built with this sku.
            billingClient.acknowledgePurchase(params, listener);
            /*
             * Play Billing's own code, inlined here by the build that produced these sources:
             * BillingClient.acknowledgePurchase does this (the checks of the client and the token,
             * then the call to the Play Store with a 30 second timeout, each failure going to the
             * listener). It stays as written, out of the build, since the real client does it.
             *
            if (!billingClient.a()) {
                listener.b(e3.r_2.l);
                continue;
            }
            if (TextUtils.isEmpty(params.a)) {
                zzb.zzn("BillingClient", "Please provide a valid purchase token.");
                listener.b(e3.r_2.i);
                continue;
            }
            if (!billingClient.k) {
                listener.b(e3.r_2.b);
                continue;
            }
            // Uses a 30000 ms, or 30 second, timeout.
            if (billingClient.h(new e3.o_2(billingClient, params, listener, 1), 30000L, new androidx.activity.d_2(listener, 14), billingClient.e()) == null) {
                listener.b(billingClient.g());
            }
            */
        }
        // The merged list is saved by a BackgroundTask with code 3, queued on the executor rather
        // than written here.
        BackgroundTask saveTask = new BackgroundTask(3, this, save);
        executor.execute(saveTask);
    }

    /**
     * Each product key maps to a map of payments. Only the first payment in that map's iteration
     * order is used, and products with a null or empty payment map, or a null first payment, are
     * skipped.
     */
    public static ArrayList<SubscriptionInfo> buildSubscriptions(SubscriptionRepository repository, Map rawSubscriptions) {
        Iterator iterator = rawSubscriptions.entrySet().iterator();
        ArrayList<SubscriptionInfo> subscriptions  = new ArrayList<>();
        while(iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            String product = (String) entry.getKey();
            Map payments = (Map) entry.getValue();
            if (payments == null || payments.entrySet().isEmpty()) {
                continue;
            }
            WebSubscriptionResponse.Payment payment = (WebSubscriptionResponse.Payment)((Entry)payments.entrySet().iterator().next()).getValue();
            if (payment == null) continue;

            // drop the trailing "UTC" from the server's date strings
            String startDate = payment.startDate;
            // A date containing UTC keeps only the trimmed text before its last occurrence, and
            // the cleaned strings are also written back into the payment.
            int startUtcIndex = startDate.lastIndexOf("UTC");
            if (startUtcIndex > -1) {
                startDate = startDate.substring(0, startUtcIndex).trim();
            }
            payment.startDate = startDate;
            String endDate = payment.endDate;
            int endUtcIndex = endDate.lastIndexOf("UTC");
            if (endUtcIndex > -1) {
                endDate = endDate.substring(0, endUtcIndex).trim();
            }
            payment.endDate = endDate;
            SubscriptionInfo subscription = new SubscriptionInfo();
            subscription.endDate = endDate;
            subscription.startDate = payment.startDate;
            subscription.name = payment.name;
            subscription.detail = payment.detail;
            subscription.variant = payment.variant;
            // Builds an ISO 8601 style period from count and unit: 3 and month give P3M, while an
            // unknown unit leaves just P3.
            String intervalUnit = "P" + payment.intervalCount;
            switch(payment.intervalUnit) {
                case "day" -> { intervalUnit = intervalUnit + "D"; }
                case "week" -> { intervalUnit = intervalUnit + "W"; }
                case "month" -> { intervalUnit = intervalUnit + "M"; }
                case "year" -> { intervalUnit = intervalUnit + "Y"; }
                default -> { }
            }
            subscription.period = intervalUnit;
            subscription.product = product;
            subscriptions.add(subscription);
        }
        return subscriptions;
    }

}
