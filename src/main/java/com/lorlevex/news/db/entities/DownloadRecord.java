/*
 * Mutable record of one download: its file, URL, title, token, status, completion and timing
 * fields.
 */
package com.lorlevex.news.db.entities;

public final class DownloadRecord {
    public long id;

    public String fileName;

    public String url;

    public String title;

    public String token;

    public boolean completed;

    public long expiryTime;

    public String status;

    public long startTime;
}
