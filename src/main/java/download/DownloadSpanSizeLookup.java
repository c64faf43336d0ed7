/*
 * Gives a span of 1 to every position, so in the one-column grid each row, placeholder or not,
 * fills the width.
 */
package download;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorlevex.news.db.PostDownloadTuple;

public final class DownloadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  public final DownloadFragment fragment;

  public DownloadSpanSizeLookup(DownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final int getSpanSize(int position) {
    // Positions outside the adapter's current list also get 1 instead of an index error.
    if (position < 0 || position >= fragment.adapter.getCurrentList().size()) {
      return 1;
    }
    boolean placeholder =
        fragment.adapter.getCurrentList().get(position) instanceof PostDownloadTuple.PlaceHolder;
    return 1;
  }
}
