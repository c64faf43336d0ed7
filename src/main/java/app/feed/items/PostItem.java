package app.feed.items;

import com.lorlevex.news.db.entities.TextStyle;

import org.jsoup.nodes.Element;

/**
 * item which represents a post
 */
public interface PostItem extends FeedItem {

    boolean isLive();

    /**
     * A long id, matching the long ids taken by the FeedActions post callbacks.
     */
    long getId();

    Element getMedia();

    /**
     * Publish and updated times are longs, while getCreatedAt returns a String.
     */
    long getPublishTime();

    String getContent();

    String  getLink();

    String getSlug();

    long getUpdatedTime();

    boolean isPinned();

    int getCommentCount();

    String getRegion();

    String getVideoUrl();

    String getImageUrl();

    String getThumbnailUrl();

    String getSummary();

    int getPostType();

    TextStyle getCategory();

    String getAuthorName();

    /**
     * The author line of the post (RawPost, SimplePostModel and the channel list items give their
     * own); items that keep only an author name give that name.
     */
    default String getAuthor() {
        return getAuthorName();
    }

    String getCategoryName();

    String getCreatedAt();

    String getTitle();

    String getVideoId();

    /** Whether the user bookmarked this post; items that know no bookmark say false. */
    default boolean isBookmarked() {
        return false;
    }



    /**
     * The parsed HTML element of an article body row (ArticleAdapter): the same as getMedia().
     */
    default Element getElement() {
        return getMedia();
    }

    /**
     * The row type an article body row is bound by (ArticleAdapter.onBindViewHolder): the same
     * as getPostType(), which holds the sortOrder of the body items and the 73/74 kind of the
     * main post.
     */
    default int getItemType() {
        return getPostType();
    }

    /**
     * The URL an embed row loads in its WebView (iframe, Vimeo and map rows): the link kept in
     * getSummary().
     */
    default String getEmbedUrl() {
        return getSummary();
    }

    /**
     * The page of the post, which the share and comment actions use: the link kept in
     * getSummary(). Body rows that load a page of their own give it instead.
     */
    default String getUrl() {
        return getSummary();
    }

    /** The caption under an image row: the same as getCategoryName(). */
    default String getCaption() {
        return getCategoryName();
    }

    /** The HTML text of a text row (the author follow line): the same as getLink(). */
    default String getText() {
        return getLink();
    }

    /**
     * Whether the bookmark button shows for this post: the same pinned flag the other post rows
     * (NewsViewHolder, NewsAdapter) show it by.
     */
    default boolean canBookmark() {
        return isPinned();
    }
}
