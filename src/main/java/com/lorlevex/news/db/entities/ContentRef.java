package com.lorlevex.news.db.entities;

/**
 * postId and categoryId are fixed at construction, while the other fields can change. With no equals
 * override, instances compare by identity.
 */
public final class ContentRef {
    public final long postId;
    public final int categoryId;
    public String slug;
    public String name;
    public String link;
    public String imgUrl;
    public boolean isMainCategory;

    public ContentRef(long postId, int categoryId) {
        this.postId = postId;
        this.categoryId = categoryId;
    }

}
