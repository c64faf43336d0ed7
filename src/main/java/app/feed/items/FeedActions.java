package app.feed.items;

import com.lorlevex.news.db.PostDownloadTuple;

import app.channel.program.PostCounts;

/**
 * Callbacks for the user interactions with feed items such as {@link PostItem}.
 */
public interface FeedActions {

    void onItemLoaded(PostItem item, final int adapterPosition);

    void onItemClicked(PostItem item);

    /**
     * Posts are identified by a String id here but by a long id in onPostSaved, onPostDeleted and
     * onPostStateChanged.
     */
    void onDownloadProgress(String id, long downloaded);

    void onRefresh();

    void onPostSaved(long id, String objectId, String type, final boolean pinned,
                     PostCounts post_count, int position);

    void onPostDeleted(long id);

    void onPostStateChanged(long id, boolean isAutoDownload);

    void onDownloadFinished(PostDownloadTuple postDownloadTuple);

    void onItemShared(PostItem item);

    void onMessageShown(int msgId, String message);

    /**
     * A tap on a feed row of a post from the feed server: handled like {@link #onItemShared}
     * (opens the post).
     */
    default void onFeedItemShared(com.lorlevex.news.server.json.RawTopPostsResponse.RawPostHome post) {
        onItemShared(post);
    }

}
