/*
 * Holds one account's state for one post: the bookmark flag, the read position, a timestamp and a
 * video position. The full constructor sets every field. The mask constructor zeroes the chosen
 * ids and always starts isBookmarked at false and timestamp and videoPosition at 0. The
 * no-argument constructor goes through the mask constructor with every masked field reset. equals
 * and hashCode both use all six fields.
 */
package com.lorlevex.news.db.entities;

public final class Bookmark {
    public long accountId;
    public long postId;
    public boolean isBookmarked;
    public int lastReadPosition;
    public long timestamp;
    public long videoPosition;

    public Bookmark(long accountId, long postId, boolean isBookmarked, int lastReadPosition, long timestamp,
            long videoPosition) {
        this.accountId = accountId;
        this.postId = postId;
        this.isBookmarked = isBookmarked;
        this.lastReadPosition = lastReadPosition;
        this.timestamp = timestamp;
        this.videoPosition = videoPosition;
    }

    // bits 1, 2 and 8 of defaultsMask reset accountId, postId and lastReadPosition to 0
    public Bookmark(long accountId, long postId, int lastReadPosition, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? 0L : accountId, (defaultsMask & 2) != 0 ? 0L : postId, false,
                (defaultsMask & 8) != 0 ? 0 : lastReadPosition, 0L, 0L);
    }

    public Bookmark() {
        // 63 has bits 1, 2 and 8 set among others, so accountId, postId and lastReadPosition all
        // come out 0, whatever the other arguments are.
        this(0L, 0L, 0, 63);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bookmark)) return false;

        Bookmark bookmark = (Bookmark) o;

        if (accountId != bookmark.accountId) return false;
        if (postId != bookmark.postId) return false;
        if (isBookmarked != bookmark.isBookmarked) return false;
        if (lastReadPosition != bookmark.lastReadPosition) return false;
        if (timestamp != bookmark.timestamp) return false;
        return videoPosition == bookmark.videoPosition;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits and then combined with
        // the multiplier 31. With accountId 0 and postId 1, the running value is 31*0+1 = 1 after
        // the next line.
        int result = (int) (accountId ^ (accountId >>> 32));
        result = 31 * result + (int) (postId ^ (postId >>> 32));
        result = 31 * result + (isBookmarked ? 1 : 0);
        result = 31 * result + lastReadPosition;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (videoPosition ^ (videoPosition >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Bookmark(" +
                "accountId=" + accountId +
                ", postId=" + postId +
                ", isBookmarked=" + isBookmarked +
                ", lastReadPosition=" + lastReadPosition +
                ", timestamp=" + timestamp +
                ", videoPosition=" + videoPosition +
                ')';
    }
}
