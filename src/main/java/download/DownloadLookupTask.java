package download;

import com.google.android.exoplayer2.offline.Download;
import com.lorlevex.news.db.PostDownloadTuple;

import java.io.IOException;

/**
 * Looks up the download of a stored row in the download manager's index, off the main thread,
 * for a row whose download the view model has not heard of yet (after a start, the manager
 * reports only changes). On the main thread the download, or null when the index no longer has
 * it, is recorded by its id and the row is refreshed through progressUpdates, as
 * DownloadManagerListener does for a change.
 */
public final class DownloadLookupTask implements Runnable {
  public final DownloadViewModel viewModel;
  public final PostDownloadTuple tuple;

  public DownloadLookupTask(DownloadViewModel viewModel, PostDownloadTuple tuple) {
    this.viewModel = viewModel;
    this.tuple = tuple;
  }

  @Override
  public final void run() {
    final String id = tuple.localPath;
    if (id == null) {
      return;
    }
    final Download download;
    try {
      download = Logger.getDownloadManager(viewModel.getApplication()).getDownloadIndex().getDownload(id);
    } catch (IOException e) {
      // An unreadable index leaves the row without a state.
      return;
    }
    viewModel.handler.post(() -> {
      viewModel.downloadsById.put(id, download);
      viewModel.progressUpdates.setValue(id);
    });
  }
}
