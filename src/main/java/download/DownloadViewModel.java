/*
 * Holds the state of the download list. loadNextPage adds 36 to pageSize and sends a PageRequest
 * to pagingTrigger, whose switchMap result reaches DownloadObserver mode 0.
 * DownloadManagerListener fills downloadsById and posts ids to progressUpdates for
 * DownloadObserver mode 1. Both sources feed downloadsLiveData. Construction asks DownloadService
 * to resume downloads and registers the listener; onCleared unregisters it and cancels the pending
 * progress run.
 */
package download;

import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.core.AppComponents;
import app.data.PostRepository;

import com.alsavio.custom.download.MyDownloadService;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.lorlevex.news.db.PostDownloadTuple;

import purchases.DispatchFunction;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import download.Logger;

import tasks.Action;

public final class DownloadViewModel extends AndroidViewModel {
  /**
   * One shared instance is appended to the list while more pages may exist.
   */
  public final PostDownloadTuple.PlaceHolder placeholder =
      new PostDownloadTuple.PlaceHolder();

  public final PostRepository repository;
  public final ExecutorService executor;
  public final MutableLiveData pagingTrigger = new MutableLiveData();
  public final MediatorLiveData downloadsLiveData =
      new MediatorLiveData();
  /**
   * loadNextPage requests a page only while this is false and sets it to true.
   */
  public final AtomicBoolean loading = new AtomicBoolean(false);
  public boolean hasMore = true;
  public int pageSize = 0;
  /**
   * Latest Download per request id; a null value marks a removed download.
   */
  public final HashMap<String, Download> downloadsById = new HashMap<>();
  public final MutableLiveData progressUpdates = new MutableLiveData();

  public DownloadManagerListener downloadListener;
  /**
   * With no looper argument, it posts to the looper of the thread that built the view model.
   */
  public final Handler handler = new Handler();
  public final Action progressRunnable = new Action(this, 6);
  /**
   * Sent with every page request and with each RecordTask.
   */
  public long offset;

  public DownloadViewModel(Application application) {
    super(application);
    this.repository = AppComponents.getInstance(application).apiRepository;
    this.executor = AppComponents.getInstance(getApplication()).singleExecutor;
    DownloadService.sendResumeDownloads(getApplication(), MyDownloadService.class, false);

    this.downloadsLiveData.addSource(
        Transformations.switchMap(this.pagingTrigger, new DispatchFunction(this, 1)),
        new DownloadObserver(this, 0));
    this.downloadsLiveData.addSource(progressUpdates, new DownloadObserver(this, 1));
    downloadListener = new DownloadManagerListener(this);

    Logger.getDownloadManager(getApplication()).addListener(downloadListener);
  }

  @Override
  public final void onCleared() {
    handler.removeCallbacks(progressRunnable);
    Logger.getDownloadManager(getApplication()).removeListener(downloadListener);
  }

  public final void loadNextPage() {
    // compareAndSet lets only the first of overlapping calls, such as two quick scroll events,
    // request a page.
    if (loading.compareAndSet(false, true)) {
      // Cumulative rather than per page (36, 72, 108), which DownloadObserver compares against
      // each result size.
      pageSize += 36;
      PageRequest request = new PageRequest(offset);
      pagingTrigger.setValue(request);
    }
  }
}
