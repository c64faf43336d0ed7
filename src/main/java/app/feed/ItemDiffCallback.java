/*
 * DiffUtil callback for feed lists. Item identity uses PostItem.equals. Content equality compares
 * postId when both items are RawPostHome, and uses equals for every other pair.
 */
package app.feed;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import app.feed.items.PostItem;

import androidx.recyclerview.widget.DiffUtil;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {

  @Override
  public boolean areItemsTheSame(Object oldItem, Object newItem) {
    // Both arguments are cast to PostItem, so the list must hold only PostItem objects.
    return ((PostItem) oldItem).equals((PostItem) newItem);
  }

  @Override
  public boolean areContentsTheSame(Object oldItem, Object newItem) {
    // Mixed pairs, where only one side is a RawPostHome, fall through to equals below.
    if (oldItem instanceof RawTopPostsResponse.RawPostHome && newItem instanceof RawTopPostsResponse.RawPostHome) {
      return ((RawTopPostsResponse.RawPostHome) oldItem).postId == ((RawTopPostsResponse.RawPostHome) newItem).postId;
    }
    return oldItem.equals(newItem);
  }
}
