package com.lorlevex.news;

import android.content.Context;
import android.util.Log;

import com.lorlevex.news.server.EpochBaseTrackApi;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the app's analytics events to the tracking API (api/eet/c). Each event carries the site,
 * the app, this installation's device id as client id, its name and the time it happened; purchase
 * events add the order and product. Requests run on the shared single executor, one at a time.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";
    public static final String SITE_ID = "www.news.example";
    public static final String TRACKING_ID = "epochtv";

    public final Context context;
    public final ExecutorService executor;
    public final EpochBaseTrackApi api;

    public EventTracker(Context context, ExecutorService executor, EpochBaseTrackApi api) {
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.api = api;
    }

    /**
     * The event name for a subscription click or purchase built from the SKU, used when the offer
     * names no event of its own: "subscription_click_<sku>" or "subscription_purchase_<sku>", with
     * "_cancelable" when the offer can be cancelled.
     */
    public static String subscriptionEventName(String sku, boolean click, boolean cancelable) {
        return "subscription_" + (click ? "click_" : "purchase_") + sku
                + (cancelable ? "_cancelable" : "");
    }

    /** Purchase events carry revenue; click events do not. */
    public static boolean hasRevenue(String eventName) {
        return eventName != null && !eventName.toLowerCase().contains("click");
    }

    /** Same test as hasRevenue, under the name OfferEventObserver uses. */
    public static boolean isSubscriptionComplete(String eventName) {
        return hasRevenue(eventName);
    }

    public void trackEvent(String eventName) {
        send(eventName, null, null);
    }

    public void trackEvent2(String eventName) {
        send(eventName, null, null);
    }

    public void logEvent(String eventName) {
        send(eventName, null, null);
    }

    public void insertSignup(String eventName) {
        send(eventName, null, null);
    }

    public void trackPurchase(String eventName, String productId, String orderId) {
        send(eventName, orderId, productId);
    }

    public void trackPurchaseRevenue(String eventName, String productId, String orderId, String price,
            String currencyCode, long purchaseTime, long expiryTime) {
        Log.d(TAG, eventName + " " + productId + " " + price + " " + currencyCode + " "
                + purchaseTime + "-" + expiryTime);
        send(eventName, orderId, productId);
    }

    public void trackRevenueEvent(String eventName, String productId, String orderName, String currency,
            long expiryTime, String title, String orderId) {
        Log.d(TAG, eventName + " " + productId + " " + orderName + " " + currency + " " + title
                + " until " + expiryTime);
        send(eventName, orderId, productId);
    }

    /** This installation's id, kept in the app's preferences. */
    public String getDeviceId() {
        return AppPreferences.getInstance(context).getDeviceId();
    }

    private void send(String eventName, String offerId, String productId) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        final String code = EventCodes.codeFor(eventName);
        final Long eventTime = System.currentTimeMillis();
        executor.execute(() -> {
            String deviceId = getDeviceId();
            Call<ResponseBody> call = offerId == null && productId == null
                    ? api.sendTracking(TRACKING_ID, SITE_ID, context.getPackageName(), deviceId,
                            null, code, eventTime)
                    : api.sendTrackingSubscription(TRACKING_ID, SITE_ID, context.getPackageName(),
                            deviceId, null, code, eventTime, offerId, productId);
            try {
                Response<ResponseBody> response = call.execute();
                if (response.body() != null) {
                    response.body().close();
                }
                if (!response.isSuccessful()) {
                    Log.w(TAG, "tracking " + code + ": HTTP " + response.code());
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "tracking " + code + " failed", e);
            }
        });
    }

    /**
     * trackPurchaseRevenue with the price as Google Play keeps it, in millionths of the currency
     * unit (PlaySubscription.priceAmountMicros): 7990000 is sent as "7.99".
     */
    public void trackPurchaseRevenue(String eventName, String productId, String orderId, long priceAmountMicros,
            String currencyCode, long purchaseTime, long expiryTime) {
        String price = java.math.BigDecimal.valueOf(priceAmountMicros, 6).stripTrailingZeros().toPlainString();
        trackPurchaseRevenue(eventName, productId, orderId, price, currencyCode, purchaseTime, expiryTime);
    }
}
