/*
 * Bottom sheet that lists subscription offers and sends the user to the login, sign-up, profile or
 * settings screens. onCreateView reads the closable flag and the offer JSON from the arguments,
 * refills the shared SessionCaches product tables, and gives an OfferAdapter four fixed rows.
 * Login and sign-up start for result with code 12, and a successful result dismisses the sheet.
 * Cancelling the sheet instead reports the closable flag to the listener.
 */
package app.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import app.core.AppComponents;
import app.data.UserRepository;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import offer.OfferAdapter;
import offer.OfferCallbacks;
import offer.OfferListener;
import offer.OfferSubscriptionItem;

import java.util.ArrayList;

public class OfferSubscriptionSheet extends BottomSheetDialogFragment implements OfferCallbacks {

    public OfferAdapter adapter;

    public OfferListener listener;

    public MediaEntity user;

    public final ArrayList<OfferSubscriptionItem> items = new ArrayList<>();

    /**
     * Read from "boolean_value" and passed to onClosed when the sheet is cancelled.
     */
    public boolean closable;

    public RawOfferParameters offerParameters;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 12 is shared by login and sign-up, so success from either one closes the sheet. Any
        // other result leaves it open.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            this.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        this.adapter = null;
        // onClosed runs only when a listener was set, and ArticleDetailObserver sets one before it
        // shows the sheet.
        if (listener != null) {
            this.listener.onClosed(closable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_offer_subscription, container);

        getResources().getBoolean(R.bool.isTablet);

        if (getArguments() != null) {
            closable = getArguments().getBoolean("boolean_value", false);
            offerParameters = (RawOfferParameters) new Gson().fromJson(getArguments()
                    .getString("offer_parameter"), RawOfferParameters.class);
            // The three caches are cleared and refilled only when store products are present, so a
            // sheet without products keeps whatever the caches held.
            if (offerParameters.googleOffers != null) {
                int index = 0;
                SessionCaches.recentItems.clear();
                SessionCaches.itemsById.clear();
                SessionCaches.itemsByKey.clear();
                // Products keep their list order. For ids A then B, recentItems is [A, B],
                // itemsById maps each id to its product, and itemsByKey is {A: 0, B: 1}. A
                // repeated id is listed twice but overwrites its map entries.
                for(RawProduct item : offerParameters.googleOffers) {
                    SessionCaches.recentItems.add(item.productId);
                    SessionCaches.itemsById.put(item.productId, item);
                    SessionCaches.itemsByKey.put(item.productId, index++);
                }
            }
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_offers);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new OfferAdapter(this));

        UserRepository repository = AppComponents.getInstance(getActivity().getApplication()).
                localRepository;
        // The user is read once here, so onLoginRequested sees the account as it was when the view
        // was built.
        user = repository.currentUser;

        // Clearing first keeps the four rows from doubling when the view is created again.
        items.clear();
        items.add(new OfferSubscriptionItem(11, offerParameters.titleText));
        items.add(new OfferSubscriptionItem(9));
        items.add(new OfferSubscriptionItem(12, offerParameters.titleSubText));
        items.add(new OfferSubscriptionItem(13));
        this.adapter.setItems(items);


        return rootView;
    }


    @Override
    public void onDismissed() {
        startActivityForResult(new Intent(getActivity(), SignUpActivity.class), 12);
    }

    @Override
    public void onPurchaseRequested(SkuDetails skuDetails, String variantId) {

    }

    @Override
    public void onLoginRequested() {
        // A playable user goes to the profile screen without a result. Anyone else goes to login,
        // and a successful login dismisses the sheet.
        if (user != null && user.playable) {
            startActivity(new Intent(getActivity(), UserProfileActivity.class));
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 12);
        }
    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void openSettingPage(String url, long productCode) {
        SettingPageActivity.start(productCode, getActivity(), url);
    }
}
