package app.data;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a feed request of the repository, with the screen's loading flag and error message.
 * Kind 0: the top posts; they are stored with their counts (DbTaskRunnable 4), which then posts
 * them on repository.topPostsLive. Kind 1: the notification terms; they are stored in
 * notification_terms (NotificationSyncTask 4). Either way loading ends, and a failure posts its
 * message.
 */
public final class TopPostsCallback implements Callback {

    public final PostRepository repository;
    public final MutableLiveData loading;
    public final MutableLiveData errorMessage;
    public final int kind;

    public TopPostsCallback(PostRepository repository, MutableLiveData loading, MutableLiveData errorMessage,
            int kind) {
        this.repository = repository;
        this.loading = loading;
        this.errorMessage = errorMessage;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        loading.postValue(Boolean.FALSE);
        if (!response.isSuccessful() || response.body() == null) {
            errorMessage.postValue("HTTP " + response.code());
            return;
        }
        if (kind == 0) {
            repository.ioExecutor.execute(new account.DbTaskRunnable(4, this, response.body()));
        } else {
            repository.ioExecutor.execute(new NotificationSyncTask(4, this, response));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        loading.postValue(Boolean.FALSE);
        errorMessage.postValue(String.valueOf(t.getMessage()));
    }
}
