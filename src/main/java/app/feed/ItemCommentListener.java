/*
 * Click listener for a feed item's comment control. On click it sends the item to the adapter's
 * FeedActions with action code 2, and skips the call if the listener is null.
 */
package app.feed;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class ItemCommentListener extends SafeClickListener {
  public final ProgramAdapter adapter;
  public final PostItem item;

  public ItemCommentListener(ProgramAdapter adapter, PostItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onSafeClick(View v) {
    // Read at click time, so the listener current on the adapter at the moment of the tap gets the
    // event.
    FeedActions listener = adapter.listener;
    if (listener != null) listener.onItemLoaded(item, 2);
  }
}
