/*
 * Shows a subscription offer dialog built from a JSON string in the "parameter" argument.
 * onCreateDialog parses that string into offerParameters, refills SessionCaches with the offered
 * product ids and their positions, picks a layout, sets up the offer list with this fragment as
 * its callbacks, and subscribes five OfferFragmentObserver instances to the billing view models
 * and billing lifecycle. onPurchaseRequested stores the chosen SKU and product and launches
 * billing. The observers later match incoming subscriptions against that selection, report them
 * and dismiss the dialog. onResume sizes the window as a percentage of the screen width.
 */
package offer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import app.article.ConfirmDialogListener;
import app.core.AppComponents;
import app.data.UserRepository;
import app.support.ViewModelHolder;
import purchases.BillingViewModel;
import purchases.PlaySubscriptionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfferDialogFragment extends DialogFragment implements OfferCallbacks {

    /**
     * Maps offerParameters.resourceId to a custom layout; an id with no entry falls back to the
     * default offer layout.
     */
    public static final HashMap<String, Integer> layoutByCampaign = new HashMap<>();

    static {
        layoutByCampaign.put("joshua01", R.layout.fragment_offer_subscription_joshua01);
    }

    /**
     * The current user, assigned in onCreateDialog; its author feeds verifySubscription and its
     * playable flag controls onLoginRequested.
     */
    public MediaEntity session;
    public EventTracker analytics;
    /**
     * Read from R.integer.offer_dialog_width in onCreateDialog and applied in onResume.
     */
    public int dialogWidth;
    public UserRepository repository;
    public boolean isTablet;
    public OfferAdapter adapter;
    public RawOfferParameters offerParameters;
    /**
     * selectedProductId, selectedSku and selectedProduct are set by onPurchaseRequested and read
     * by OfferFragmentObserver when subscriptions arrive.
     */
    public String selectedProductId;
    public SkuDetails selectedSku;
    public RawProduct selectedProduct;
    public BillingViewModel subscriptionViewModel;
    public PlaySubscriptionViewModel offerViewModel;
    public BillingClientLifecycle billingLifecycle;
    public OfferListener callback;
    /**
     * Comes from the "boolean_value" argument; it shows or hides the cancel button, feeds the
     * event names, and is passed to onClosed when the dialog is cancelled.
     */
    public boolean cancelable;
    /**
     * Rebuilt by the kind 0 observer each time SKU details change.
     */
    public final ArrayList<OfferSubscriptionItem> products = new ArrayList<>();

    /**
     * Sends one verification per SKU of each purchase, so a purchase listing two SKUs sends two
     * calls with the same token and purchase time.
     */
    public void recordPurchases(@NonNull List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            for (String sku : purchase.getSkus()) {
                String token = purchase.getPurchaseToken();
                offerViewModel.verifySubscription(
                        session.author, repository.getDeviceId(), sku, token, purchase.getPurchaseTime());
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // With no callback set, cancelling only closes the dialog; otherwise the callback is
        // treated as a ConfirmDialogListener.
        if (callback != null) {
            ((ConfirmDialogListener) callback).onClosed(cancelable);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Integer layoutId = null;
        // Starts as false, so a fragment created without arguments has no cancel button.
        cancelable = false;

        if (getArguments() != null) {
            cancelable = getArguments().getBoolean("boolean_value");
            Gson gson = new Gson();

            String parameter = getArguments().getString("parameter");
            Log.e("h", "parameter: " + parameter);
            RawOfferParameters offerParameters = (RawOfferParameters) gson.fromJson(parameter, RawOfferParameters.class);
            this.offerParameters = offerParameters;
            // The three caches are cleared and refilled only when googleOffers is present.
            // itemsByKey stores each product's list position, e.g. offers [A, B] give A→0 and B→1,
            // which the kind 0 observer uses to order the list.
            if (offerParameters.googleOffers != null) {
                SessionCaches.recentItems.clear();
                SessionCaches.itemsById.clear();
                SessionCaches.itemsByKey.clear();
                int index = 0;
                for (RawProduct item : offerParameters.googleOffers) {
                    SessionCaches.recentItems.add(item.productId);
                    SessionCaches.itemsById.put(item.productId, item);
                    SessionCaches.itemsByKey.put(item.productId, new Integer(index));
                    index++;
                }
            }
        }

        // A resourceId with an entry in layoutByCampaign selects that layout; otherwise layoutId
        // stays null and the default layout is inflated.
        if (!TextUtils.isEmpty(offerParameters.resourceId)) {
            layoutId = layoutByCampaign.get(offerParameters.resourceId);
        }

        View root_greding = inflater.inflate(layoutId == null ? R.layout.fragment_offer_subscription : layoutId.intValue(), null);

        TextView text = root_greding.findViewById(R.id.dialog_msg);
        // An empty title hides its TextView; the subtitle below is handled the same way, but it is
        // also made visible explicitly when it has text.
        if (TextUtils.isEmpty(offerParameters.titleText)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(this.offerParameters.titleText);
        }

        TextView text_sub = root_greding.findViewById(R.id.dialog_msg_sub);
        if (TextUtils.isEmpty(offerParameters.titleSubText)) {
            text_sub.setVisibility(View.GONE);
        } else {
            text_sub.setVisibility(View.VISIBLE);
            text_sub.setText(this.offerParameters.titleSubText);
        }

        RecyclerView recyclerView = root_greding.findViewById(R.id.recycler_view_offers);
        getActivity();
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(rvLayoutManager);
        // The adapter gets this fragment, so taps on offer rows come back to the OfferCallbacks
        // methods below.
        adapter = new OfferAdapter(this);
        recyclerView.setAdapter(adapter);

        AppComponents components = AppComponents.getInstance(getActivity().getApplicationContext());
        analytics = components.repository;
        subscriptionViewModel = (BillingViewModel) new ViewModelHolder(getActivity()).get(BillingViewModel.class);
        offerViewModel = (PlaySubscriptionViewModel) new ViewModelHolder(getActivity()).get(PlaySubscriptionViewModel.class);
        billingLifecycle = components.billingLifecycle;
        // The billing lifecycle observes this fragment's lifecycle in addition to the LiveData
        // subscriptions below.
        getLifecycle().addObserver(billingLifecycle);

        // All observers use the fragment's lifecycle. Kind numbers must
        // match the switches in OfferFragmentObserver.
        subscriptionViewModel.skuDetails.observe(this, new OfferFragmentObserver(this, 0));
        billingLifecycle.purchasesEvent.observe(this, new OfferFragmentObserver(this, 1));
        subscriptionViewModel.events.observe(this, new OfferFragmentObserver(this, 2));
        subscriptionViewModel.subscriptions.observe(this, new OfferFragmentObserver(this, 3));
        offerViewModel.playSubscriptionList.observe(this, new OfferFragmentObserver(this, 4));

        repository = components.localRepository;

        // The user is read from the local repository, which is assigned only after the observers
        // above are registered.
        session = repository.currentUser;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), R.style.ThemeOverlay_AppCompat_Dialog);
        // Only the default layout gets a banner or a logo title: with no image URL a logo title
        // view is used, otherwise the banner is loaded with Glide. Custom layouts only hide the
        // dot line.
        if (layoutId == null) {
            String imageUrl = offerParameters.images != null && offerParameters.images.size() > 0
                    ? offerParameters.images.get(0).url : null;
            if (TextUtils.isEmpty(imageUrl)) {
                View title_logo = inflater.inflate(R.layout.dialog_title_logo, null);
                builder.setCustomTitle(title_logo);
            } else {
                root_greding.findViewById(R.id.dot_line).setVisibility(View.INVISIBLE);
                // The banner is hidden while the Glide load is started and then shown again.
                ImageView image = root_greding.findViewById(R.id.banner_image);
                image.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(imageUrl)) {
                    Glide.with(getContext())
                            .load(R.drawable.softwall_image_jasper01).into(image);
                } else {
                    Glide.with(getContext()).load(imageUrl).into(image);
                }

                image.setVisibility(View.VISIBLE);
            }
        } else {
            root_greding.findViewById(R.id.dot_line).setVisibility(View.INVISIBLE);
        }

        Button button = root_greding.findViewById(R.id.cancel);
        // When cancelable, a non-empty cancelText replaces the button label and is underlined;
        // without cancelable the button is removed from the layout.
        if (cancelable) {
            if (!TextUtils.isEmpty(offerParameters.cancelText)) {
                button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                button.setText(this.offerParameters.cancelText);
            }
            button.setOnClickListener(new CancelButtonListener(this, 9));
        } else {
            button.setVisibility(View.GONE);
        }
        builder.setView(root_greding);
        Dialog dialog = builder.create();
        // Touching outside does not cancel, so onCancel runs only through back or the cancel
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialogWidth = getContext().getResources().getInteger(R.integer.offer_dialog_width);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: a screen 1080 px wide with dialogWidth 90 gives a window width of 1080 * 90 /
        // 100 = 972 px; a value of 100 uses MATCH_PARENT instead.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            // dialogWidth is a percentage of the screen width
            if (dialogWidth == 100) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(width * dialogWidth / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onLoginRequested() {
        // Users whose session is already playable get no action; others are sent to login and the
        // dialog closes.
        if (!session.playable) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void restorePurchases() {
        // Reads the current purchases; a null value shows nothing, an empty list shows
        // have_no_purchases, and a non-empty list is sent for verification before
        // purchase_restored is shown.
        List<Purchase> purchases = (List<Purchase>) billingLifecycle.purchasesLiveData.getValue();
        if (purchases != null) {
            if (purchases.isEmpty()) {
                Toast.makeText(getActivity(), R.string.have_no_purchases, Toast.LENGTH_LONG).show();
            } else {
                recordPurchases(purchases);
                Toast.makeText(getActivity(), R.string.purchase_restored, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPurchaseRequested(SkuDetails details, String offerToken) {
        // The selection is stored before billing starts so the subscription observer can match the
        // result later. The last offer whose productId matches becomes selectedProduct; if none
        // matches, selectedProduct keeps its earlier value.
        selectedProductId = details.getSku();
        selectedSku = details;
        if (this.offerParameters.googleOffers != null) {
            for (Iterator offerIterator = this.offerParameters.googleOffers.iterator(); offerIterator.hasNext(); ) {
                RawProduct offer = (RawProduct) offerIterator.next();
                if (selectedProductId.equals(offer.productId)) {
                    selectedProduct = offer;
                }
            }
        }
        subscriptionViewModel.launchBillingFlow(getActivity(), details, offerToken);

        // The product's eventClick name is used when set; otherwise a name is built from the SKU's
        // period with the click flag true and the current cancelable value.
        String event_purchase = selectedProduct == null || TextUtils.isEmpty(selectedProduct.eventClick) ? EventTracker.subscriptionEventName(selectedSku.getSubscriptionPeriod(), true, cancelable)
                : selectedProduct.eventClick;
        analytics.trackEvent2(event_purchase);
    }

    @Override
    public void openSettingPage(String productId, long entityId) {
        // Forwards the product id and entity id to SettingPageActivity, using this fragment's
        // activity.
        SettingPageActivity.start(entityId, getActivity(), productId);
    }

}
