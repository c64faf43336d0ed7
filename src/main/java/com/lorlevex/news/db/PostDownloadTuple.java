/*
 * Extends PostTuple with download bookkeeping fields and a copy helper. equals first requires a
 * PostDownloadTuple whose four PostTuple fields match through super.equals, then compares
 * progress, state and localPath. hashCode mixes the same three values into the parent hash, so
 * fileName and lastModified affect neither method.
 */
package com.lorlevex.news.db;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PostDownloadTuple extends PostTuple {
    public String fileName;
    public long lastModified;
    public String localPath;
    public int progress;
    public int state;

    public static final class PlaceHolder extends PostDownloadTuple {
    }

    /** Copies the post fields, local path, progress and state; file name and modification time are not copied. */
    public static PostDownloadTuple copyOf(final PostDownloadTuple base) {
        final PostDownloadTuple newPost = new PostDownloadTuple();
        newPost.postId = base.postId;
        newPost.shareLink = base.shareLink;
        newPost.title = base.title;
        newPost.sourceUrl = base.sourceUrl;
        newPost.localPath = base.localPath;
        newPost.progress = base.progress;
        newPost.state = base.state;
        return newPost;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;

        if (!(o instanceof PostDownloadTuple)) return false;

        final PostDownloadTuple that = (PostDownloadTuple) o;

        final EqualsBuilder builder = new EqualsBuilder();
        // super.equals also compares getClass, so passing the instanceof test above is not enough
        // for equality.
        final boolean superEquals = super.equals(o);
        builder.appendSuper(superEquals);
        builder.append(this.progress, that.progress);
        builder.append(this.state, that.state);
        builder.append(this.localPath, that.localPath);
        return builder.isEquals();
    }

    @Override
    public final int hashCode() {
        final HashCodeBuilder builder = new HashCodeBuilder();
        final int superHash = super.hashCode();
        builder.appendSuper(superHash);
        builder.append(this.localPath);
        builder.append(this.progress);
        builder.append(this.state);
        return builder.toHashCode();
    }
}
