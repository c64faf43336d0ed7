/*
 * Observer that DownloadViewModel registers twice. Mode 0 receives a loaded page of tuples; any
 * other mode receives the id of a download that changed. Both copy the ExoPlayer state and the
 * rounded percent from downloadsById into tuples and publish a new list to downloadsLiveData.
 * While a matched download is downloading, progressRunnable is moved to fire 5000 ms later.
 */
package download;

import androidx.lifecycle.Observer;

import app.data.PostRepository;
import app.data.RecordTask;

import com.google.android.exoplayer2.offline.Download;
import com.lorlevex.news.db.PostDownloadTuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DownloadObserver implements Observer {
  public final int mode;
  public final DownloadViewModel viewModel;

  public DownloadObserver(DownloadViewModel viewModel, int mode) {
    this.mode = mode;
    this.viewModel = viewModel;
  }

  @Override
  public final void onChanged(Object obj) {

    switch (mode) {
      case 0: {
        List<PostDownloadTuple> docs = (List<PostDownloadTuple>) obj;
        // A copy, so a placeholder can be appended without touching the page list.
        ArrayList<PostDownloadTuple> downloads = new ArrayList<>(docs);
        for (PostDownloadTuple tuple : downloads) {
          String localPath = tuple.localPath;
          if (localPath == null) {
            continue;
          }
          // downloadsById is keyed by request id and looked up by localPath, so the two must be
          // equal for a match.
          Download download = viewModel.downloadsById.get(localPath);
          if (download != null) {
            tuple.progress = download.state;
            tuple.state = Math.round(download.getPercentDownloaded());
            if (download.state == Download.STATE_DOWNLOADING) {
              // Removing before posting keeps one pending run; three downloading tuples still
              // leave a single callback 5000 ms out.
              viewModel.handler.removeCallbacks(viewModel.progressRunnable);
              viewModel.handler.postDelayed(viewModel.progressRunnable, 5_000L);
            }
            continue;
          }
          // With no known Download, the tuple is resolved on the view model's executor.
          viewModel.executor.execute(new DownloadLookupTask(viewModel, tuple));
        }
        // A short page means nothing is left to load; otherwise a placeholder marks more to come
        if (docs.size() < viewModel.pageSize) {
          viewModel.hasMore = false;
        } else {
          downloads.add(viewModel.placeholder);
        }
        viewModel.downloadsLiveData.setValue(downloads);
        break;
      }
      default: {
        // Any mode other than 0 treats the value as the changed download's id.
        String updatedId = (String) obj;
        List<PostDownloadTuple> list = (List<PostDownloadTuple>) viewModel.downloadsLiveData.getValue();
        // Updates that arrive before the first page is loaded are dropped.
        if (list == null || list.isEmpty()) {
          return;
        }

        // 1. Create a MUTABLE (non-final) ArrayList copy of the current list
        ArrayList <PostDownloadTuple> listCopy = new ArrayList<>(list);

        int indexToUpdate = -1;
        int size = listCopy.size();

        // 2. Find the index
        for (int i = 0; i < size; i++) {
          // Objects.equals tolerates null paths; only the first matching row is updated.
          if (Objects.equals(listCopy.get(i).localPath, updatedId)) {
            indexToUpdate = i;
            break;
          }
        }

        if (indexToUpdate != -1) {
          PostDownloadTuple oldTuple = listCopy.get(indexToUpdate);
          Download download = viewModel.downloadsById.get(oldTuple.localPath);

          // With no Download left for the row, a RecordTask goes to the repository executor and
          // the row stays as it was.
          if (download == null) {
            PostRepository repository = viewModel.repository;
            RecordTask task = new RecordTask(repository, viewModel.offset, oldTuple.postId, 2);
            repository.executor.execute(task);
          } else {
            // The tuple in the previously published list is left as it was.
            PostDownloadTuple newTuple = PostDownloadTuple.copyOf(oldTuple);
            newTuple.progress = download.state;
            newTuple.state = Math.round(download.getPercentDownloaded());

            // 3. Mutate the NEW copy, not the final object
            listCopy.set(indexToUpdate, newTuple);

            if (download.state == Download.STATE_DOWNLOADING) {
              viewModel.handler.removeCallbacks(viewModel.progressRunnable);
              viewModel.handler.postDelayed(viewModel.progressRunnable, 5_000L);
            }
          }
        }

        // 4. Submit the mutated copy
        viewModel.downloadsLiveData.setValue(listCopy);

        break;
      }
    }
  }
}
