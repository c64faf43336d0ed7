/*
 * Runs the subscription offer screen. RawOfferParameters arrive as Gson JSON under
 * "offer_parameter", written by start or startOffer, and their Google offers are loaded into the
 * static SessionCaches. onCreate fills in default slides, benefits and cancel text when the offer
 * has neither benefits nor images. It registers BillingClientLifecycle with this lifecycle and
 * observes SKU details, purchases, billing events, subscriptions and Play subscription state. A
 * purchase request launches the billing flow and logs a tracking event. Restoring sends the
 * client's current purchases to verifySubscription, using the user snapshot taken at the end of
 * onCreate.
 */
package com.lorlevex.news.offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponents;
import app.data.UserRepository;
import app.player2.ClickRouter;
import app.support.ViewModelHolder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import offer.OfferActivityObserver;
import offer.OfferAdapter;
import offer.OfferCallbacks;
import offer.OfferItemsActivityObserver;

import purchases.BillingViewModel;
import purchases.PlaySubscriptionViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferSubscriptionActivity extends AppCompatActivity implements OfferCallbacks {
    public static final int DEFAULT_VALUE = 0;
    public PlaySubscriptionViewModel billingViewModel;
    public BillingClientLifecycle billingLifecycle;
    public BillingViewModel viewModel;
    public String selectedSku;
    public AlertDialog restorePrefs;
    public AlertDialog offerPrefs;
    public OfferAdapter offerAdapter;
    public RawOfferParameters offerParameter;
    public boolean purchasing;
    public List restoredPurchases = new ArrayList<>();
    public MediaEntity userState;
    public EventTracker trackingHelper;
    public UserRepository offerStore;
    public SkuDetails selectedDetails;
    public RawProduct selectedProduct;
    public boolean isTablet;

    /**
     * Unlike startOffer, this never closes the calling activity.
     */
    public static void start(FragmentActivity context, RawOfferParameters parameters) {
        Intent intent = new Intent(context, OfferSubscriptionActivity.class);
        Gson gson = new Gson();
        String encoded = gson.toJson(parameters);
        intent.putExtra("offer_parameter", encoded);
        context.startActivity(intent);
    }

    /**
     * Opens the offer of the parameters (a rule's offer node or the paywall's offer) from any
     * activity, as start does; with finishCaller the calling activity closes behind it.
     */
    public static void startOffer(android.app.Activity activity, RawOfferParameters parameters, boolean finishCaller) {
        Intent intent = new Intent(activity, OfferSubscriptionActivity.class);
        intent.putExtra("offer_parameter", new Gson().toJson(parameters));
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    public final void reportPurchases(List purchases) {
        // Nothing is verified when no user was loaded in onCreate.
        if (userState == null) return;
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            // One verify call is made per SKU, so a purchase holding two SKUs makes two calls that
            // share the same token and purchase time.
            for (Object s : purchase.getSkus()) {
                String productId = (String) s;
                String purchasePayload = purchase.getPurchaseToken();
                billingViewModel.verifySubscription(userState.author,
                        offerStore.getDeviceId(), productId, purchasePayload,
                        purchase.getPurchaseTime());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_offer_subscription);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        offerAdapter = new OfferAdapter(this);
        recyclerView.setAdapter(offerAdapter);

        View exitButton = findViewById(R.id.back_button);
        exitButton.setOnClickListener(new ClickRouter(this, 22));

        Intent intent = getIntent();
        String serialized = intent.getStringExtra("offer_parameter");
        Gson gson = new Gson();
        // The parameters come back from the same Gson JSON that start or startOffer wrote.
        offerParameter = (RawOfferParameters) gson.fromJson(serialized, RawOfferParameters.class);

        // The three static caches are emptied before refilling, so products from an earlier offer
        // do not linger.
        SessionCaches.recentItems.clear();
        SessionCaches.itemsById.clear();
        SessionCaches.itemsByKey.clear();
        int counter = 0;
        for (RawProduct product : offerParameter.googleOffers) {
            SessionCaches.recentItems.add(product.productId);
            SessionCaches.itemsById.put(product.productId, product);
            // itemsByKey maps each product id to its position; offers [a, b] give a→0 and b→1. A
            // repeated id overwrites its map entries with the later position, but it appears twice
            // in recentItems.
            SessionCaches.itemsByKey.put(product.productId, counter++);
        }

        AppComponents components = AppComponents.getInstance(getApplicationContext());
        trackingHelper = components.repository;

        ViewModelHolder adapter = new ViewModelHolder(this);
        viewModel = (BillingViewModel) adapter.get(BillingViewModel.class);

        adapter = new ViewModelHolder(this);
        billingViewModel = (PlaySubscriptionViewModel) adapter.get(PlaySubscriptionViewModel.class);

        billingLifecycle = components.billingLifecycle;

        List<RawOfferParameters.Benefit> benefits = offerParameter.benefits;
        // Defaults are added only when benefits and images are both null or empty; if either has
        // content, nothing is added.
        if (benefits == null || benefits.isEmpty()) {
            List<RawOfferParameters.OfferImage> images = offerParameter.images;
            if (images == null || images.isEmpty()) {
                // An empty but non-null images list is kept and the default slides are appended to
                // it.
                if (offerParameter.images == null) {
                    offerParameter.images = new ArrayList<>();
                }
                String[] slides = getResources().getStringArray(R.array.offer_slide_default);
                for (String slide : slides) {
                    offerParameter.images.add(new RawOfferParameters.OfferImage(slide));
                }

                if (offerParameter.benefits == null) {
                    offerParameter.benefits = new ArrayList<>();
                }
                String[] benefitsArray = getResources().getStringArray(R.array.offer_benefit_default);
                for (String benefit : Arrays.asList(benefitsArray)) {
                    offerParameter.benefits.add(new RawOfferParameters.Benefit(benefit));
                }
                offerParameter.cancelText = getResources().getString(R.string.offer_cancel);
            }
        }

        BillingClientLifecycle client = billingLifecycle;
        // Registering as a lifecycle observer lets the billing client follow this activity's
        // lifecycle events.
        getLifecycle().addObserver(client);

        viewModel.skuDetails.observe(this, new OfferItemsActivityObserver(this));
        billingLifecycle.purchasesEvent.observe(this, new OfferActivityObserver(this, 0));

        viewModel.events.observe(this, new OfferActivityObserver(this, 1));

        viewModel.subscriptions.observe(this, new OfferActivityObserver(this, 2));

        billingViewModel.playSubscriptionState.observe(this, new OfferActivityObserver(this, 3));

        offerStore = components.localRepository;
        // Only a one-time snapshot of the current user is taken; later changes are not seen by
        // reportPurchases or onLoginRequested.
        userState = offerStore.currentUser;
    }

    @Override
    public final void openSettingPage(String pageId, long categoryId) {
        // start takes the id first and the title last, so categoryId becomes the page id and
        // pageId becomes the shown title.
        SettingPageActivity.start(categoryId, this, pageId);
    }

    @Override
    public final void onDismissed() {}

    @Override
    public final void onLoginRequested() {
        // A playable user opens the profile and this screen stays open; anyone else is sent to
        // login and this screen closes.
        if (userState != null && userState.playable) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void restorePurchases() {
        List purchases = (List) billingLifecycle.purchasesLiveData.getValue();
        // A null value returns without any toast; only a non-null empty list shows the "no
        // purchases" message.
        if (purchases == null) return;
        if (purchases.isEmpty()) {
            Toast.makeText(this, R.string.have_no_purchases, Toast.LENGTH_LONG).show();
        } else {
            reportPurchases(purchases);
            // The restored message appears as soon as the verify calls are issued, not after they
            // answer.
            Toast.makeText(this, R.string.purchase_restored, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPurchaseRequested(SkuDetails details, String arg2) {
        selectedSku = details.getSku();
        selectedDetails = details;
        viewModel.launchBillingFlow(this, details, arg2);
        // The last product whose id matches wins. If none matches, selectedProduct keeps its value
        // from an earlier request, because it is never reset.
        for (RawProduct product : offerParameter.googleOffers) {
            if (selectedSku.equals(product.productId)) {
                selectedProduct = product;
            }
        }
        String eventName;
        if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.eventClick)) {
            eventName = selectedProduct.eventClick;
        } else {
            // Without a custom click event, the name comes from the SKU's subscription period.
            String cycle = EventTracker.subscriptionEventName(selectedDetails.getSubscriptionPeriod(), true, false);
            eventName = cycle;
        }
        trackingHelper.trackEvent(eventName);
    }
}
