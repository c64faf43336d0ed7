package tasks;

import com.google.android.exoplayer2.offline.Download;

import download.DownloadViewModel;
import download.Logger;

/**
 * A main-thread action on its owner, chosen by kind.
 * Kind 6, on a download.DownloadViewModel: the periodic progress refresh of the downloads list.
 * The download manager reports state changes but not progress, so every running download is read
 * again and its row refreshed through progressUpdates; the list observer posts the next refresh
 * while one is still downloading.
 */
public final class Action implements Runnable {
  public final Object owner;
  public final int kind;

  public Action(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 6: {
        DownloadViewModel viewModel = (DownloadViewModel) owner;
        for (Download download :
            Logger.getDownloadManager(viewModel.getApplication()).getCurrentDownloads()) {
          viewModel.downloadsById.put(download.request.id, download);
          viewModel.progressUpdates.setValue(download.request.id);
        }
        break;
      }
      default:
        break;
    }
  }
}
