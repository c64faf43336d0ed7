package app.download.ui;

import android.view.View;

/**
 * The click listener of the rows of the search-result list (NewsAdapter): the same kind-switched
 * click handling as {@link ClickDispatcher}, under the name that list uses. [kind] selects the
 * action, [target] is the row's holder and [payload] its item (kind 8: the bookmark icon of a top
 * news row passes the item to the holder's feed actions).
 */
public final class ClickRelay implements View.OnClickListener {

    private final ClickDispatcher dispatcher;

    public ClickRelay(int kind, Object target, Object payload) {
        this.dispatcher = new ClickDispatcher(kind, target, payload);
    }

    @Override
    public void onClick(View v) {
        dispatcher.onClick(v);
    }
}
