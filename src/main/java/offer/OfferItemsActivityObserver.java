/*
 * Builds the row list for the offer subscription activity from a map of product id to SkuDetails.
 * The rows come in this order: optional title and subtitle, a hero image or slide, benefits,
 * product rows sorted by display order, a cancel row, a separator and a final type-7 row. The
 * numeric types pick the row kind. Each emission replaces activity.restoredPurchases with a new
 * list and submits it to the activity's adapter.
 */
package offer;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.offer.OfferSubscriptionActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import app.rule.PipaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OfferItemsActivityObserver implements Observer {

    public final OfferSubscriptionActivity activity;


    public OfferItemsActivityObserver(OfferSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Map skuDetailsList = (Map) o;
        // A fresh list is built on each emission, and the previous one is not changed.
        ArrayList purchases = new ArrayList();
        activity.restoredPurchases = purchases;

        // title converter
        if (!TextUtils.isEmpty(activity.offerParameter.titleText)) {
            activity.restoredPurchases.add(new OfferSubscriptionItem(1, activity.offerParameter.titleText));
            if (!TextUtils.isEmpty(activity.offerParameter.titleSubText)) {
                activity.restoredPurchases.add(new OfferSubscriptionItem(2, activity.offerParameter.titleSubText));
            }
            activity.restoredPurchases.add(new OfferSubscriptionItem(9));
        }


        // Style resolver
        int heroType = 5;
        if (activity.offerParameter.images != null && activity.offerParameter.images.size() == 1) {
            heroType = 3;
        } else if (activity.offerParameter.images != null && activity.offerParameter.images.size() > 1) {
            heroType = 5;
        }

        String mutSlideUrl = null;
        if (heroType == 3) {
            mutSlideUrl = activity.offerParameter.images.get(0).url;
            OfferSubscriptionItem imageItem = new OfferSubscriptionItem(mutSlideUrl, heroType, null);
            activity.restoredPurchases.add(imageItem);
        } else if (activity.offerParameter.images != null) {
            ArrayList slideUrl = PipaUtils.collectValues(activity.offerParameter.images);

            OfferSubscriptionItem slideItem = new OfferSubscriptionItem(mutSlideUrl, heroType, slideUrl);
            activity.restoredPurchases.add(slideItem);
        }

        // benefit converter
        if (activity.offerParameter.benefits != null) {
            Iterator it = activity.offerParameter.benefits.iterator();
            while (it.hasNext()) {
                RawOfferParameters.Benefit b = (RawOfferParameters.Benefit) it.next();
                // Benefit text goes into `parameter` with type 8, and one separator follows the
                // whole block.
                OfferSubscriptionItem bItem = new OfferSubscriptionItem(b.text, 8, null);
                activity.restoredPurchases.add(bItem);
            }

            OfferSubscriptionItem lineItem = new OfferSubscriptionItem(9);
            activity.restoredPurchases.add(lineItem);
        }

        List items = new ArrayList<OfferSubscriptionItem>();
        Iterator it1 = skuDetailsList.keySet().iterator();
        while (it1.hasNext()) {
            String productId = (String) it1.next();
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(productId);
            // Products with null details are left out of the list.
            if (skuDetails == null)
                continue;
            RawProduct rawProduct = (RawProduct) SessionCaches.itemsById.get(productId);
            // The order comes from the product's position in the sheet's googleOffers list, stored
            // in SessionCaches. An unknown id uses the count of rows so far, so the third unknown
            // product gets 2, which can tie with a known position.
            int displayOrder = SessionCaches.itemsByKey.get(productId) == null ? items.size() : (Integer) SessionCaches.itemsByKey.get(productId);
            // Without a configured RawProduct, style, highlight and badge stay null.
            if (rawProduct == null) {
                OfferSubscriptionItem skuItem = new OfferSubscriptionItem(displayOrder, null, skuDetails, null, null);
                items.add(skuItem);
            } else {
                OfferSubscriptionItem skuItem = new OfferSubscriptionItem(displayOrder, rawProduct.style, skuDetails, rawProduct.highLight, rawProduct.badge);
                items.add(skuItem);
            }

            Log.d("OfferSubscriptionActivity", "AAA " + skuDetails.toString());

        }

        // Every row here has SkuDetails, so compareTo orders them by displayOrder.
        // Collections.sort is stable, so ties keep the map's iteration order.
        Collections.sort(items);
        activity.restoredPurchases.addAll(items);

        // The cancel row is added here even when cancelText is empty.
        OfferSubscriptionItem cancelItem = new OfferSubscriptionItem(11, activity.offerParameter.cancelText);
        activity.restoredPurchases.add(cancelItem);

        OfferSubscriptionItem lineItem2 = new OfferSubscriptionItem(9);
        activity.restoredPurchases.add(lineItem2);

        OfferSubscriptionItem lineItem3 = new OfferSubscriptionItem(7);
        activity.restoredPurchases.add(lineItem3);

        this.activity.offerAdapter.submitList(this.activity.restoredPurchases);
    }

}
