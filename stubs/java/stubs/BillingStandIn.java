/*
 * Stand-in for the Play Store's billing service, which cannot run here (Play Billing binds to the
 * Play Store app, and there is none on this machine). Robolectric applies it to the start and the
 * tests (robolectric.properties): BillingClient.newBuilder(...).build() hands out the store below
 * in place of the library's client, so the app's BillingClientLifecycle runs unchanged on it. The
 * store connects, answers product details from its own product list, runs a purchase flow (its
 * plain purchase dialog: Buy is android:id/button1, Cancel button2) and keeps the purchases made.
 * It takes no payment: a purchase ends declined (ERROR, no purchase made), so nothing is paid,
 * unless a test's own call, setPaid(true), lets payments through. No start option or setting sets
 * it. Not Google's code.
 */
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(BillingClient.Builder.class)
public class BillingStandIn {
    /** The store's products: id, type, title, price in micros, currency, subscription period. */
    private static final String[][] PRODUCTS = {
            {"epochtv.monthly", "subs", "EpochTV Monthly", "9990000", "USD", "P1M"},
            {"epochtv.yearly", "subs", "EpochTV Yearly", "99990000", "USD", "P1Y"},
            {"google.epoctv.donation_10dollar", "inapp", "Donation", "10000000", "USD", ""},
    };

    /** The purchases the store holds, by purchase token, as Play's JSON. */
    public static final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    /** Whether payments go through; only a test's own call sets it. */
    private static volatile boolean paid;

    @RealObject
    private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    /** Lets the store's payments go through (true) or be declined (false, the default). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Whether the store holds a paid purchase with this token (the stand-in server asks it). */
    public static JSONObject paidPurchase(String token) {
        return token == null ? null : purchases.get(token);
    }

    @Resetter
    public static void reset() {
        paid = false;
        purchases.clear();
    }

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return new Store(listener);
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    static SkuDetails details(String[] product) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", product[0]);
            json.put("type", product[1]);
            json.put("title", product[2]);
            json.put("description", product[2]);
            json.put("price_amount_micros", Long.parseLong(product[3]));
            json.put("price_currency_code", product[4]);
            json.put("price", String.format(java.util.Locale.US, "$%.2f", Long.parseLong(product[3]) / 1e6));
            if (!product[5].isEmpty()) json.put("subscriptionPeriod", product[5]);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store a billing client talks to. */
    static final class Store extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * ready is only reported back by isReady and getConnectionState; no query or purchase call
         * checks it, whereas the library answers SERVICE_DISCONNECTED to calls made before the
         * connection is up.
         */
        private boolean ready;

        Store(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            ready = true;
            // The library reports setup only after binding to the Play Store, and the result can
            // be a failure code; this stub always answers OK, posted to the main looper.
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            return ready ? BillingClient.ConnectionState.CONNECTED : BillingClient.ConnectionState.CLOSED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            // Every feature is reported as supported here, whatever its name; the library answers
            // FEATURE_NOT_SUPPORTED for features the installed Play Store lacks.
            return result(BillingClient.BillingResponseCode.OK, "");
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            List<SkuDetails> found = new ArrayList<>();
            for (String[] product : PRODUCTS) {
                if (product[1].equals(params.getSkuType()) && params.getSkusList().contains(product[0])) {
                    found.add(details(product));
                }
            }
            main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK, ""), found));
        }

        /** The store's purchase dialog; Buy is declined unless a test set payments through. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // The library keeps the details to buy behind this accessor.
            SkuDetails details = params.zzj().get(0);
            new AlertDialog.Builder(activity)
                    .setTitle("Google Play (stand-in)")
                    .setMessage(details.getTitle() + " " + details.getPrice())
                    .setPositiveButton("Buy", (dialog, which) -> buy(details))
                    .setNegativeButton("Cancel", (dialog, which) -> listener.onPurchasesUpdated(
                            result(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled"), null))
                    .show();
            return result(BillingClient.BillingResponseCode.OK, "");
        }

        private void buy(SkuDetails details) {
            if (!paid) {
                System.out.println("(billing stand-in: payment declined, nothing bought)");
                listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR, "Payment declined"), null);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                String token = "standin-token-" + orders.incrementAndGet();
                json.put("orderId", "GPA.STANDIN-" + orders.get());
                json.put("packageName", "com.lorlevex.epochtv");
                json.put("productId", details.getSku());
                json.put("type", details.getType());
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("purchaseToken", token);
                json.put("acknowledged", false);
                json.put("autoRenewing", "subs".equals(details.getType()));
                purchases.put(token, json);
                listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK, ""),
                        Collections.singletonList(new Purchase(json.toString(), "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private List<Purchase> held(String type) {
            List<Purchase> out = new ArrayList<>();
            for (JSONObject json : purchases.values()) {
                if (type.equals(json.optString("type"))) {
                    try {
                        out.add(new Purchase(json.toString(), ""));
                    } catch (JSONException ignored) {
                    }
                }
            }
            return out;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String type) {
            return new Purchase.PurchasesResult(result(BillingClient.BillingResponseCode.OK, ""), held(type));
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener purchasesListener) {
            List<Purchase> list = held(type);
            main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK, ""), list));
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener historyListener) {
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            for (Purchase purchase : held(type)) {
                try {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), ""));
                } catch (JSONException ignored) {
                }
            }
            main.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK, ""), records));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
            JSONObject json = purchases.get(params.getPurchaseToken());
            int code = BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
            if (json != null) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException ignored) {
                }
                code = BillingClient.BillingResponseCode.OK;
            }
            BillingResult answer = result(code, "");
            main.post(() -> ackListener.onAcknowledgePurchaseResponse(answer));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
            String token = params.getPurchaseToken();
            BillingResult answer = result(purchases.remove(token) != null
                    ? BillingClient.BillingResponseCode.OK : BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "");
            main.post(() -> consumeListener.onConsumeResponse(answer, token));
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                PriceChangeConfirmationListener priceListener) {
            // The library shows a price change confirmation screen and reports the user's choice;
            // this stub shows nothing and answers OK at once, before the call returns.
            priceListener.onPriceChangeConfirmationResult(result(BillingClient.BillingResponseCode.OK, ""));
        }
    }
}
