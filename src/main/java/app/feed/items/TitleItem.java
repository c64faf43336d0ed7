/*
 * Feed item for a RawSection with view type -1, whose key is cachedText once that is set non-empty
 * and the section type before then. Equality and hash use only the section.
 */
package app.feed.items;

import com.lorlevex.news.server.json.RawTopPostsResponse.RawSection;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * @brief Feed item wrapping a {@link RawSection}; its key is {@code cachedText} unless that is empty.
 */
public final class TitleItem implements FeedItem {
    public final RawSection rawItem;

    /**
     * Starts empty, so getKey falls back to rawItem.type until a non-empty text is assigned.
     */
    public String cachedText = "";

    public TitleItem(RawSection rawItem) {
        this.rawItem = rawItem;
    }

    @Override
    public String getKey() {
        return cachedText.isEmpty() ? rawItem.type : cachedText;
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
        if (obj == null || TitleItem.class != obj.getClass()) {
            return false;
        }
        TitleItem rhs = (TitleItem) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // cachedText is left out, so two items with the same section are equal and hash alike even
        // when their keys differ.
        equalsBuilder.append(this.rawItem, rhs.rawItem);
        return equalsBuilder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.rawItem);
        return hashCodeBuilder.iTotal;
    }
}
