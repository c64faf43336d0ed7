package com.lorlevex.news.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import com.lorlevex.news.SessionCaches;

import com.android.billingclient.api.SkuDetailsParams;
import billingsupport.SkuDetailsRequestBuilder;

import app.feed.items.SingleLiveEvent;

import purchases.SkuState;

import com.android.billingclient.api.BillingClient;
import playbilling.BillingFlowParamsBuilder;
import com.android.billingclient.api.BillingResult;
import playbilling.BillingResults;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase.PurchasesResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClientStateListener;

import java.util.concurrent.CompletableFuture;

import callbacks.PurchaseResponseCallback;

import subscriptions.SubscriptionPurchaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;
import org.json.JSONException;

public class BillingClientLifecycle implements LifecycleObserver, BillingClientStateListener, SkuDetailsResponseListener,
        PurchasesUpdatedListener {
    public final Context context;
    public final ArrayList<String> inAppSkus;

    public final SingleLiveEvent<List<Purchase>> acknowledgeEvent;

    public final ArrayList<String> subSkus;
    public BillingClient billingClient;

    public final HashMap<String, MutableLiveData<SkuDetails>> skuDetailsEvents;

    public final HashMap<String, MutableLiveData<SkuState>> skuStateLiveData;

    public final MutableLiveData<Boolean> purchaseInProgress;
    public final HashSet<String> consumableSkus;
    public final HashSet<Purchase> handledPurchases;
    public final SingleLiveEvent<BillingResult> errorEvent;
    public final SingleLiveEvent<List<Purchase>> purchasesEvent;
    public final MutableLiveData<List<Purchase>> purchasesLiveData;
    public final MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData;

    public long lastSkuDetailsTime;

    // Other names callers use for the same objects.
    public final MutableLiveData<List<Purchase>> purchases;
    public final MutableLiveData<Map<String, SkuDetails>> skuDetails;
    public final ArrayList<String> subsSkus;
    public BillingClient client;

    public BillingClientLifecycle(Context context) {
        skuDetailsEvents = new HashMap<>();
        skuStateLiveData = new HashMap<>();
        purchaseInProgress = new MutableLiveData<>();
        consumableSkus = new HashSet<>();
        handledPurchases = new HashSet<>();
        errorEvent = new SingleLiveEvent<>(0);
        purchasesEvent = new SingleLiveEvent<>(0);
        purchasesLiveData = new MutableLiveData<>();
        skuDetailsLiveData = new MutableLiveData<>();
        // -4 * 60 * 60 * 1000 = -14,400,000 ms, which is four hours before elapsedRealtime zero. A
        // failed details response resets the field to this same value.
        lastSkuDetailsTime = -4 * 60 * 60 * 1000L;
        inAppSkus = new ArrayList<>();
        subSkus = new ArrayList<>();
        acknowledgeEvent = new SingleLiveEvent<>(0);
        purchases = purchasesLiveData;
        skuDetails = skuDetailsLiveData;
        subsSkus = subSkus;

        this.context = context;

        // Only this in-app SKU is known at construction time.
        inAppSkus.add("google.epoctv.donation_10dollar");
        // The donation can be given again: processPurchases consumes it.
        consumableSkus.add("google.epoctv.donation_10dollar");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d("BillingLifecycle", "ON_CREATE");
        // The constructor accepts a null context. It is rejected only here, before any client is
        // built.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        this.client = this.billingClient;
        if (!this.billingClient.isReady()) {
            Log.d("BillingLifecycle", "BillingClient: Start connection...");
            this.billingClient.startConnection(this);
            /*
             * Play Billing's own code, inlined here by the build that produced these sources:
             * BillingClient.startConnection does this (the state checks, the PURCHASES_UPDATED
             * receiver, binding the Play Store billing service, and the call of
             * onBillingSetupFinished). It stays as written, out of the build, since the real client
             * does it.
             *
            BillingClient billingClient = this.billingClient;
            if (billingClient.isReady()) {
                zzb.zzm("BillingClient", "Service connection is valid. No need to re-initialize.");
                onBillingSetupFinished(BillingResults.SERVICE_READY);
            } else if (billingClient.state == 1) {
                zzb.zzn("BillingClient", "Client is already in the process of connecting to billing service.");
                onBillingSetupFinished(BillingResults.CONNECTING);
            } else if (billingClient.state == 3) {
                zzb.zzn("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                onBillingSetupFinished(BillingResults.CLOSED);
            } else {
                // State values used here: 1 while connecting, 0 after a failed bind, and 3 once
                // closed by destroy. A client in state 3 cannot reconnect, so create builds a new
                // client.
                billingClient.state = 1;
                // Listen for purchase updates broadcast by the Play Store
                IpcClient ipcClient = billingClient.ipcClient;
                PurchaseUpdateReceiver receiver = (PurchaseUpdateReceiver) ipcClient.receiver;
                Context receiverContext = (Context) ipcClient.context;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The registered flag keeps the broadcast receiver from being registered twice on
                // the same context.
                if (!receiver.registered) {
                    receiverContext.registerReceiver((PurchaseUpdateReceiver) receiver.ipcClient.receiver, filter);
                    receiver.registered = true;
                }
                zzb.zzm("BillingClient", "Starting in-app billing setup.");
                billingClient.serviceConnection = new BillingServiceConnection(billingClient, this);
                // Bind to the Play Store billing service
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is used. It must belong to com.android.vending
                // and have a class name; otherwise setup finishes with BILLING_UNAVAILABLE and
                // state 0.
                List<ResolveInfo> services = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the bind
                            // was refused, so state drops back to 0.
                            if (billingClient.context.bindService(bindIntent, billingClient.serviceConnection, 1)) {
                                zzb.zzm("BillingClient", "Service was bonded successfully.");
                            } else {
                                zzb.zzn("BillingClient", "Connection to Billing service is blocked.");
                                billingClient.state = 0;
                                zzb.zzm("BillingClient", "Billing service unavailable on device.");
                                onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                            }
                        } else {
                            zzb.zzn("BillingClient", "The device doesn't have valid Play Store.");
                            billingClient.state = 0;
                            zzb.zzm("BillingClient", "Billing service unavailable on device.");
                            onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                        }
                    } else {
                        billingClient.state = 0;
                        zzb.zzm("BillingClient", "Billing service unavailable on device.");
                        onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                    }
                } else {
                    billingClient.state = 0;
                    zzb.zzm("BillingClient", "Billing service unavailable on device.");
                    onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                }
            }
            */
        }
        // SKUs are registered after the connection attempt. The subscription list is empty unless
        // it was filled before ON_CREATE.
        registerSkus(inAppSkus);
        registerSkus(subSkus);
        // Starts as false on every ON_CREATE.
        purchaseInProgress.setValue(Boolean.FALSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("BillingLifecycle", "ON_DESTROY");
        // Nothing is closed when the client is not ready, and the state is then left unchanged.
        if (billingClient.isReady()) {
            Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
            /*
             * Play Billing's own code, inlined here by the build that produced these sources:
             * BillingClient.endConnection does this (closing the receiver and the service
             * connection, unbinding, stopping its executor, state 3). It stays as written, out of
             * the build, since the real client does it.
             *
            BillingClient billingClient = this.billingClient;
            try {
                billingClient.ipcClient.close();
                if (billingClient.serviceConnection != null) {
                    BillingServiceConnection connection = billingClient.serviceConnection;
                    // The listener and the closed flag are changed together under the connection's
                    // lock.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.closed = true;
                    }
                }
                // Unbinding happens only when both the connection and the service are set.
                // Otherwise the connection stays referenced.
                if (billingClient.serviceConnection != null && billingClient.service != null) {
                    zzb.zzm("BillingClient", "Unbinding from service.");
                    billingClient.context.unbindService(billingClient.serviceConnection);
                    billingClient.serviceConnection = null;
                }
                billingClient.service = null;
                ExecutorService executorService = billingClient.executorService;
                if (executorService != null) {
                    // shutdownNow interrupts running tasks and drops queued ones, such as pending
                    // consume calls.
                    executorService.shutdownNow();
                    billingClient.executorService = null;
                }
            } catch (Exception e) {
                zzb.zzo("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // The state becomes 3 even if closing threw, so this client cannot be reused
                // afterwards.
                billingClient.state = 3;
            }
            */
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        MutableLiveData<SkuDetails> preEvent;
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int result = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (result) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                Log.d("BillingLifecycle", "onSkuDetailsResponse: " + result + ' ' + debugMessage);
                break;
            }
            case 1: {
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + result + ' ' + debugMessage);
                break;
            }
            case 0: {
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + result + ' ' + debugMessage);
                MutableLiveData<Map<String, SkuDetails>> detailsLiveData = this.skuDetailsLiveData;
                // With code 0 and a null list, an empty map is posted so observers still get an
                // update.
                if (skuDetailsList == null) {
                    Log.w("BillingLifecycle", "onSkuDetailsResponse: null SkuDetails list");
                    detailsLiveData.postValue(Collections.emptyMap());
                } else {
                    Map<String, SkuDetails> newSkuDetailsListMap = new HashMap<>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        // A SKU without registered LiveData is logged, but it is still added to
                        // the map that gets posted.
                        preEvent = this.skuDetailsEvents.get(sku);
                        if (preEvent != null) {
                            preEvent.postValue(skuDetails);
                        } else {
                            Log.e("BillingLifecycle", "Unknown sku: " + sku);
                        }

                        newSkuDetailsListMap.put(sku, skuDetails);
                    }
                    detailsLiveData.postValue(newSkuDetailsListMap);
                    Log.i("BillingLifecycle", "onSkuDetailsResponse: count " + newSkuDetailsListMap.size());
                }
                break;
            }
            default: {
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + result + ' ' + debugMessage);
                break;
            }
        }
        // The timestamp advances only on response code 0. Every other code, including unknown
        // ones, puts it back to the initial value.
        if (result == 0) {
            this.lastSkuDetailsTime = SystemClock.elapsedRealtime();
        } else {
            this.lastSkuDetailsTime = 4 * -60 * 60 * 1000L;
        }
    }

    /**
     * Every call creates fresh LiveData. Registering a SKU that already exists replaces its
     * entries, and observers of the old instances stop receiving updates.
     */
    public final void registerSkus(ArrayList<String> skuList) {
        for (String sku : skuList) {
            MutableLiveData<SkuState> purchaseLiveData = new MutableLiveData<>();
            SingleLiveEvent<SkuDetails> detailsLiveData = new SingleLiveEvent<>(this);
            skuStateLiveData.put(sku, purchaseLiveData);
            skuDetailsEvents.put(sku, detailsLiveData);
        }
    }

    public final void consumePurchase(Purchase purchase) {
        if (handledPurchases.contains(purchase)) {
            return;
        }
        // The purchase is marked handled before the token check and before consuming. A repeat
        // call for an equal Purchase returns at once, even if the earlier consume failed or threw.
        handledPurchases.add(purchase);
        BillingClient billingClient = this.billingClient;
        String token = purchase.getPurchaseToken();
        if (token != null) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();

            PurchaseResponseCallback consumeResponseListener = new PurchaseResponseCallback(19, this, purchase);
            // When the client is not ready, the listener gets CLOSED synchronously, on the
            // caller's thread.
            if (!billingClient.isReady()) {
                consumeResponseListener.onConsumeResponse(BillingResults.CLOSED);
            } else {
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            }
        } else {
            throw new IllegalArgumentException("Purchase token must be set");
        }
    }

    public final void launchPurchaseFlow(Activity activity, String oldSku, String... sku) {
        // Details are looked up by oldSku. If no details have arrived yet, the call does nothing
        // and reports nothing.
        LiveData<SkuDetails> data = this.skuDetailsEvents.get(oldSku);
        SkuDetails skuDetails = data.getValue();
        if (skuDetails != null) {
            // With extra SKUs, current subscriptions are queried first and the flow continues in
            // the task. Otherwise a single-item flow starts directly.
            if (sku.length > 0) {
                SubscriptionPurchaseTask task =
                        new SubscriptionPurchaseTask(this, sku, skuDetails, activity);
                billingClient.queryPurchasesAsync("subs", task);
            } else {
                BillingFlowParamsBuilder paramsBuilder = new BillingFlowParamsBuilder(0);
                ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

                skuDetailsList.add(skuDetails);
                paramsBuilder.skuDetailsList = skuDetailsList;
                BillingResult billingResult = this.billingClient.launchBillingFlow(activity, paramsBuilder.build());

                // purchaseInProgress turns true only when the flow launched. onPurchasesUpdated
                // sets it back to false.
                if (billingResult.getResponseCode() == 0) {
                    this.purchaseInProgress.postValue(Boolean.TRUE);
                } else {
                    Log.e("BillingLifecycle", "Billing failed: + " + billingResult.getDebugMessage());
                }
            }
        }
    }

    public final void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + ' ' + debugMessage);
        // Only response code 0 triggers the details query and the purchase query. Other codes are
        // logged and nothing else happens.
        if (responseCode == 0) {
            ArrayList<String> topics = SessionCaches.recentItems;

            // Details are requested for the cached items only, and only when that list is
            // non-empty.
            if (!topics.isEmpty()) {
                this.querySkuDetails(topics);
            }

            if (!billingClient.isReady()) {
                Log.d("BillingLifecycle", "queryPurchases: BillingClient is not ready");
            }
            Log.d("BillingLifecycle", "queryPurchases: SUBS");
            BillingClient client = this.billingClient;
            PurchasesResult result;
            if (!client.isReady()) {
                result = new PurchasesResult(BillingResults.CLOSED, null);
            } else if (TextUtils.isEmpty("subs")) {
                Log.w("BillingClient", "Please provide a valid SKU type.");
                result = new PurchasesResult(BillingResults.INVALID_SKU_TYPE, null);
            } else {
                // This blocks the calling thread for up to 5000 ms. A timeout or cancellation
                // gives TIMEOUT, and any other failure gives INTERNAL_ERROR. Both carry a null
                // list, so processPurchases runs with null.
                Future<?> future = CompletableFuture.supplyAsync(() -> client.queryPurchases("subs"));
                try {
                    result = (PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    result = new PurchasesResult(BillingResults.TIMEOUT, null);
                } catch (Exception e) {
                    result = new PurchasesResult(BillingResults.INTERNAL_ERROR, null);
                }
            }
            List<Purchase> purchases = (List<Purchase>) (result == null ? (List<Purchase>) null : result.getPurchasesList());

            if (result == null) {
                Log.i("BillingLifecycle", "queryPurchases: null purchase result");
                this.processPurchases((List) null);
            } else {
                if (purchases == null) {
                    Log.i("BillingLifecycle", "queryPurchases: null purchase list");
                    this.processPurchases((List) null);
                } else {
                    this.processPurchases(purchases);
                }
            }
        }
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null result returns before purchaseInProgress is reset, so the flag can stay true.
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        } else {
            int responseCode = billingResult.getResponseCode();
            Log.d("BillingLifecycle", "onPurchasesUpdated: $responseCode $debugMessage");
            switch (responseCode) {
                case 0:
                    if (purchases == null) {
                        Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                        processPurchases(null);
                    } else {
                        processPurchases(purchases);
                    }
                    break;
                case 1:
                    Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase");
                    break;
                case 7:
                    Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item");
                    break;
                case 5:
                    Log.d("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                    );
                    break;
            }
        }

        // Every non-null result clears the flag: success, cancel, already owned, and codes that
        // are not listed.
        purchaseInProgress.postValue(Boolean.FALSE);
    }

    public final void processPurchases(List<Purchase> purchasesList) {
        Set<String> activeSkusSet = new HashSet<>();
        MutableLiveData<List<Purchase>> purchasesLiveData = this.purchasesLiveData;
        boolean sameList = false;
        SingleLiveEvent<List<Purchase>> purchasesEvent = this.purchasesEvent;

        if (purchasesList != null) {
            Log.d("BillingLifecycle", "processPurchases: " + purchasesList.size() + " purchase(s)");
            for (Purchase purchase : purchasesList) {
                for (String sku : purchase.getSkus()) {
                    // SKUs without registered LiveData are skipped here. The purchase itself is
                    // still processed below.
                    if (this.skuStateLiveData.get(sku) == null) {
                        Log.e("BillingLifecycle",
                                "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console."
                        );
                        continue;
                    }
                    activeSkusSet.add(sku);
                }

                JSONObject jsonObject = purchaseJson(purchase);
                // Every state other than 4 (pending) counts as purchased
                boolean needsAck = jsonObject.optInt("purchaseState", 1) != 4;

                if (needsAck) {
                    this.updateSkuStates(purchase);
                    boolean isConsumable = false;
                    // A purchase is consumed only if it has a consumable SKU and no non-consumable
                    // SKU comes after the first consumable one. For example, [c] is consumed, [c,
                    // n] logs an error and is not consumed, and [n, c] is consumed.
                    for (String sku : purchase.getSkus()) {
                        if (this.consumableSkus.contains(sku)) {
                            isConsumable = true;
                            continue;
                        }
                        if (isConsumable) {
                            Log.e("BillingLifecycle",
                                    "Purchase cannot contain a mixture of consumableand non-consumable items: "
                                    + purchase.getSkus().toString());
                            isConsumable = false;
                            break;
                        }
                    }

                    if (isConsumable) {
                        this.consumePurchase(purchase);
                        continue;
                    }
                    // A missing "acknowledged" field counts as acknowledged. The whole list is
                    // posted, not just this purchase, and it can be posted once per unacknowledged
                    // purchase in one pass. Only the last pending postValue is delivered.
                    if (!jsonObject.optBoolean("acknowledged", true)) {
                        purchasesEvent.postValue(purchasesList);
                        purchasesLiveData.postValue(purchasesList);
                    }
                    continue;
                }
                // Pending purchases only update SKU state. They are never consumed or posted for
                // acknowledgement.
                this.updateSkuStates(purchase);
            }
        } else {
            Log.d("BillingLifecycle", "processPurchases: with no purchases");
        }
        // This read can miss values posted earlier in this same call, because postValue is
        // delivered later on the main thread and getValue keeps returning the older value until
        // then.
        List<Purchase> currentPurchases = purchasesLiveData.getValue();
        if (purchasesList != null && currentPurchases != null) {
            // Compare both lists by their purchase tokens
            ArrayList<String> currentTokens = new ArrayList<>();
            for (Purchase purchase : currentPurchases) {
                currentTokens.add(purchase.getPurchaseToken());
            }
            ArrayList<String> newTokens = new ArrayList<>();
            for (Purchase purchase : purchasesList) {
                newTokens.add(purchase.getPurchaseToken());
            }
            // Sorting makes the comparison ignore order, but duplicate tokens still count. For
            // example, [t2, t1] equals [t1, t2], but [t1, t1] does not equal [t1].
            Collections.sort(currentTokens);
            Collections.sort(newTokens);
            sameList = currentTokens.equals(newTokens);
        } else if (purchasesList == null && currentPurchases == null) {
            sameList = true;
        }

        if (sameList) {
            Log.d("BillingLifecycle", "processPurchases: Purchase list has not changed");
            return;
        }
        Log.d("BillingLifecycle", "processPurchases: Purchase list has changed");
        // The new list is posted only while the event holds no value. When nothing is posted, both
        // LiveData keep their previous lists.
        if (purchasesEvent.getValue() == null) {
            Log.d("BillingLifecycle", "AAA: go here purchases.postValue");
            purchasesEvent.postValue(purchasesList);
            purchasesLiveData.postValue(purchasesList);
        }
    }

    public final void querySkuDetails(ArrayList<String> skuList) {
        Log.d("BillingLifecycle", "querySkuDetails");
        // SKUs are registered before the query so the response can find their LiveData. The
        // request type is always "subs".
        registerSkus(skuList);
        SkuDetailsRequestBuilder requestBuilder = new SkuDetailsRequestBuilder();
        requestBuilder.type = "subs";
        // The request gets its own copy, so later changes to the caller's list do not alter it.
        requestBuilder.skuList = new ArrayList<>(skuList);
        SkuDetailsParams paramsSignalGenerator = requestBuilder.build();
        Log.i("BillingLifecycle", "querySkuDetailsAsync");

        this.billingClient.querySkuDetailsAsync(paramsSignalGenerator, this);
    }

    public final void setSkuState(String sku, SkuState skuState) {
        MutableLiveData<SkuState> skuStateLiveData = this.skuStateLiveData.get(sku);
        if (skuStateLiveData == null) {
            Log.e("BillingLifecycle",
                    "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console."
            );
        } else {
            skuStateLiveData.postValue(skuState);
        }

    }

    public final void updateSkuStates(Purchase purchase) {
        for (String sku : purchase.getSkus()) {
            MutableLiveData<SkuState> skuStateLiveData = this.skuStateLiveData.get(sku);
            if (skuStateLiveData == null) {
                Log.e("BillingLifecycle",
                        "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console."
                );
            } else {
                JSONObject jsonObject = purchaseJson(purchase);
                int purchaseState;
                boolean isAcknowledged;
                // 2 for a pending purchase (state 4), 1 otherwise
                if (jsonObject.optInt("purchaseState", 1) != 4) {
                    purchaseState = 1;
                } else {
                    purchaseState = 2;
                }

                switch (purchaseState) {
                    case 0:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    case 1:
                        isAcknowledged = jsonObject.optBoolean("acknowledged", true);

                        if (isAcknowledged) {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                        } else {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                        }
                        break;
                    case 2:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                        break;
                    default:
                        int stateCode = jsonObject.optInt("purchaseState", 1);
                        Log.e("BillingLifecycle", "Purchase in unknown state: " + (stateCode == 4 ? 2 : 1));
                }
            }
        }

    }

    /** The purchase as Google Play sent it; an unreadable one reads as empty, so its defaults apply. */
    public static JSONObject purchaseJson(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next ON_CREATE builds a new client and connects again.
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
    }

    public final void launchBillingFlow(Activity activity, String sku) {
        launchPurchaseFlow(activity, sku);
    }

    /** Buys sku as an upgrade or downgrade of a held subscription to one of oldSkus. */
    public final void launchBillingFlowWithExtra(Activity activity, String sku, String... oldSkus) {
        launchPurchaseFlow(activity, sku, oldSkus);
    }

    public final void launchPurchase(Activity activity, String sku, String[] oldSkus) {
        launchPurchaseFlow(activity, sku, oldSkus);
    }

    /**
     * Makes these the subscription SKUs: their state and details LiveData are registered and the
     * periodic details refresh queries them.
     */
    public final void setSkuIds(ArrayList<String> skuIds) {
        subSkus.clear();
        subSkus.addAll(skuIds);
        registerSkus(skuIds);
    }
}
