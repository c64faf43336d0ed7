/*
 * Feed item pairing a SimplePostModel with a position. The position gives the key as a string and
 * the view type as is, and equality and hash use post and position together.
 */
package app.feed.items;

import com.lorlevex.news.common.SimplePostModel;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * @brief Feed item wrapping a {@link SimplePostModel}
 */
public final class SimplePostItem implements FeedItem {
    public final SimplePostModel post;
    public final int position;

    public SimplePostItem(SimplePostModel post, int position) {
        this.post = post;
        this.position = position;
    }

    @Override
    public String getKey() {
        // Items with equal positions share a key even when their posts differ; the ended-stream
        // row built with 37, for example, has key "37" and view type 37.
        return String.valueOf(this.position);
    }

    @Override
    public int getViewType() {
        return this.position;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SimplePostItem.class != obj.getClass()) {
            return false;
        }
        SimplePostItem rhs = (SimplePostItem) obj;
        int position2 = rhs.position;
        SimplePostModel post2 = rhs.post;
        // Two null posts compare by position alone.
        if(post == null && post2 == null) {
            return position == position2;
        }
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(post, post2);
        equalsBuilder.append(position, position2);
        return equalsBuilder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.post);
        hashCodeBuilder.append(this.position);
        return hashCodeBuilder.iTotal;
    }
}
