package app.data;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers to the repository's fire-and-forget requests, by kind. 0: a reading report (the reply is
 * only logged). 1: the comment counts of the feed's articles, stored on their posts
 * (NotificationSyncTask 1). 2: the live streams now on, posted on repository.statusLiveData and
 * stored on their posts (NotificationSyncTask 3).
 * 3: a password reset request, answered on repository.resetPasswordResult (RequestMapper 0).
 * 4: a password change, answered on repository.changePasswordResult (RequestMapper 1); a failed
 * request answers null there, which stops the screen's spinner.
 * 6: a share report, whose returned count is stored on the post (NotificationSyncTask 6).
 */
public final class LiveVideoCallback implements Callback {

    public final PostRepository repository;
    public final int kind;

    public LiveVideoCallback(PostRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        if (kind == 3 || kind == 4) {
            (kind == 3 ? repository.resetPasswordResult : repository.changePasswordResult).postValue(body);
            return;
        }
        if (!response.isSuccessful() || body == null) {
            Log.w("LiveVideoCallback", "kind " + kind + ": HTTP " + response.code());
            return;
        }
        switch (kind) {
            case 0:
                Log.d("LiveVideoCallback", "read activity reported: " + body);
                break;
            case 1:
                repository.ioExecutor.execute(new NotificationSyncTask(1, this, body));
                break;
            case 2:
                repository.statusLiveData.postValue(body);
                repository.ioExecutor.execute(new NotificationSyncTask(3, this, body));
                break;
            default:
                app.responses.PostResponse share = (app.responses.PostResponse) body;
                if (share.data != null) {
                    repository.ioExecutor.execute(new NotificationSyncTask(6, this, share.data));
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.w("LiveVideoCallback", "kind " + kind + " failed", t);
        if (kind == 3 || kind == 4) {
            (kind == 3 ? repository.resetPasswordResult : repository.changePasswordResult).postValue(null);
        }
    }
}
