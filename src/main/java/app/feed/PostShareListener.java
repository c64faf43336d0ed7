/*
 * Share click listener for a top-post card. It follows the view holder to its adapter's
 * FeedActions and passes the post with action code 1, or does nothing when that listener is null.
 */
package app.feed;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.SafeClickListener;

import com.lorlevex.news.server.json.RawTopPostsResponse;

public final class PostShareListener extends SafeClickListener {
  public final TopPostViewHolder adapter;
  public final RawTopPostsResponse.RawPostHome post;

  public PostShareListener(TopPostViewHolder adapter, RawTopPostsResponse.RawPostHome post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override
  public void onSafeClick(View v) {
    // The listener is looked up through holder then adapter on every click, not cached at
    // construction.
    FeedActions listener = adapter.adapter.listener;
    if (listener != null) listener.onItemLoaded(post, 1);
  }
}
