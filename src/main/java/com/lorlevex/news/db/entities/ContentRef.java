package com.lorlevex.news.db.entities;

/**
 * id and version are fixed at construction, while the other fields can change. With no equals
 * override, instances compare by identity.
 */
public final class ContentRef {
    public final long id;
    public final int version;
    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    public boolean isOffline;

    public ContentRef(long id, int version) {
        this.id = id;
        this.version = version;
    }

}
