/*
 * Holds one post's counters as Gson fills them from the JSON keys in the annotations, converts
 * them into a TextStyle for storage, and compares by value. equals and hashCode cover the same
 * eight fields, so two reports of one post with equal counts are equal and hash alike.
 */
package app.counts;

import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.TextStyle;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Counters of one post as the count service reports them. getTextStyle copies them into the
 * TextStyle that the posts table stores (site, like, share, read and the user's own flags).
 */
public class PostCount {
    @SerializedName("postid")
    public long postId;

    @SerializedName("site")
    public String site;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("share_count")
    public int shareCount;

    @SerializedName("read_count")
    public int readCount;

    @SerializedName("my_like")
    public int myLike;

    @SerializedName("my_share")
    public int myShare;

    @SerializedName("my_read")
    public int myRead;

    public TextStyle getTextStyle() {
        // postId is not passed on: the TextStyle gets only the site and the six counters, in the
        // order its constructor takes them.
        return new TextStyle(site, likeCount, shareCount, readCount, myLike, myShare, myRead);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so a subclass instance never equals a PostCount,
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        PostCount that = (PostCount) o;
        // EqualsBuilder treats two null sites as equal, and a null site against a non-null one as
        // unequal.
        return new EqualsBuilder()
                .append(postId, that.postId)
                .append(site, that.site)
                .append(likeCount, that.likeCount)
                .append(shareCount, that.shareCount)
                .append(readCount, that.readCount)
                .append(myLike, that.myLike)
                .append(myShare, that.myShare)
                .append(myRead, that.myRead)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(postId)
                .append(site)
                .append(likeCount)
                .append(shareCount)
                .append(readCount)
                .append(myLike)
                .append(myShare)
                .append(myRead)
                .toHashCode();
    }
}
