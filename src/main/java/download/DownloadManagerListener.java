/*
 * Forwards ExoPlayer DownloadManager events into DownloadViewModel. It stores the latest Download
 * under its request id and then posts that id to progressUpdates, where DownloadObserver mode 1
 * refreshes the matching row.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

public final class DownloadManagerListener implements DownloadManager.Listener {
  public final DownloadViewModel viewModel;

  public DownloadManagerListener(DownloadViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void onDownloadChanged(@NonNull DownloadManager downloadManager, @NonNull Download download, @Nullable Exception finalException) {
    // The map is written before the id is posted, so the observer finds the new state.
    viewModel.downloadsById.put(download.request.id, download);
    viewModel.progressUpdates.setValue(download.request.id);
  }

  @Override
  public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
    // A removed download is stored as null, and the update path then schedules a RecordTask for
    // that row.
    viewModel.downloadsById.put(download.request.id, null);
    viewModel.progressUpdates.setValue(download.request.id);
  }
}
