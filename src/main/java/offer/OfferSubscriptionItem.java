package offer;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Row model for the offer lists. The type value selects the row kind. Only the SKU constructor
 * sets displayOrder, style, skuDetails and badge. The other constructors leave them at their
 * defaults.
 */
public final class OfferSubscriptionItem implements Comparable {

    public int displayOrder;
    public final int type;
    public String parameter;
    public SkuDetails skuDetails;
    public List slideUrls;
    public String oldProductId;
    public String badge;
    public String style;

    public OfferSubscriptionItem(int order, String style, SkuDetails sku, String highLight, String badge) {
        displayOrder = order;
        // SKU rows always get type 10, whichever screen builds them.
        type = 10;
        this.style = style;
        skuDetails = sku;
        // The highlight text goes into parameter, the same field other row kinds use for a URL or
        // a text.
        parameter = highLight;
        this.badge = badge;
    }

    @Override
    public final int compareTo(Object o) {
        OfferSubscriptionItem other = (OfferSubscriptionItem) o;
        if (other.skuDetails != null && skuDetails != null) {
            return displayOrder < other.displayOrder ? -1 : 1;
        }
        else return 0;
    }

    @Override
    public final String toString() {
        return "OfferSubscriptionItem{" +
                "displayOrder=" + displayOrder +
                ", type=" + type +
                ", parameter='" + parameter + '\'' +
                ", skuDetails=" + skuDetails +
                ", slideUrls=" + slideUrls +
                ", oldProductId='" + oldProductId + '\'' +
                '}';
    }

    public OfferSubscriptionItem(String url, int type, ArrayList urls) {
        this.type = type;
        parameter = url;
        slideUrls = urls;
    }

    public OfferSubscriptionItem(int type, String parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public OfferSubscriptionItem(int type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfferSubscriptionItem)) {
            return false;
        }

        OfferSubscriptionItem other = (OfferSubscriptionItem) obj;

        oc.a_2 builder = new oc.a_2();
        builder.a(this.displayOrder, other.displayOrder);
        builder.a(this.type, other.type);
        builder.c(this.parameter, other.parameter);
        builder.c(this.skuDetails, other.skuDetails);
        builder.c(this.slideUrls, other.slideUrls);
        builder.c(this.oldProductId, other.oldProductId);
        return (builder.a);
    }

    @Override
    public final int hashCode() {
        oc.b_2 builder = new oc.b_2();
        builder.a(this.displayOrder);
        builder.a(this.type);
        builder.c(this.parameter);
        builder.c(this.skuDetails);
        builder.c(this.slideUrls);
        builder.c(this.oldProductId);
        return builder.b;
    }
}
