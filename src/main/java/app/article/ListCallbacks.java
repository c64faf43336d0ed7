package app.article;

import android.view.View;

import app.feed.items.PostItem;
import app.program.ProgramItem;

/**
 * Callbacks from a list to its host: an item click with its position, a message, and a refresh
 * request.
 */
public interface ListCallbacks {

    void onItemClick(View view, int position);

    void onMessage(String msg);

    void onRefresh2();

    /*
     * Actions of the article screen that its rows and helpers ask of the host. A host that has no
     * use for one keeps the default, which does nothing.
     */

    /** An article link in the body was tapped: open that article. */
    default void openArticle(long postId) {
    }

    /** The share row at the end of the article was tapped. */
    default void onShareClicked() {
    }

    /** Open a web address outside the app. */
    default void openUrl(String url) {
    }

    /** A related post was tapped. */
    default void onPostClicked(PostItem post) {
    }

    /** Open a partner page in the app's partner web screen. */
    default void openPartnerPost(String url, String title) {
    }

    /** The list asks for its content to be loaded again. */
    default void onFeedRefresh() {
    }

    /** A channel program was picked. */
    default void onChannelSelected(long id, String title, String url, boolean flag, ProgramItem program, int position) {
    }

    /** Downloading of a post was switched on or off. */
    default void onDownloadToggled(long id, boolean enabled) {
    }

    /** The paywall template closed itself. */
    default void onTemplateClosed() {
    }

}
