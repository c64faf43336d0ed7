/*
 * Holds a video position and timestamp for one account and post.
 */
package com.lorlevex.news.db.entities;

public final class PlaybackStats {
    public long accountId;
    public long postId;
    public long timestamp;
    public long videoPosition;
}
