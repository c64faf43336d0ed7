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
     * The kind of article element this item is (the article screen binds by it): the post type.
     */
    default int getItemType() {
        return getPostType();
    }

    /** The HTML element the item shows (an article body block): the media element. */
    default Element getElement() {
        return getMedia();
    }

    /** The web address of the post, which sharing and comments use: the share link. */
    default String getUrl() {
        return getSummary();
    }

    /** The address of an embedded page (iframe, map, video player): the share link. */
    default String getEmbedUrl() {
        return getSummary();
    }

    /** The caption under an image of the item: its category name / caption field. */
    default String getCaption() {
        return getCategoryName();
    }

    /** The HTML text of a text item: its link field, which text items fill with their HTML. */
    default String getText() {
        return getLink();
    }

    /** Whether the item is a post that can be bookmarked: one with a server id. */
    default boolean canBookmark() {
        return getId() > 0;
    }

}
