package app.article;

import android.view.View;

/**
 * Callbacks from a list to its host: an item click with its position, a message, and a refresh
 * request.
 */
public interface ListCallbacks {

    void onItemClick(View view, int position);

    void onMessage(String msg);

    void onRefresh2();

}
