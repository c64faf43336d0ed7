/*
 * Handles the reply to a post-details fetch. A successful body goes two ways: a PostDetailsSaver
 * is queued on the repository's I/O executor to store it, and the optional listener is called at
 * once with the raw data. Errors, null bodies and network failures report null to the listener
 * instead. The two list and LiveData pairs are not touched here; they are passed through for the
 * saver to fill.
 */
package app.data;

import com.lorlevex.news.server.json.RawPostDetailsJsonData;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

public final class PostDetailsCallback2 implements retrofit2.Callback {

    public final PostRepository repository;
    public final ResultCallback listener;
    public final List recommendedPosts;
    public final androidx.lifecycle.MutableLiveData recommendedLiveData;
    public final List relatedPosts;
    public final androidx.lifecycle.MutableLiveData relatedLiveData;

    public PostDetailsCallback2(PostRepository repository, ResultCallback listener, List recommendedPosts, androidx.lifecycle.MutableLiveData recommendedLiveData, List relatedPosts, androidx.lifecycle.MutableLiveData relatedLiveData) {
        this.repository = repository;
        this.listener = listener;
        this.recommendedPosts = recommendedPosts;
        this.recommendedLiveData = recommendedLiveData;
        this.relatedPosts = relatedPosts;
        this.relatedLiveData = relatedLiveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        RawPostDetailsJsonData raw = (RawPostDetailsJsonData) response.body();
        // The saver only runs asynchronously, so the listener usually fires before the database
        // writes finish. It receives the server object, not the stored entity.
        if (response.isSuccessful() && raw != null) {
            Executor executor = this.repository.ioExecutor;
            executor.execute(new PostDetailsSaver(this, raw, this.recommendedPosts, this.recommendedLiveData, this.relatedPosts, this.relatedLiveData));
            ResultCallback v = this.listener;
            if (v != null) {
                v.onResult(raw);
                return;
            }
            return;
        }
        // An unsuccessful response or an empty body reaches this point, and the listener can tell
        // that case apart only by the null.
        ResultCallback v2 = this.listener;
        if (v2 != null) {
            v2.onResult(null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        th.printStackTrace();
        ResultCallback v = this.listener;
        if (v != null) {
            v.onResult(null);
        }
    }
}
