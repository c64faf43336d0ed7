package app.live;

import android.util.Log;

import androidx.lifecycle.k1_2;
import androidx.lifecycle.l1_2;
import androidx.lifecycle.n0_2;

import app.data.LiveVideoCallback;
import app.data.PostRepository;
import app.data.UserRepository;

/**
 * Wraps the repository's status stream as pageData. videoInfo stays null until the fragment builds
 * it.
 */
public final class LiveVideoViewModel extends l1_2 {
   public final n0_2 pageData;
   public final PostRepository repository;
   public final UserRepository service;
   public n0_2 videoInfo;

   public LiveVideoViewModel(PostRepository repository, UserRepository service) {
      this.repository = repository;
      this.service = service;
      this.pageData = k1_2.a(repository.statusLiveData);
   }

   public final void loadLiveVideoPage() {
      PostRepository repository = this.repository;
      Log.e("n0", "getLiveVideoPage()");
      // Asynchronous, so nothing is returned here. LiveVideoCallback receives the response
      // together with the repository.
      repository.webService.getLiveStreamJson("YOUR_LIVE_STREAM_TOKEN", 2, "android").enqueue(new LiveVideoCallback(repository, 2));
   }
}
