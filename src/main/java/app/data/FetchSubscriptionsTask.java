/*
 * Builds the account's list of active subscriptions by trying sources in a fixed order: the Google
 * Play subscriptions endpoint first, then the web and Apple lookups together, but only when the
 * Play response reports success with no active item, then the access-entry check, then granted
 * access, each of the last two only while the list is still empty. It also records the
 * device-to-server clock offset on the shared repository, which later steps of the same run use to
 * timestamp local entries. The finished list goes to SubscriptionRepository.updateSubscriptions
 * and the callback gets its size. If the first request fails or has no body, the run ends with no
 * update and no callback.
 */
package app.data;

import android.text.TextUtils;

import app.rule.NodeResultCache;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.SubscriptionInfo;
import com.lorlevex.news.server.YouMakerSubs;
import com.lorlevex.news.server.json.subs.RawAuth2Response;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Response;

import subsmodel.AppleSubscription;
import subsmodel.GrantAccessResponse;
import subsmodel.PlaySubsResponse;
import subsmodel.PlaySubscriptionItem;
import subsmodel.WebSubscriptionResponse;

public final class FetchSubscriptionsTask implements Runnable {
    public final SubscriptionRepository repository;
    public final String accessToken;
    public final String accountId;
    /**
     * May be null; when set, it receives the final subscription count, and only on a run that
     * reaches the end.
     */
    public final ResultCallback2 callback;
    public FetchSubscriptionsTask(SubscriptionRepository repository,
                           String accessToken, String accountId,
                           ResultCallback2 callback) {
        this.repository = repository;
        this.accessToken = accessToken;
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String accountId = this.accountId;
        String accessToken = this.accessToken;
        SubscriptionRepository repository = this.repository;

        try {
            // fetchSubscriptions hands this task to the repository's executor, so each blocking
            // execute() here holds that worker rather than the caller.
            Response<ResponseBody> response = repository.api.getGooglePlaySubscriptions(
                    "Bearer " + accessToken,
                    "www.news.example",
                    "", false).execute();
            // An HTTP error or empty body ends the task with no repository update and no callback,
            // so the stored subscriptions stay as they were.
            if (response.isSuccessful()==false) return;
            ResponseBody body = response.body();
            if (body == null) return;

            boolean emptyPlay;
            try {
                Date serverDate = response.raw().headers().getDate("Date");
                // The offset is device time minus the server's Date header, or 0 when the header
                // is missing. If the device is 12000 ms ahead, the offset is 12000, and later
                // steps subtract it from System.currentTimeMillis() to estimate server time.
                repository.serverClockOffset = serverDate != null?System.currentTimeMillis() - serverDate.getTime():0;
                // string() consumes the body and can throw IOException, which goes to the inner
                // IOException handler near the end of the method.
                String subsString = body.string();
                Logger.debug("PlaySubsRepository", "fetchActiveSubscriptions() Google Subs rawJson: "+subsString);
                Gson gson = new Gson();
                PlaySubsResponse subs = (PlaySubsResponse) gson.fromJson(subsString, PlaySubsResponse.class);
                ArrayList<PlaySubscription> subscriptions = new ArrayList<>();
                for (PlaySubscriptionItem purchase : subs.subscriptions){
                    // Inactive purchases are dropped here, so a response holding only inactive
                    // items counts as empty below.
                    if (purchase.active) subscriptions.add(PlaySubscription.fromPurchase(purchase));
                }
                // An unsuccessful Play response skips the web and Apple steps, but the list stays
                // empty, so the run still falls through to the access checks.
                emptyPlay = subs.isSuccess() && subscriptions.size() == 0;
                YouMakerSubs api = repository.api;
                if (emptyPlay) {
                    System.currentTimeMillis();
                    // no Google Play subscription: look for web and Apple subscriptions
                    try {
                        Response<WebSubscriptionResponse> webResponse = api.getWebSubscription("www.news.example",
                                accountId, accessToken).execute();
                        Logger.debug(
                                "PlaySubsRepository", "fetchActiveSubscriptions(), webSubs: "+gson.toJson(webResponse.body()));
                        WebSubscriptionResponse subscriptionData = webResponse.body();
                        // Both a body and a success status are required; otherwise the web step
                        // adds nothing.
                        if (subscriptionData != null && webResponse.isSuccessful()) {
                            List<SubscriptionInfo> infoList = SubscriptionRepository.buildSubscriptions(repository, subscriptionData.subscriptions);
                            for (SubscriptionInfo info: infoList) {
                                Logger.debug("PlaySubsRepository", "getWebSubscription(): "+gson.toJson(info));
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss zzz");
                                Date created = dateFormat.parse(info.startDate);
                                Date end = dateFormat.parse(info.endDate);
                                if (end != null) {
                                    // Each web entry becomes a placeholder created with true,
                                    // carrying its start and end as epoch milliseconds plus the
                                    // product's period and name.
                                    PlaySubscription subscription = PlaySubscription.createPlaceholder(true, created.getTime(), end.getTime(), info.name);
                                    subscription.period = info.period;
                                    subscription.productName = info.product;
                                    subscriptions.add(subscription);
                                }
                            }
                        }
                    } catch (NullPointerException | IOException ignore) {
                        // the Apple lookup still runs when the web lookup fails
                    }
                    try {
                        Response<AppleSubscription> appleResponse = api.getAppleSubscriptions("www.news.example", accountId, accountId).execute();
                        Logger.debug("PlaySubsRepository", "fetchActiveSubscriptions() appSubs() :" + gson.toJson(appleResponse.body()));
                        AppleSubscription appSubscription = appleResponse.body();
                        // A placeholder is added only if the result is active, its entitlement
                        // matches the site and its expiry is positive; isCancelled is set to the
                        // inverse of willRenew.
                        if (appSubscription != null && appSubscription.isActive()) {
                            if (appSubscription.entitlement.equals("www.news.example")) {
                                long expires = appSubscription.getExpiration();
                                if (expires > 0) {
                                    PlaySubscription subscription = PlaySubscription.createPlaceholder(false, appSubscription.getPurchaseTime(), expires, appSubscription.getName());
                                    subscription.period = appSubscription.getPeriod();
                                    subscription.isCancelled = !appSubscription.willRenew();
                                    subscription.orderId = appSubscription.getOrderId();
                                    subscription.productName = appSubscription.product;
                                    subscriptions.add(subscription);
                                }
                            }
                            // This second web lookup passes the entitlement as the site argument
                            // and runs for any active Apple result, even when the entitlement
                            // check above did not match.
                            Response<WebSubscriptionResponse> box = api.getWebSubscription(appSubscription.entitlement, accountId, accessToken).execute();
                            if (box.isSuccessful() && box.body() != null) {
                                WebSubscriptionResponse subscriptionData2 = box.body();
                                List<SubscriptionInfo> infoList = SubscriptionRepository.buildSubscriptions(repository, subscriptionData2.subscriptions);
                                for (SubscriptionInfo info : infoList) {
                                    Logger.debug("PlaySubsRepository", "getWebSubscription(): " + gson.toJson(info));
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss zzz");
                                    Date created = dateFormat.parse(info.startDate);
                                    Date end = dateFormat.parse(info.endDate);
                                    if (end != null) {
                                        // A non-empty variant is appended in parentheses: name
                                        // Plus with variant Annual becomes Plus(Annual).
                                        String name = TextUtils.isEmpty(info.variant) ? info.name : info.name+"("+info.variant+")";
                                        PlaySubscription subscription = PlaySubscription.createPlaceholder(true, created.getTime(), end.getTime(), name);
                                        subscription.period = info.period;
                                        subscriptions.add(subscription);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {
                        // errors of the Apple lookup are ignored
                    }
                }

                // still nothing found: check the account's access entries
                boolean isOtherSubs = subscriptions.size() == 0;
                // Also reached when the Play response was unsuccessful, or when the web and Apple
                // steps found nothing.
                if (isOtherSubs) {
                    try {
                        Response<RawAuth2Response> auth2 = api.checkAuth2("Bearer "+accessToken,
                                "www.news.example","EETOnly,EpochEmail,EpochTVOnly", "all").execute();
                        Logger.debug("PlaySubsRepository", "fetchActiveSubscriptions() checkAuth2() :" + gson.toJson(auth2.body()));
                        long clientTime = System.currentTimeMillis();
                        // Local entries are stamped in estimated server time, using the offset
                        // saved earlier in this run.
                        long serverTime = clientTime - repository.serverClockOffset;
                        // 604800000 ms is seven days, which matches the P1W period set below, so
                        // each granted entry lasts one week from the estimated server time.
                        long expire = serverTime + 604800000;
                        if (auth2.body() != null) {
                            RawAuth2Response rawAuth2Response = auth2.body();
                            List<RawAuth2Response.AccessEntry> entryList = rawAuth2Response.data;
                            if (!entryList.isEmpty()) {
                                for (RawAuth2Response.AccessEntry entry: entryList) {
                                    // Each granted entry becomes its own locally built
                                    // subscription, with sku _local followed by the access id;
                                    // entries that are not granted are skipped.
                                    if (entry.isGranted()) {
                                        String name = entry.accessId + " Access";
                                        String sku = "_local"+entry.accessId;
                                        PlaySubscription subscription = new PlaySubscription();
                                        subscription.paymentProvider = "pipa";
                                        subscription.subscriptionTitle = name;
                                        subscription.sku = sku;
                                        subscription.isEntitlementActive = true;
                                        subscription.purchaseTime = serverTime;
                                        subscription.expiryTime = expire;
                                        subscription.willRenew = true;
                                        subscription.period = "P1W";
                                        subscriptions.add(subscription);
                                    }
                                }
                            }
                        }
                    } catch (IOException ignore) {
                        // the granted access lookup below still runs
                    }
                }
                Logger.debug(
                        "PlaySubsRepository", "fetchActiveSubscriptions() isOtherSubs:"+isOtherSubs+" subs: "+subscriptions.size());
                // Checked after the access step, so granted access is requested only when every
                // earlier source left the list empty.
                if (subscriptions.size() == 0) {
                    try {
                        Response<GrantAccessResponse> grant = api.getGrantAccess("www.news.example", accessToken).execute();
                        Logger.debug(
                                "PlaySubsRepository", "fetchActiveSubscriptions()  getGrantAccess() :" + gson.toJson(grant.body()));
                        long clientTime = System.currentTimeMillis();
                        long serverTime = clientTime - repository.serverClockOffset;
                        GrantAccessResponse grantBox = grant.body();
                        if (grantBox != null && grantBox.isSuccess()) {
                            List<GrantAccessResponse.Grant> grantList = grantBox.grants;
                            if (grantList != null) {
                                for (GrantAccessResponse.Grant accessGrant: grantList) {
                                    String name = accessGrant.name;
                                    String sku = "_local"+accessGrant.key;
                                    // Expiry comes from the grant itself, relative to the
                                    // estimated server time. Unlike the access entries, these keep
                                    // purchaseTime 0 and willRenew false.
                                    long expire = accessGrant.getExpiry(serverTime);
                                    PlaySubscription subscription = new PlaySubscription();
                                    subscription.paymentProvider = "pipa";
                                    subscription.subscriptionTitle = name;
                                    subscription.sku = sku;
                                    subscription.isEntitlementActive = true;
                                    subscription.purchaseTime = 0;
                                    subscription.expiryTime = expire;
                                    subscription.willRenew = false;
                                    subscriptions.add(subscription);
                                }
                            }
                        }
                    } catch (IOException ignore) {
                        // no granted access available
                    }
                }
                // Every run that gets here resets the cache, even when the final list is empty.
                NodeResultCache.resetCachedNodeResult2();
                // updateSubscriptions queues the database write on the executor, so the callback
                // below can run before the new list is saved.
                repository.updateSubscriptions(subscriptions);
                // The count is passed boxed, as an Integer, to onResult(Object); a count of zero
                // is reported too.
                if (this.callback != null) this.callback.onResult(subscriptions.size());
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
