/*
 * Bottom sheet that presents subscription offers and drives their purchase. onCreateView parses
 * the offer parameters from the arguments JSON, records each product's position in SessionCaches,
 * then wires the adapter, the view models, the billing lifecycle and the observers.
 * SubscriptionItemsObserver rebuilds the rows whenever SKU details change. Four OfferEventObserver
 * kinds handle purchases, Play Store links, subscription results and restore results.
 * onPurchaseRequested stores the chosen sku and product before it starts billing, because kind 2
 * later matches incoming subscriptions against them.
 */
package offer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import app.article.ConfirmDialogListener;
import app.core.AppComponents;
import app.data.UserRepository;
import app.support.ViewModelHolder;
import purchases.BillingViewModel;
import purchases.PlaySubscriptionViewModel;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfferSubscriptionSheet extends BottomSheetDialogFragment implements OfferCallbacks {

    public static final int DEFAULT_VALUE = 0;
    /**
     * SubscriptionItemsObserver clears and refills this single list on each emission, and the
     * adapter receives the same instance each time.
     */
    public final ArrayList items;
    public OfferListener callback;

    /**
     * Set in onPurchaseRequested and read by the kind-2 observer to find the record just bought.
     */
    public String selectedSkuId;
    public SkuDetails selectedSkuDetails;
    public RawOfferParameters offerParameters;

    public boolean isTablet;
    public boolean boolValue;

    public RawProduct selectedProduct;
    public EventTracker analytics;
    public BillingViewModel subscriptionViewModel;
    public PlaySubscriptionViewModel offerViewModel;
    public BillingClientLifecycle billingLifecycle;
    public UserRepository sessionViewModel;
    public MediaEntity userState;
    public OfferAdapter adapter;

    public OfferSubscriptionSheet() {
        items = new ArrayList();
    }


    /**
     * One verification request is sent per sku per purchase, so a purchase holding two skus makes
     * two calls. userState and sessionViewModel must already be set by onCreateView.
     */
    public final void reportPurchases(List purchaseHistoryList) {
        Purchase p;
        Iterator it2 = purchaseHistoryList.iterator();
        while (it2.hasNext()) {
            p = (Purchase) it2.next();

            Iterator it3 = p.getSkus().iterator();
            while (it3.hasNext()) {

                String sku = (String) it3.next();

                MediaEntity user = userState;
                String _token = sessionViewModel.getDeviceId();
                String productId = sku;
                // The purchase token is passed in the order-id position.
                String orderId = p.getPurchaseToken();

                offerViewModel.verifySubscription(user.author, _token, productId, orderId, p.getPurchaseTime());
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        adapter = null;
        // free the resources
        subscriptionViewModel.skuDetails.removeObservers(getActivity());
        if (callback != null) {
            ((ConfirmDialogListener) callback).onClosed(boolValue);
        }
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_offer_subscription, container);
        isTablet = getResources().getBoolean(R.bool.isTablet);




        if (getArguments() != null) {
            boolValue = getArguments().getBoolean("boolean_value", false);
            // offerParameters is parsed only when arguments exist, from the "offer_parameter" JSON
            // string.
            offerParameters = (RawOfferParameters) new Gson().fromJson(getArguments().getString("offer_parameter"), RawOfferParameters.class);
            // The caches are cleared and rebuilt so that offer i gets display order i. For example
            // [a, b] maps a to 0 and b to 1, and a duplicate id keeps its later index.
            if (offerParameters.googleOffers != null) {
                SessionCaches.recentItems.clear();
                SessionCaches.itemsById.clear();
                SessionCaches.itemsByKey.clear();

                int i2 = 0;
                Iterator it1 = offerParameters.googleOffers.iterator();
                while (it1.hasNext()) {
                    RawProduct product = (RawProduct) it1.next();
                    SessionCaches.recentItems.add(product.productId);
                    SessionCaches.itemsById.put(product.productId, product);
                    SessionCaches.itemsByKey.put(product.productId, i2);
                    i2++;
                }
            }
        }




        analytics = AppComponents.getInstance(requireActivity()).eventTracker;

        RecyclerView recycler = view.findViewById(R.id.recycler_view_offers);
        recycler.setItemAnimator(null);
        adapter = new OfferAdapter(this);
        recycler.setAdapter(adapter);

        subscriptionViewModel = (BillingViewModel) new ViewModelHolder(this.getActivity()).get(BillingViewModel.class);
        offerViewModel = (PlaySubscriptionViewModel) new ViewModelHolder(this.getActivity()).get(PlaySubscriptionViewModel.class);

        billingLifecycle = AppComponents.getInstance(getActivity().getApplicationContext()).billingClientLifecycle;
        // The billing lifecycle now follows this fragment's lifecycle events.
        getLifecycle().addObserver(billingLifecycle);

        // SKU details are tied to the activity's lifecycle. The four event streams below are tied
        // to the fragment's.
        subscriptionViewModel.skuDetails.observe(this.getActivity(), new SubscriptionItemsObserver(this));

        // Kind 0 verifies purchases, 1 opens the Play Store page, 2 reports completed
        // subscriptions, and 3 shows the restore result.
        billingLifecycle.purchasesEvent.observe(this, new OfferEventObserver(this, 0));
        subscriptionViewModel.events.observe(this, new OfferEventObserver(this, 1));
        subscriptionViewModel.subscriptions.observe(this, new OfferEventObserver(this, 2));
        offerViewModel.restoreResult.observe(this, new OfferEventObserver(this, 3));

        // The user repository and current user are read only after the observers are registered.
        sessionViewModel = AppComponents.getInstance(getActivity().getApplication()).userRepository;
        userState = sessionViewModel.currentUser;
        return view;
    }


    // open the profile for a signed-in user, otherwise the login screen
    @Override
    public final void onLoginRequested() {
        // Only a user with `playable` set goes to the profile screen. A null user goes to login.
        if (userState != null && userState.playable) {
                startActivity(new Intent(this.getActivity(), UserProfileActivity.class));
        } else {
            startActivity(new Intent(this.getActivity(), LoginActivity.class));
        }
    }

    @Override
    public final void restorePurchases() {
        // The current cached purchase list is read without a new query. Null shows nothing, and
        // empty shows the no-purchases toast. Otherwise verification starts and the restored toast
        // shows at once, before any result comes back.
        List list = (List) billingLifecycle.purchasesLiveData.getValue();
        if (list != null) {
            if (list.isEmpty()) {
                Toast.makeText(getActivity(), R.string.have_no_purchases, Toast.LENGTH_LONG).show();
            } else {
                reportPurchases(list);
                Toast.makeText(getActivity(), R.string.offer_purchase_restored, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onPurchaseRequested(SkuDetails skuDetails, String accountId) {
        selectedSkuId = skuDetails.getSku();
        selectedSkuDetails = skuDetails;

        // find product by id
        if (offerParameters.googleOffers != null) {
            Iterator it2 = offerParameters.googleOffers.iterator();
            while (it2.hasNext()) {
                RawProduct offer = (RawProduct) it2.next();
                // The loop does not break, so the last matching offer wins. With no match,
                // selectedProduct keeps whatever it held before.
                if (selectedSkuId.equals(offer.productId)) {
                    selectedProduct = offer;
                }
            }
        }


        subscriptionViewModel.launchBillingFlow(this.getActivity(), skuDetails, accountId);

        //analytics
        if (FeatureFlags.analyticsEnabledAlias) {
            // The product's click event name wins when it is set. Otherwise the name is derived
            // with the flag true, marking the click, where the purchase path passes false.
            String eventName = selectedProduct != null && !TextUtils.isEmpty(selectedProduct.eventClick) ? selectedProduct.eventClick : EventTracker.subscriptionEventName(selectedSkuDetails.getSubscriptionPeriod(), true, boolValue);
            analytics.trackEvent2(eventName);
        }
    }

    @Override
    public final void openSettingPage(String s, long l) {
        SettingPageActivity.start(l, getActivity(), s);

    }
}
