/*
 * Row model shared by the offer lists, where `type` picks the kind of row. Each constructor fills
 * a different subset of fields: product rows (type 10, with SkuDetails and a display order), image
 * or slide rows with URLs, text rows, and bare rows that carry only a type. Product rows sort by
 * display order. Equality and hash use the same six fields, so list diffing sees rows as changed
 * only when those fields change.
 */
package offer;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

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
        // Every product row gets type 10. The highlight text is stored in `parameter`.
        type = 10;
        this.style = style;
        skuDetails = sku;
        parameter = highLight;
        this.badge = badge;
    }

    @Override
    public final int compareTo(Object o) {
        OfferSubscriptionItem other = (OfferSubscriptionItem) o;
        // A row without SkuDetails compares equal to any other row. For that reason the observers
        // sort only product rows, in a separate list, before appending them.
        if (other.skuDetails != null && skuDetails != null) {
            return Integer.compare(displayOrder, other.displayOrder);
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

    /**
     * displayOrder stays 0 for rows built by this constructor and by the two below.
     */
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

        // badge and style are left out, so two product rows that differ only in badge or style
        // compare equal and hash the same.
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.displayOrder, other.displayOrder);
        builder.append(this.type, other.type);
        builder.append(this.parameter, other.parameter);
        builder.append(this.skuDetails, other.skuDetails);
        builder.append(this.slideUrls, other.slideUrls);
        builder.append(this.oldProductId, other.oldProductId);
        return (builder.isEquals());
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.displayOrder);
        builder.append(this.type);
        builder.append(this.parameter);
        builder.append(this.skuDetails);
        builder.append(this.slideUrls);
        builder.append(this.oldProductId);
        return builder.toHashCode();
    }
}
