/*
 * Holds a read time and a note for one account and post.
 */
package com.lorlevex.news.db.entities;

public final class ReadRecord {
    public long accountId;
    public long postId;
    public long readAt;
    public String note;
}
