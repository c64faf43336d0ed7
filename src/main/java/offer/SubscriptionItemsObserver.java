/*
 * Rebuilds the bottom sheet's shared row list each time the map of product id to SkuDetails
 * changes. The rows come in this order: a hero image or slide, benefits, product rows sorted by
 * display order, an optional cancel row, a separator and a final type-7 row. The list is then
 * submitted to the sheet's adapter. The product order comes from SessionCaches, which the sheet
 * fills in onCreateView, so this observer depends on that setup having run.
 */
package offer;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import app.rule.PipaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class SubscriptionItemsObserver implements Observer {
    public final OfferSubscriptionSheet fragment;

    @Override
    public final void onChanged(Object o) {
        Map skuDetailsList = (Map) o;
        // The list is reused across emissions, so without clearing it old rows would pile up.
        fragment.items.clear();
        // hero image converter

        // Style resolver
        int heroType = 5;
        if (fragment.offerParameters.images != null && fragment.offerParameters.images.size() == 1) {
            heroType = 3;
        } else if (fragment.offerParameters.images != null && fragment.offerParameters.images.size() > 1) {
            heroType = 5;
        }

        ArrayList items = fragment.items;

        if (heroType == 3) {
            String headerUrl = fragment.offerParameters.images.get(0).url;
            OfferSubscriptionItem imageItem = new OfferSubscriptionItem(headerUrl, heroType, null);
            items.add(imageItem);
        } else if (fragment.offerParameters.images != null && fragment.offerParameters.images.size() > 1) {

            ArrayList urls = PipaUtils.collectValues(fragment.offerParameters.images);

            OfferSubscriptionItem slideItem = new OfferSubscriptionItem(null, heroType, urls);
            items.add(slideItem);
        }

        // benefit converter
        if (fragment.offerParameters.benefits != null) {
            for (RawOfferParameters.Benefit b : fragment.offerParameters.benefits) {
                // Benefit text is stored as `parameter` with type 8.
                OfferSubscriptionItem bItem = new OfferSubscriptionItem(8, b.text);
                items.add(bItem);
            }
            OfferSubscriptionItem lineItem = new OfferSubscriptionItem(9);
            items.add(lineItem);
        }

        // Any exception while building product rows is swallowed. Rows gathered so far are
        // dropped, since they are appended only after sorting.
        try {
            ArrayList invterItems  = new ArrayList<OfferSubscriptionItem>();
            Iterator it1 = skuDetailsList.keySet().iterator();
            while (it1.hasNext()) {
                String productId = (String) it1.next();
                SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(productId);
                if (skuDetails == null)
                    continue;
                RawProduct rawProduct = (RawProduct) SessionCaches.itemsById.get(productId);
                // The position from the sheet's googleOffers list sets the order. An unknown id
                // takes the number of rows collected so far.
                int displayOrder = SessionCaches.itemsByKey.get(productId) == null ? invterItems.size() : (Integer) SessionCaches.itemsByKey.get(productId);

                if (rawProduct == null) {
                    // Unknown products get empty strings rather than null for style, highlight and
                    // badge.
                    OfferSubscriptionItem skuItem = new OfferSubscriptionItem(displayOrder, "", skuDetails, "", "");
                    invterItems.add(skuItem);
                } else {
                    OfferSubscriptionItem skuItem = new OfferSubscriptionItem(displayOrder, rawProduct.style, skuDetails, rawProduct.highLight, rawProduct.badge);
                    invterItems.add(skuItem);
                }
            }

            Collections.sort(invterItems);
            items.addAll(invterItems);
        } catch (Exception ex) {
        }


        // The cancel row is added only when the cancel text is non-empty.
        if (!TextUtils.isEmpty(fragment.offerParameters.cancelText)) {
            OfferSubscriptionItem cancelItem = new OfferSubscriptionItem(11, fragment.offerParameters.cancelText);
            items.add(cancelItem);
        }

        OfferSubscriptionItem lineItem2 = new OfferSubscriptionItem(9);
        items.add(lineItem2);

        OfferSubscriptionItem lineItem3 = new OfferSubscriptionItem(7);
        items.add(lineItem3);

        fragment.adapter.submitItems(items);
    }

    public SubscriptionItemsObserver(OfferSubscriptionSheet offerSubscriptionSheet) {
        fragment = offerSubscriptionSheet;
    }
}
