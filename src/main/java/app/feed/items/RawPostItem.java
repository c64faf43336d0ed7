/*
 * Feed item pairing a RawPostHome with a title. The title is the key, every instance reports view
 * type -1, and equality and hash cover both fields; getPost and getLabel return the same two
 * fields to callers.
 */
package app.feed.items;

import android.text.TextUtils;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.server.json.RawTopPostsResponse.RawPostHome;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * {@link RawPostItem} holds an instance of {@link RawPostHome} and implements {@link FeedItem} for use in recycler view
 */
public final class RawPostItem implements FeedItem {
    public final RawTopPostsResponse.RawPostHome rawPost;
    public final String title;
    public RawPostItem(RawPostHome rawPost, String title) {
        this.rawPost = rawPost;
        this.title = title;
    }

    @Override
    public String getKey() {
        // Two items with the same title share a key even if their posts differ.
        return this.title;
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
        // Only exact RawPostItem instances can be equal; null never is.
        if (obj == null || RawPostItem.class != obj.getClass()) {
            return false;
        }
        RawPostItem rhs = (RawPostItem) obj;
        String title1= this.title;
        RawPostHome rawPost1 = this.rawPost;
        RawPostHome rawPost2 = rhs.rawPost;
        String title2 = rhs.title;

        // Both posts null: titles are compared with TextUtils.equals, which treats two null titles
        // as equal and a null against a non-null title as unequal.
        if(rawPost1 == null && rawPost2 == null) {
            return TextUtils.equals(title1, title2);
        }
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(rawPost1, rawPost2);
        equalsBuilder.append(title1, title2);
        return equalsBuilder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.rawPost);
        hashCodeBuilder.append(this.title);
        return hashCodeBuilder.iTotal;
    }

    /** The post this item shows; may be null. */
    public RawTopPostsResponse.RawPostHome getPost() {
        return this.rawPost;
    }

    /** The label shown with the post: the title. */
    public String getLabel() {
        return this.title;
    }
}
