package app.feed;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Diffs top posts: item identity compares only postId, while content equality uses equals.
 */
public final class PostDiffCallback extends DiffUtil.ItemCallback {
  @Override
  public boolean areItemsTheSame(Object oldItem, Object newItem) {
    return ((RawTopPostsResponse.RawPostHome) oldItem).postId == ((RawTopPostsResponse.RawPostHome) newItem).postId;
  }

  @Override
  public boolean areContentsTheSame(Object oldItem, Object newItem) {
    return ((RawTopPostsResponse.RawPostHome) oldItem).equals((RawTopPostsResponse.RawPostHome) newItem);
  }
}
