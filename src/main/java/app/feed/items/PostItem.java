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



}
