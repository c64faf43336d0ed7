/*
 * Feed item pairing a PostItem with an int position. The position alone supplies both the key, as
 * a string, and the view type, while equality and hash use the item and the position together.
 */
package app.feed.items;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * @brief Feed item wrapping a {@link PostItem}
 */
public final class PostListItem implements FeedItem {
    public final PostItem item;
    public final int position;
    public String cachedKey;

    public PostListItem(PostItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public String getKey() {
        // Items at the same position share a key even when their posts differ.
        return String.valueOf(position);
    }

    @Override
    public int getViewType() {
        return position;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Null or any object of another class is never equal.
        if (obj == null || PostListItem.class != obj.getClass()) {
            return false;
        }
        PostListItem rhs = (PostListItem) obj;
        int pos = this.position;
        PostItem item1 = this.item;
        PostItem item2 = rhs.item;
        int secondpos = rhs.position;

        // Two null items compare by position only, without the builder.
        if(item1 == null && item2 == null) {
            return pos == secondpos;
        }
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(item1, item2);
        equalsBuilder.append(pos, secondpos);
        return equalsBuilder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.item);
        hashCodeBuilder.append(this.position);
        return hashCodeBuilder.iTotal;
    }
}
