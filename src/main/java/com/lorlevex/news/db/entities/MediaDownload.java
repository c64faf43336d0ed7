package com.lorlevex.news.db.entities;

/**
 * A row of media_downloads: the downloaded content of a post for an account, and when it was
 * downloaded. The download list joins it to posts by postId.
 */
public final class MediaDownload {
    public String contentId;
    public long accountId;
    public long postId;
    public long timestamp;
}
