/*
 * Feed item for a divider row with the fixed key "divider" and view type -1. Its equality and hash
 * are built only from constants, so no instance field enters them and every DividerItem hashes the
 * same way.
 */
package app.feed.items;

import com.lorlevex.epochtv.R;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

public final class DividerItem implements FeedItem {
    @Override
    public String getKey() {
        return "divider";
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DividerItem)) {
            return false;
        }
        DividerItem rhs = (DividerItem) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Both sides of each append are the same constant, so the outcome does not depend on what
        // rhs holds.
        equalsBuilder.append(R.color.app_background_color, R.color.app_background_color);
        equalsBuilder.append(100, 100);
        return equalsBuilder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(R.color.app_background_color);
        hashCodeBuilder.append(100);
        return hashCodeBuilder.iTotal;
    }
}
