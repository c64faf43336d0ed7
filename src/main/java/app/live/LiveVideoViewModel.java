/*
 * Exposes the repository's status stream as pageData and starts the live page request with a
 * LiveVideoCallback bound to the repository. distinctUntilChanged skips a value equal to the
 * previous one.
 */
package app.live;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.data.LiveVideoCallback;
import app.data.PostRepository;
import app.data.UserRepository;

public final class LiveVideoViewModel extends ViewModel {
   public final LiveData pageData;
   public final PostRepository repository;
   public final UserRepository service;
   /**
    * Not set here: the fragment builds it and adds its sources, so it stays null until then.
    */
   public MediatorLiveData videoInfo;

   public LiveVideoViewModel(PostRepository repository, UserRepository service) {
      this.repository = repository;
      this.service = service;
      this.pageData = Transformations.distinctUntilChanged(repository.statusLiveData);
   }

   /**
    * Each call issues a new request; the fragment calls it on every view creation.
    */
   public final void loadLiveVideoPage() {
      PostRepository repository = this.repository;
      Log.e("n0", "getLiveVideoPage()");
      repository.webService.getLiveStreamJson("YOUR_LIVE_STREAM_TOKEN", 2, "android").enqueue(new LiveVideoCallback(repository, 2));
   }
}
