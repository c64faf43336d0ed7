/*
 * Click handler for one download row. Action 0, the row itself, calls onItemShared; any other
 * action, the remove button, calls onDownloadFinished. Both go to the adapter's listener and do
 * nothing when it is null.
 */
package download;

import android.view.View;

import app.feed.items.SafeClickListener;

import com.lorlevex.news.db.PostDownloadTuple;

public final class ItemClickListener extends SafeClickListener {
  public final PostDownloadTuple tuple;
  public final DownloadViewHolder holder;
  public final int action;

  public ItemClickListener(DownloadViewHolder holder, PostDownloadTuple tuple, int action) {
    this.action = action;
    this.holder = holder;
    this.tuple = tuple;
  }

  @Override
  public final void onSafeClick(View v) {
    switch (action) {
      case 0:
        if (holder.adapter.listener != null) {
          holder.adapter.listener.onItemShared(tuple);
        }
        break;
      default:
        if (holder.adapter.listener != null) {
          holder.adapter.listener.onDownloadFinished(tuple);
        }
    }
  }
}
