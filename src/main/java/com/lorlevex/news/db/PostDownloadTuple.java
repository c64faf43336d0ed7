package com.lorlevex.news.db;

import oc.a_2;
import oc.b_2;

/**
 * Equality and hash add progress, state and localPath to the PostTuple fields; fileName and
 * lastModified take part in neither.
 */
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
        // fileName stays null and lastModified 0 in the copy.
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

        final a_2 builder = new a_2();
        final boolean superEquals = super.equals(o);
        if (builder.a) {
            builder.a = superEquals;
        }
        builder.a(this.progress, that.progress);
        builder.a(this.state, that.state);
        builder.c(this.localPath, that.localPath);
        return builder.a;
    }

    @Override
    public final int hashCode() {
        final b_2 builder = new b_2();
        final int superHash = super.hashCode();
        // Starts from the PostTuple hash so the fields that equality checks through super.equals
        // also feed the hash.
        builder.b = builder.b * 37 + superHash;
        builder.c(this.localPath);
        builder.a(this.progress);
        builder.a(this.state);
        return builder.b;
    }
}
