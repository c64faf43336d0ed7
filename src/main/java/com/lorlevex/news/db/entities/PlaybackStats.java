package com.lorlevex.news.db.entities;

/**
 * Four long values with no equals override, so instances compare by identity.
 */
public final class PlaybackStats {
    public long startTime;
    public long endTime;
    public long totalMillis;
    public long playedMillis;
}
