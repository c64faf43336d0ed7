package app.feed.items;

/**
 * generic item shown on the feed
 */
public interface FeedItem {

    /**
     * @return key identifying the item.
     */
    String getKey();

    /**
     * @return type of view to show this item in feed.
     */
    int getViewType();

}
