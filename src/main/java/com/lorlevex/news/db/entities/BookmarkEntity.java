/*
 * Plain mutable holder for a bookmarked article: id, title, URL, media element, note and position.
 */
package com.lorlevex.news.db.entities;

import org.jsoup.nodes.Element;

public final class BookmarkEntity {
    public String articleId;

    public String articleTitle;

    public String articleUrl;

    public Element media;

    public String note;

    public int position = -1;
}
