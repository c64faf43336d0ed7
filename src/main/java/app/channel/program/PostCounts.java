package app.channel.program;

/**
 * Immutable snapshot of a post's counters and the user's own state. equals and hashCode both cover
 * all nine fields, so any changed count makes two snapshots of one post unequal.
 */
public final class PostCounts {

    /**
     * Post id.
     */
    public final long postId;

    /**
     * Like count.
     */
    public final int likeCount;

    /**
     * Share count.
     */
    public final int shareCount;

    /**
     * Read count.
     */
    public final int readCount;

    /**
     * My like state.
     */
    public final int myLike;

    /**
     * My share state.
     */
    public final int myShare;

    /**
     * My read state.
     */
    public final int myRead;

    /**
     * Comment count.
     */
    public final int commentCount;

    /**
     * Bookmark.
     */
    public final boolean isBookmarked;

    /**
     * Construct.
     *
     * @param postId Post id.
     */
    public PostCounts() {
        // An empty row (separator, loading row) has no post.
        this(0L);
    }

    /**
     * Construct.
     *
     * @param postId Post id.
     */
    public PostCounts(long postId) {
        // Starts every count and state at 0 and not bookmarked.
        this(postId, 0, 0, 0, 0, 0, 0, 0, false);
    }

    /**
     * Construct.
     *
     * @param postId        Post id.
     * @param likeCount     Like count.
     * @param shareCount    Share count.
     * @param readCount     Read count.
     * @param myLike        My like state.
     * @param myShare       My share state.
     * @param myRead        My read state.
     * @param commentCount  Comment count.
     * @param isBookmarked  Bookmark.
     */
    public PostCounts(
            long postId,
            int likeCount,
            int shareCount,
            int readCount,
            int myLike,
            int myShare,
            int myRead,
            int commentCount,
            boolean isBookmarked) {
        this.postId = postId;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
        this.readCount = readCount;
        this.myLike = myLike;
        this.myShare = myShare;
        this.myRead = myRead;
        this.commentCount = commentCount;
        this.isBookmarked = isBookmarked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The class is final, so instanceof accepts only PostCounts itself, and equals stays
        // symmetric.
        if (!(other instanceof PostCounts)) return false;
        PostCounts that = (PostCounts) other;
        return this.postId == that.postId &&
                this.likeCount == that.likeCount &&
                this.shareCount == that.shareCount &&
                this.readCount == that.readCount &&
                this.myLike == that.myLike &&
                this.myShare == that.myShare &&
                this.myRead == that.myRead &&
                this.commentCount == that.commentCount &&
                this.isBookmarked == that.isBookmarked;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, id 5
        // gives 5, and id 1L << 32 gives 1.
        int hash = (int)(this.postId ^ (this.postId >>> 32));
        // Each step multiplies by 31 and adds the next field. Overflow wraps silently, which is
        // harmless for a hash.
        hash = hash * 31 + this.likeCount;
        hash = hash * 31 + this.shareCount;
        hash = hash * 31 + this.readCount;
        hash = hash * 31 + this.myLike;
        hash = hash * 31 + this.myShare;
        hash = hash * 31 + this.myRead;
        hash = hash * 31 + this.commentCount;
        // true adds 1 and false adds 0. Any field added to equals must also be added here, so
        // equal objects keep equal hashes.
        hash = hash * 31 + (this.isBookmarked ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        // The printed label is PostCountBookmarks, not the class name, so log searches must use
        // that label.
        return "PostCountBookmarks(" +
                "postId=" + this.postId + ", " +
                "likeCount=" + this.likeCount + ", " +
                "shareCount=" + this.shareCount + ", " +
                "readCount=" + this.readCount + ", " +
                "myLike=" + this.myLike + ", " +
                "myShare=" + this.myShare + ", " +
                "myRead=" + this.myRead + ", " +
                "commentCount=" + this.commentCount + ", " +
                "isBookmarked=" + this.isBookmarked +
                ')';
    }
}
